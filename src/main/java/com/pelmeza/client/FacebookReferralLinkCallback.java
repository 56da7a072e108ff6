package com.pelmeza.client;

import androidx.annotation.NonNull;

import com.pelmeza.client.parseddata.ReferralLink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the referral link for {@link ReferDialog} and shares on Facebook it.
 */
class FacebookReferralLinkCallback implements Callback<ReferralLink> {

    private final ReferDialog dialog;

    FacebookReferralLinkCallback(ReferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(@NonNull Call<ReferralLink> call, @NonNull Response<ReferralLink> response) {
        if (Utils.isActivityUnusable(dialog)) {
            return;
        }
        ReferralLink body = response.body();
        if (response.isSuccessful() && body != null && body.link != null) {
            dialog.shareFacebook(body.link);
        } else {
            dialog.showError();
        }
    }

    @Override
    public void onFailure(@NonNull Call<ReferralLink> call, @NonNull Throwable t) {
        if (!Utils.isActivityUnusable(dialog)) {
            dialog.showError();
        }
    }
}
