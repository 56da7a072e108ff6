package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Plain structure for the Google in-app products payload
 */
public class ProductsGoogleIAPHolder {
    public List<GoogleIAPProduct> products;
}
