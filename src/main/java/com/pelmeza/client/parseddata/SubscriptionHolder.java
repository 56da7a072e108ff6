package com.pelmeza.client.parseddata;

import java.util.List;

public class SubscriptionHolder {
    public List<Subscription> subscriptions;
}
