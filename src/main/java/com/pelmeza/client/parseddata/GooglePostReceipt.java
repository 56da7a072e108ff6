package com.pelmeza.client.parseddata;

/**
 * Body of the Google Play purchase posted to the Pelmeza API (inapp/google).
 */
public class GooglePostReceipt {

    /** The Google Play product id of the purchased subscription. */
    public String productId;

    /** The purchase token Google Play returned for the purchase. */
    public String purchaseToken;

    public GooglePostReceipt() {
    }

    public GooglePostReceipt(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
