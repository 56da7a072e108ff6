package com.pelmeza.client.parseddata;

/**
 * The account's refer-a-friend link.
 */
public class ReferralLink {
    public boolean is_allowed;

    public String link;

    /** The campaign tag of the referral offer. */
    public String tag;
}
