/*
 * Plain mutable holder for one product's publication type, code, duration type, duration and
 * auto-renew flag.
 */
package com.pelmeza.client.parseddata;

/**
 * A plain structure for product info
 *
 */
public class Product {

    public int publicationType;
    public String productCode;
    public String durationType;
    public long duration;
    public boolean autorenew;

    /**
     * Leaves every field at its Java default: zero, null or false.
     */
    public Product() {
    }

    public Product(int type, String code, String durType, long dur, boolean autoRen){
        publicationType = type;
        productCode = code;
        durationType = durType;
        duration = dur;
        autorenew = autoRen;
    }

}
