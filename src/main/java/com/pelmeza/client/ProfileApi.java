package com.pelmeza.client;

import com.pelmeza.client.parseddata.Selections;

import retrofit2.Call;

/**
 * The profile calls (selections, parental pin) in the form the old screens call them: a thin layer
 * over the back-end APIs ({@link api.MainApiService}, the pin over {@link api.ContentApi}).
 */
public final class ProfileApi {

    private static final ProfileApi INSTANCE = new ProfileApi();

    private ProfileApi() {}

    public static ProfileApi getInstance() {
        return INSTANCE;
    }

    public Call<Selections> getSelections(String authToken) {
        return ApiClient.getService().getSelections(authToken);
    }

    public Call<Void> setPin(String authToken, String pin) {
        return PelmezaClient.getInstance().getApiV2().requireApi().setPin(authToken, pin);
    }
}
