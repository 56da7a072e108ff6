package com.pelmeza.client.parseddata;

/**
 * How a subscription was paid, from its payment_origin.
 */
public enum SubscriptionPaymentType {
    WEB("Web"),
    IOS_IN_APP("iOSInApp"),
    AMAZON_IN_APP("AmazonInApp"),
    GOOGLE_IN_APP("GoogleInApp"),
    PREPAID("Prepaid"),
    FREE("Free"),
    INVOICE("Invoice"),
    PARTNER("Partner");

    /** The payment_origin value of this type. */
    final String origin;

    SubscriptionPaymentType(String origin) {
        this.origin = origin;
    }
}
