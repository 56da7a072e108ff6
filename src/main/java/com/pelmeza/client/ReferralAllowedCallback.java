package com.pelmeza.client;

import androidx.annotation.NonNull;

import com.pelmeza.client.parseddata.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives whether the account may refer friends (with a referral link) and shows {@link ReferDialog}'s content.
 */
class ReferralAllowedCallback implements Callback<Result> {

    private final ReferDialog dialog;

    ReferralAllowedCallback(ReferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(@NonNull Call<Result> call, @NonNull Response<Result> response) {
        if (Utils.isActivityUnusable(dialog)) {
            return;
        }
        Result body = response.body();
        dialog.allowed = response.isSuccessful() && body != null && body.success;
        dialog.showContent();
    }

    @Override
    public void onFailure(@NonNull Call<Result> call, @NonNull Throwable t) {
        if (!Utils.isActivityUnusable(dialog)) {
            dialog.showError();
        }
    }
}
