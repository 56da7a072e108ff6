package com.pelmeza.client;

import android.widget.Toast;

import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.tasks.UpdateProfileTask;

/**
 * Creates or updates a profile for {@link ProfilesEditDialog}; closes the dialog when saved.
 */
class SaveProfileTask extends UpdateProfileTask {

    private final ProfilesEditDialog dialog;

    SaveProfileTask(ProfilesEditDialog dialog, Profile profile, ProfileTaskType type, Profile edited) {
        super(profile, type);
        this.dialog = dialog;
    }

    @Override
    protected void onPostExecute(Profile result) {
        if (dialog.getContext() == null) {
            return;
        }
        if (result == null) {
            dialog.updateSaveButtonState();
            Toast.makeText(dialog.getContext(), R.string.generalErrorText, Toast.LENGTH_LONG).show();
            return;
        }
        dialog.dismissDialog();
    }
}
