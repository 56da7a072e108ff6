package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Answer to a posted Amazon receipt.
 */
public class AmazonPurchaseResponse {

    public PurchaseResponse purchaseResponse;

    /** The account's subscriptions after the purchase. */
    public List<Subscription> subscriptions;

    public static class PurchaseResponse {
        public boolean success;

        /** The e-mail of the account the purchase was granted to. */
        public String email;
    }
}
