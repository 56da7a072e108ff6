package com.pelmeza.client;

import com.pelmeza.client.data.Account;
import com.pelmeza.client.parseddata.ReferralLink;
import com.pelmeza.client.parseddata.Result;

import androidx.annotation.NonNull;

import api.MainApiService;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first back-end API in the form the old screens call it: a thin layer over {@link com.pelmeza.di.api.ApiV1}.
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {}

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static MainApiService getService() {
        return PelmezaClient.getInstance().getApiV1().getApi();
    }

    public Call<ReferralLink> getReferralLink(String authToken) {
        return getService().getReferralLinkCall(authToken);
    }

    public Call<Result> getReferralAllowed(String authToken) {
        return getService().getReferralAllowed(authToken);
    }

    public Call<Account> fetchAccount(String userId) {
        return getService().fetchAccount(PelmezaClient.getInstance().requireAuthToken(), userId);
    }

    /** Reports a completed share of {@code text} on {@code network} (the user's count-th share). */
    public void reportShare(String text, String network, int count) {
        getService().reportShare(PelmezaClient.getInstance().getAuthToken(), text, network, count).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /** Goes back to the default base URL. */
    public void reset() {
        PelmezaClient.getInstance().getApiV1().resetBaseUrl(true);
    }
}
