package com.pelmeza.client;

import android.widget.Toast;

import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.tasks.UpdateProfileTask;

/**
 * Deletes a profile for {@link ProfilesEditDialog}; closes the dialog when done.
 */
class DeleteProfileTask extends UpdateProfileTask {

    private final ProfilesEditDialog dialog;

    DeleteProfileTask(ProfilesEditDialog dialog, Profile profile, ProfileTaskType type) {
        super(profile, type);
        this.dialog = dialog;
    }

    @Override
    protected void onPostExecute(Profile result) {
        if (dialog.getContext() == null) {
            return;
        }
        if (result == null || getResult() != ProfileTaskReturnType.OK) {
            Toast.makeText(dialog.getContext(), R.string.generalErrorText, Toast.LENGTH_LONG).show();
            return;
        }
        dialog.dismissDialog();
    }
}
