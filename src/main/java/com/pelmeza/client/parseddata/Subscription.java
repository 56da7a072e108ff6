package com.pelmeza.client.parseddata;

import com.google.gson.annotations.SerializedName;
import java.util.Locale;
import java.util.Objects;

/**
 * A subscription of the account, as served by the API and stored in the subscription table.
 */
public class Subscription {

    /** The publication type the subscription is for. */
    private int type;

    private boolean active;

    private boolean trial;

    /** The kind of trial the subscription offers; 0 for none. */
    @SerializedName("trialType")
    private int trialMode;

    private boolean premium;

    private boolean converted;

    private boolean in_payment_failure_period;

    private String suspended_by;

    private String payment_origin;

    @SerializedName("demo")
    private boolean beta;

    private int max_allowed_profiles = 5;

    private Select select;

    /** End of the subscription (ms) as served. */
    private long subscriptionEnd;

    /** End of the offline grace period (ms) as served. */
    private long graceTime;

    /** End of the subscription (ms) in use; set from {@link #subscriptionEnd} or the database. */
    public transient long end;

    /** End of the offline grace period (ms) in use; set from {@link #graceTime} or the database. */
    public transient long grace;

    /**
     * Takes the served end and grace times into use.
     */
    public void initTimeStamps() {
        grace = graceTime;
        end = subscriptionEnd;
    }

    public boolean isType(int type) {
        return this.type == type;
    }

    /**
     * @return whether the account can still start a trial for this subscription
     */
    public boolean willHaveTrial() {
        return !active && trialMode != 0;
    }

    /**
     * @return a short code of the subscription state, for error reports
     */
    public String toErrorCode() {
        return String.format(Locale.US, "%d%s%s%d%s%s",
                type,
                active ? "A" : "a",
                trial ? "T" : "t",
                trialMode,
                premium ? "P" : "p",
                in_payment_failure_period ? "F" : "f");
    }

    /**
     * @return the payment type named by payment_origin, null when unknown
     */
    public SubscriptionPaymentType parseSubscriptionPaymentType() {
        if (payment_origin == null) {
            return null;
        }
        for (SubscriptionPaymentType paymentType : SubscriptionPaymentType.values()) {
            if (paymentType.origin.equalsIgnoreCase(payment_origin)) {
                return paymentType;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public int getTrialMode() {
        return trialMode;
    }

    public void setTrialMode(int trialMode) {
        this.trialMode = trialMode;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean getConverted() {
        return converted;
    }

    public void setConverted(boolean converted) {
        this.converted = converted;
    }

    public boolean getIn_payment_failure_period() {
        return in_payment_failure_period;
    }

    public void setIn_payment_failure_period(boolean in_payment_failure_period) {
        this.in_payment_failure_period = in_payment_failure_period;
    }

    public String getSuspended_by() {
        return suspended_by;
    }

    public void setSuspended_by(String suspended_by) {
        this.suspended_by = suspended_by;
    }

    public String getPayment_origin() {
        return payment_origin;
    }

    public void setPayment_origin(String payment_origin) {
        this.payment_origin = payment_origin;
    }

    public boolean isBeta() {
        return beta;
    }

    public int getMax_allowed_profiles() {
        return max_allowed_profiles;
    }

    public void setMax_allowed_profiles(int max_allowed_profiles) {
        this.max_allowed_profiles = max_allowed_profiles;
    }

    public Select getSelect() {
        return select;
    }

    public void setSelect(Select select) {
        this.select = select;
    }

    public long getSubscriptionEnd() {
        return subscriptionEnd;
    }

    public long getGraceTime() {
        return graceTime;
    }

    public long getEndTimpestamp() {
        return end;
    }

    public void setEndTimpestamp(long endTimpestamp) {
        this.end = endTimpestamp;
    }

    public long getGraceTimestamp() {
        return grace;
    }

    public void setGraceTimestamp(long graceTimestamp) {
        this.grace = graceTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Subscription)) return false;
        Subscription other = (Subscription) o;
        return type == other.type
                && active == other.active
                && trial == other.trial
                && trialMode == other.trialMode
                && premium == other.premium
                && converted == other.converted
                && in_payment_failure_period == other.in_payment_failure_period
                && max_allowed_profiles == other.max_allowed_profiles
                && end == other.end
                && grace == other.grace
                && Objects.equals(suspended_by, other.suspended_by)
                && Objects.equals(payment_origin, other.payment_origin)
                && Objects.equals(select, other.select);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, active, trial, trialMode, premium, converted, in_payment_failure_period,
                max_allowed_profiles, end, grace, suspended_by, payment_origin, select);
    }
}
