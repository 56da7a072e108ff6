package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * The Google product codes sold in a country; empty when the country is not available.
 */
public class ProductCodesHolder {
    public List<String> product_codes;
}
