package com.pelmeza.client.parseddata;

/**
 * Body of the Amazon receipt posted to the Pelmeza API (inapp/amazon).
 */
public class AmazonPostReceipt {

    /** The Amazon user id the receipt belongs to. */
    public String userId;

    /** The Amazon receipt id. */
    public String receiptId;

    public AmazonPostReceipt() {
    }

    public AmazonPostReceipt(String userId, String receiptId) {
        this.userId = userId;
        this.receiptId = receiptId;
    }
}
