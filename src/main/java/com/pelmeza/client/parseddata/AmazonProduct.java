package com.pelmeza.client.parseddata;

/**
 * A plain structure for an Amazon in-app product as served by the Pelmeza API.
 */
public class AmazonProduct {

    public String productCode;
    public String trialDurationType;
    public long trialDuration;
    public String renewalDurationType;
    public long renewalDuration;
    public boolean offerIntroductoryPrice;
    public boolean autorenew;
}
