package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Answer to a posted Google receipt: the account's subscriptions after the purchase.
 */
public class GooglePurchaseResponse {
    public List<Subscription> subscriptions;
}
