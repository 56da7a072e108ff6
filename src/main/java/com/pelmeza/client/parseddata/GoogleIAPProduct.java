package com.pelmeza.client.parseddata;

/**
 * A plain structure for a Google in-app product as served by the Pelmeza API
 * and cached in the products table.
 */
public class GoogleIAPProduct {

    public int publicationType;
    public String productCode;
    public String trialDurationType;
    public long trialDuration;
    public String renewalDurationType;
    public long renewalDuration;
    public boolean offerIntroductoryPrice;
    public boolean autorenew;

    public GoogleIAPProduct() {
    }

    public GoogleIAPProduct(int publicationType, String productCode, String trialDurationType, long trialDuration,
                            String renewalDurationType, long renewalDuration, boolean offerIntroductoryPrice,
                            boolean autorenew) {
        this.publicationType = publicationType;
        this.productCode = productCode;
        this.trialDurationType = trialDurationType;
        this.trialDuration = trialDuration;
        this.renewalDurationType = renewalDurationType;
        this.renewalDuration = renewalDuration;
        this.offerIntroductoryPrice = offerIntroductoryPrice;
        this.autorenew = autorenew;
    }
}
