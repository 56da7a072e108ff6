package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * <h2>ProductsiOSHolder</h2>
 * <p/>
 * <p>
 * Plain structure for products payload
 * </p>
 */
public class ProductsiOSHolder {
    /**
     * Stays null until assigned; holds the list of products from the payload.
     */
    public List<Product> iosproducts;
}
