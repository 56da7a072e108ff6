package com.pelmeza.client;

import android.app.Dialog;
import android.widget.Toast;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the parental pin once the server has taken it, and closes {@link ProfilesEditDialog}'s pin dialog.
 */
class PinSaveCallback implements Callback<Void> {

    private final ProfilesEditDialog dialog;
    private final String pinCode;
    private final ProfilesEditDialog.PinSetListener pinSetListener;
    private final Dialog pinDialog;

    PinSaveCallback(ProfilesEditDialog dialog, String pinCode, ProfilesEditDialog.PinSetListener pinSetListener,
                    Dialog pinDialog) {
        this.dialog = dialog;
        this.pinCode = pinCode;
        this.pinSetListener = pinSetListener;
        this.pinDialog = pinDialog;
    }

    @Override
    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        if (!response.isSuccessful()) {
            showError();
            return;
        }
        PelmezaClient.getInstance().getPreferences().edit().putString("pelmeza.profiles.pin", pinCode).apply();
        if (pinDialog.isShowing()) {
            pinDialog.dismiss();
        }
        if (pinSetListener != null) {
            pinSetListener.onPinIsSet();
        }
    }

    @Override
    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        showError();
    }

    private void showError() {
        if (dialog.getContext() != null) {
            Toast.makeText(dialog.getContext(), R.string.generalErrorText, Toast.LENGTH_LONG).show();
        }
    }
}
