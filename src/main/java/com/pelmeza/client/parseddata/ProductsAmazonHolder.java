package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Plain structure for the Amazon in-app products payload
 */
public class ProductsAmazonHolder {
    public List<AmazonProduct> products;
}
