/*
 * Shows a dialog for creating a reading profile or editing an existing one, and saves the result
 * through background tasks. onCreateDialog runs before onCreateView and fills the state that
 * onCreateView reads: the profile being edited, the adding flag, and the avatar and birth-year
 * adapters. onCreateView binds the views, prefills them from the profile and wires listeners that
 * recheck the form through updateSaveButtonState. Saving builds a Profile and hands it to
 * SaveProfileTask. Deleting goes through a confirmation dialog, and switching on the age
 * restriction without a stored PIN first opens a PIN dialog that sends the PIN to ProfileApi.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.pelmeza.client.activity.WebViewActivity;
import com.pelmeza.client.eventbus.WhoIsReadingEvent;
import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.tasks.UpdateProfileTask;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The first group of fields are view references bound in onCreateView. The rest are state set in
 * onCreateDialog or onCreateView and read by the save, delete and PIN handlers.
 */
public class ProfilesEditDialog extends DialogFragment {
    private Spinner avatarSpinner;
    private EditText nameField;
    private RadioButton maleButton;
    private Spinner ageSpinner;
    private EditText emailField;
    private RadioGroup genderGroup;
    private RadioButton femaleButton;
    private Switch ageRestrictedSwitch;
    /**
     * Null while a new profile is being created. saveProfile and the title and visibility logic
     * branch on this.
     */
    Profile profile;
    /**
     * True exactly when no profile came with the arguments. After recreation it is read back from
     * the saved state instead.
     */
    private boolean addingProfile;
    ProfileSpinnerAdapter avatarAdapter;
    private ArrayValueAdapter<String, Integer> ageAdapter;
    private TextView saveButton;
    private boolean showWhoIsReadingOnCancel;
    /**
     * Both mail flags start false. onCreateView sets them true for a new profile and copies them
     * from an existing one, and saveProfile writes them into the Profile it builds.
     */
    private boolean shouldMailNewIssue = false;
    private boolean shouldMailNewPublication = false;
    private TextView messageView;
    /**
     * True only for an existing profile whose avatar id is 0. It is kept across recreation under
     * the key "finishNull".
     */
    boolean finishOnNull;
    /**
     * Kept so that showInfoDialog can replace an open instance and onStop can close it.
     */
    InfoDialog infoDialog;

    private void openPrivacyPolicy() {
        Intent i = new Intent(getContext(), WebViewActivity.class);
        i.putExtra("com.pelmeza.client.WEBVIEW_URL", "https://www.publisher.example/privacy");
        startActivity(i);
    }

    /**
     * Does nothing when the fragment is detached. On API 17 and later it also does nothing while
     * the activity is finishing or destroyed; the check is gated because isDestroyed only exists
     * from API 17.
     */
    final void showErrorToast() {
        Activity a = getActivity();
        if (a == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 17) {
            if (a.isDestroyed() || a.isFinishing()) {
                return;
            }
        }

        Toast.makeText(a, getString(R.string.generalErrorText), Toast.LENGTH_LONG).show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The no-title feature has to be requested before any content is attached to the window,
        // which is why it is done right after creation.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // Saved state wins over the arguments. A missing "profile" key yields null, because
        // onSaveInstanceState only writes it for a non-null profile.
        if (savedInstanceState != null) {
            profile = savedInstanceState.getParcelable("profile");
            addingProfile = savedInstanceState.getBoolean("addingprofile");
            finishOnNull = savedInstanceState.getBoolean("finishNull", false);
            showWhoIsReadingOnCancel = savedInstanceState.getBoolean("showWhoIsReadingOnCancel");
        } else {
            // On first creation the arguments must have been set, since getArguments() is
            // dereferenced here without a check.
            profile = getArguments().getParcelable("com.pelmeza.client.PROFILE_CHUNK");
            addingProfile = true;
            if (profile != null)
                addingProfile = false;
            // Example: an argument profile with avatar id 0 gives addingProfile false and
            // finishOnNull true, while no argument profile gives true and false.
            finishOnNull = profile != null && profile.getAvatarId() == 0;
            showWhoIsReadingOnCancel = getArguments().getBoolean("showWhoIsReadingOnCancel");
        }
        avatarAdapter = new ProfileSpinnerAdapter(getContext(), R.layout.avatar_spinner_item);
        // Avatar ids 1 to 5 are the candidates. The loop below removes those already in use.
        Set<Integer> avatarAlternatives = new HashSet<>();
        avatarAlternatives.add(1);
        avatarAlternatives.add(2);
        avatarAlternatives.add(3);
        avatarAlternatives.add(4);
        avatarAlternatives.add(5);

        // The ids of all profiles, the edited one included, are removed. When some profile has
        // avatar 0, id 1 is also removed, unless the edited profile itself has avatar 0. Example:
        // with avatars {0, 2, 3} and the profile with avatar 3 being edited, 2 and 3 are removed,
        // and so is 1, leaving {4, 5}.
        List<Profile> profiles = PelmezaClient.getInstance().getProfiles();
        if (profiles != null) {
            for (Profile p : profiles) {
                avatarAlternatives.remove(p.getAvatarId());
                if (p.getAvatarId() == 0) {
                    if (profile == null) {
                        avatarAlternatives.remove(1);
                    } else if (profile.getAvatarId() != 0) {
                        avatarAlternatives.remove(1);
                    }
                }
            }
        }
        // Puts the edited profile's own avatar back, so the example above ends as {3, 4, 5}.
        // Avatar 0 is never offered.
        if (profile != null)
            if (!avatarAlternatives.contains(profile.getAvatarId()))
                if (profile.getAvatarId() != 0)
                    avatarAlternatives.add(profile.getAvatarId());

        // Each item pairs a label with an int value. There are 120 year entries from
        // currentYear-119 to currentYear, followed by a "----" placeholder with value -1 at index
        // getCount()-1, which is 120. That placeholder means no birth year, and
        // updateSaveButtonState rejects it.
        ageAdapter = new ArrayValueAdapter<>(getContext(), R.layout.newdialog_spinner_text, R.id.text);
        ageAdapter.setDropDownViewResource(R.layout.newdialog_spinner_text);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = currentYear - 119; i <= currentYear; ++i)
            ageAdapter.add("" + i, i);
        ageAdapter.add("----", -1);

        // The spinner order is the HashSet's iteration order, not an order this code sets.
        for (Integer avatarId : avatarAlternatives)
            avatarAdapter.add(avatarId);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.profile_edit_dialog, container, false);
        TextView dialogTitle = rootView.findViewById(R.id.alert_template_title);
        // messageView is only assigned when the layout contains the message view, which is why
        // every later use checks it for null.
        if (rootView.findViewById(R.id.alert_template_message) != null) {
            messageView = rootView.findViewById(R.id.alert_template_message);
        }
        View info = rootView.findViewById(R.id.info);
        View cancelButton = rootView.findViewById(R.id.cancel_button);
        saveButton = rootView.findViewById(R.id.save_button);

        View deleteButton = rootView.findViewById(R.id.delete_button);
        avatarSpinner = rootView.findViewById(R.id.profile_avatar_spinner);
        ageSpinner = rootView.findViewById(R.id.profile_age_spinner);
        genderGroup = rootView.findViewById(R.id.profile_gender_radio);
        femaleButton = rootView.findViewById(R.id.profile_gender_female);
        maleButton = rootView.findViewById(R.id.profile_gender_male);
        nameField = rootView.findViewById(R.id.profile_name);
        emailField = rootView.findViewById(R.id.profile_email);
        View optional = rootView.findViewById(R.id.optional);
        View pinButton = rootView.findViewById(R.id.pin_button);
        TextView msgSettings = rootView.findViewById(R.id.profile_message_settings);
        TextView profileApprovePolicy = rootView.findViewById(R.id.profile_approve_policy);
        // The two-argument Html.fromHtml exists from API 24 (N). Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            profileApprovePolicy.setText(Html.fromHtml(getString(R.string.str_create_profile_policy), Html.FROM_HTML_MODE_LEGACY));
        } else {
            profileApprovePolicy.setText(Html.fromHtml(getString(R.string.str_create_profile_policy)));
        }

        profileApprovePolicy.setOnClickListener((v) -> {
            openPrivacyPolicy();
        });

        ageRestrictedSwitch = rootView.findViewById(R.id.profile_age_restricted);

        if (info != null) {
            info.setOnClickListener(v -> {
                showInfoDialog();
            });
        }

        // There are three titles: adding, editing a profile with avatar 0 (which also shows an
        // info message), and ordinary editing.
        if (addingProfile) {
            dialogTitle.setText(getString(R.string.profileaddheader));
            if (messageView != null) {
                messageView.setText("");
            }
        } else {
            if (profile.getAvatarId() == 0) {
                dialogTitle.setText(getString(R.string.createprofilenullheader));
                if (messageView != null) {
                    messageView.setText(getString(R.string.createprofilenullinfo));
                }
            } else {
                dialogTitle.setText(getString(R.string.profileedittitle));
                if (messageView != null) {
                    messageView.setText("");
                }
            }
        }
        if (profile != null) {
            // Gender 1 checks female and 2 checks male. Any other value leaves both unchecked, so
            // Save stays disabled until the user picks one.
            switch (profile.getGender()) {
                case 1:
                    femaleButton.setChecked(true);
                    maleButton.setChecked(false);
                    break;
                case 2:
                    maleButton.setChecked(true);
                    femaleButton.setChecked(false);
                    break;
            }

            String name = profile.getName();
            if (name != null) {
                nameField.setText(name);
            }
        } else {
            shouldMailNewIssue = true;
            shouldMailNewPublication = true;
        }

        // Delete is shown only when editing a profile that has an id. Editing a profile with a
        // null id hides the email field and its optional label, and makes the message settings
        // INVISIBLE so they still take up space. The policy text appears only while adding.
        int deleteVisibility = addingProfile ? View.GONE :
                (profile == null || (profile.getId() != null) ? View.VISIBLE : View.GONE);
        int msgSettingsVisibility = profile != null && (profile.getId() == null)
                ? View.GONE
                : View.VISIBLE;
        int emailFieldVisibility = msgSettingsVisibility == View.GONE
                ? View.GONE
                : View.VISIBLE;
        int profileApprovePolicyVisibility = addingProfile ? View.VISIBLE : View.GONE;

        profileApprovePolicy.setVisibility(profileApprovePolicyVisibility);

        deleteButton.setVisibility(deleteVisibility);

        emailField.setVisibility(emailFieldVisibility);
        optional.setVisibility(emailFieldVisibility);
        if (msgSettingsVisibility == View.GONE) {
            msgSettings.setVisibility(View.INVISIBLE);
        }

        // The adapters are attached before any setSelection call, so the positions below refer to
        // loaded items.
        ageSpinner.setAdapter(ageAdapter);
        avatarSpinner.setAdapter(avatarAdapter);


        if (profile != null) {
            if (profile.getAvatarId() != 0) {
                // The profile's own nonzero avatar was put back into the set in onCreateDialog, so
                // this lookup finds it.
                int pos = avatarAdapter.getPosition(profile.getAvatarId());
                avatarSpinner.setSelection(pos);
            } else {
                // A profile with avatar 0 preselects avatar 1 when it is offered. Otherwise the
                // spinner keeps its default selection.
                int pos = avatarAdapter.getPosition(1);
                if (pos != -1)
                    avatarSpinner.setSelection(pos);
            }
            // A birth year of 0 selects the placeholder. A year outside the 120-year range finds
            // no index and leaves the spinner where it is.
            if (profile.getBirthyear() != 0) {
                int year = profile.getBirthyear();
                int pos = ageAdapter.getValueIndex(year);
                if (pos != -1) {
                    ageSpinner.setSelection(pos);
                }
            } else {
                ageSpinner.setSelection(ageAdapter.getCount() - 1);
            }
            if (profile.getEmail() != null && !profile.getEmail().isEmpty()) {
                emailField.setText(profile.getEmail());
            }
            shouldMailNewIssue = profile.shouldMailNewIssue();
            shouldMailNewPublication = profile.shouldMailNewPublication();
            ageRestrictedSwitch.setChecked(profile.isAgeRestricted());
            // Email can only be edited for profiles that have an id. A new profile keeps the
            // field's default enabled state.
            emailField.setEnabled(profile.getId() != null);
        } else {
            // When creating a new profile
            ageSpinner.setSelection(ageAdapter.getCount() - 1);
        }
        // the profile's own state is shown before the switch asks for a PIN
        ageRestrictedSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on without a stored PIN turns it straight back off; that second
            // callback sees false and does nothing. The PIN dialog then opens, and its listener
            // tries to check the switch again, which runs this check once more.
            if (isChecked && !PelmezaClient.getInstance().getPreferences().contains("pelmeza.profiles.pin")) {
                ageRestrictedSwitch.setChecked(false);
                showPinDialog(getContext(), container, () -> ageRestrictedSwitch.setChecked(true));
            }
        });

        // The dialog is dismissed first, and WhoIsReadingEvent is posted only when the caller
        // asked for it.
        cancelButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (showWhoIsReadingOnCancel) {
                EventBus.getDefault().post(new WhoIsReadingEvent());
            }
        });
        pinButton.setOnClickListener(v -> {
            showPinDialog(getContext(), container, null);
        });

        saveButton.setOnClickListener(v -> {
            // Disabled right away so that a second tap cannot start another save task.
            saveButton.setEnabled(false);
            saveProfile();
        });

        // confirmDeleteProfile returns at once for a null id, which matches the button being
        // hidden for such profiles.
        deleteButton.setOnClickListener(v -> confirmDeleteProfile(profile.getId()));

        // Each watcher and listener receives this fragment rather than the individual views.
        emailField.addTextChangedListener(new EmailTextWatcher(this));

        nameField.addTextChangedListener(new NameTextWatcher(this));

        ageSpinner.setOnItemSelectedListener(new AgeSpinnerListener(this));

        maleButton.setOnCheckedChangeListener((buttonView, isChecked) -> updateSaveButtonState());
        femaleButton.setOnCheckedChangeListener((buttonView, isChecked) -> updateSaveButtonState());
        // Evaluated once here so that prefilled or restored values set Save's initial state.
        updateSaveButtonState();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreateDialog reads back.
        if (profile != null)
            outState.putParcelable("profile", profile);
        outState.putBoolean("addingprofile", addingProfile);
        outState.putBoolean("finishNull", finishOnNull);
        outState.putBoolean("showWhoIsReadingOnCancel", showWhoIsReadingOnCancel);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Closes the info dialog when the fragment stops, so that it does not stay on screen.
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
    }

    protected void updateSaveButtonState() {
        boolean isEnabled = false;
        // Save is enabled only when all of these hold: the email is empty or contains "@", the
        // name is not empty, the birth year is not the -1 placeholder, and one gender is checked.
        // Example: "a@" passes the email test, while "abc" keeps Save disabled.
        if ((emailField.getText().toString().isEmpty() || emailField.getText().toString().contains("@")) && !nameField.getText().toString().isEmpty() && ageAdapter.getValue(ageSpinner.getSelectedItemPosition()) != -1) {
            if (maleButton.isChecked() || femaleButton.isChecked()) {
                isEnabled = true;
            }
        }
        saveButton.setEnabled(isEnabled);
    }

    protected void saveProfile() {
        // get the information from fields and buttons
        final String name = nameField.getText().toString();
        final String email = emailField.getText().toString();
        int pos = avatarSpinner.getSelectedItemPosition();
        int avatarId = (int) avatarAdapter.getItem(pos);
        int genderId = genderGroup.getCheckedRadioButtonId();
        // Gender 0 would mean that nothing is checked, but updateSaveButtonState keeps Save
        // disabled in that case.
        int gender = 0;
        if (genderId == R.id.profile_gender_male) {
            gender = 2;
        } else if (genderId == R.id.profile_gender_female) {
            gender = 1;
        }
        int birthyear = ageAdapter.getValue(ageSpinner.getSelectedItemPosition());

        // create profile object from information
        boolean isCreatingNewProfile = profile == null;
        Profile newProfile;
        // A new profile gets a null id and false in its ninth argument. An update starts from new
        // Profile(profile) and then sets each field that this dialog edits.
        if (isCreatingNewProfile) {
            newProfile = new Profile(
                null /* id */,
                name,
                avatarId,
                gender,
                email,
                birthyear,
                shouldMailNewIssue,
                shouldMailNewPublication,
                false,
                ageRestrictedSwitch.isChecked() /* ageRestricted */
            );
        } else {
            newProfile = new Profile(profile);
            newProfile.setName(name);
            newProfile.setAvatarId(avatarId);
            newProfile.setGender(gender);
            newProfile.setEmail(email);
            newProfile.setBirthyear(birthyear);
            newProfile.setShouldMailNewIssue(shouldMailNewIssue);
            newProfile.setShouldMailNewPublication(shouldMailNewPublication);
            newProfile.setAgeRestricted(ageRestrictedSwitch.isChecked());
        }

        // save the profile
        SaveProfileTask saveTask = new SaveProfileTask(
            this,
            newProfile,

            isCreatingNewProfile
                ? UpdateProfileTask.ProfileTaskType.CREATE
                : UpdateProfileTask.ProfileTaskType.UPDATE,

            newProfile
        );
        saveTask.execute();
    }

    protected void showInfoDialog() {
        // Any open instance is closed before a new one is shown, so only one is ever tracked.
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
        infoDialog = new InfoDialog(getContext());
        infoDialog.show();
    }

    /**
     * Passed on to PinSaveCallback together with the entered PIN.
     */
    public interface PinSetListener {
        void onPinIsSet();
    }

    protected void showPinDialog(Context context, final ViewGroup container, final PinSetListener pinSetListener) {
        // The title depends on whether a PIN is already stored in preferences: "change" when one
        // exists, "create" otherwise.
        final boolean isSetAlready = PelmezaClient.getInstance().getPreferences().contains("pelmeza.profiles.pin");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, PelmezaClient.dialogTheme());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.set_pin, container);

        builder.setView(view);
        builder.setCancelable(false);

        final TextView setPinTitle = (TextView) view.findViewById(R.id.set_pin_title);
        setPinTitle.setText(isSetAlready ? R.string.profilePINTitleChange : R.string.profilePINTitleCreate);

        final EditText pinFieldFirst = view.findViewById(R.id.pin_code_first);
        final EditText pinFieldSecond = view.findViewById(R.id.pin_code_second);
        final TextView okButton = view.findViewById(R.id.set_pin_ok);
        final TextView cancelButton = view.findViewById(R.id.set_pin_cancel);

        // OK and the second field start disabled. The watchers receive references to them so they
        // can change that state.
        okButton.setEnabled(false);
        okButton.setActivated(false);
        pinFieldSecond.setEnabled(false);
        pinFieldSecond.setActivated(false);

        pinFieldFirst.addTextChangedListener(new PinFirstWatcher(this, pinFieldSecond, okButton));
        pinFieldSecond.addTextChangedListener(new PinSecondWatcher(this, pinFieldFirst, pinFieldSecond, okButton));

        // The click handlers are attached after show() so that they can dismiss this particular
        // AlertDialog instance.
        final AlertDialog dialog = builder.show();

        // The handler does nothing if the fragment has lost its context or no input method manager
        // is available. Otherwise it hides the keyboard and then dismisses the dialog.
        cancelButton.setOnClickListener((v) -> {
            Context context1 = getContext();
            if (context1 == null) {
                return;
            }

            InputMethodManager imm =
                    (InputMethodManager) context1.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            imm.hideSoftInputFromWindow(pinFieldSecond.getWindowToken(), 0);
            dialog.dismiss();
        });

        okButton.setOnClickListener((v) -> {
            Context context1 = getContext();
            if (context1 == null) {
                return;
            }

            // The PIN is read from the first field only.
            final String pinCode = pinFieldFirst.getText().toString();

            InputMethodManager imm = (InputMethodManager) context1.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(pinFieldSecond.getWindowToken(), 0);

            // The request is asynchronous. PinSaveCallback receives the PIN, the optional listener
            // and the dialog so it can handle the result.
            ProfileApi.getInstance().setPin(PelmezaClient.getInstance().getAuthToken(), pinCode)
                .enqueue(new PinSaveCallback(this, pinCode, pinSetListener, dialog));
        });
    }

    /**
     * dismissAllowingStateLoss does not throw when the fragment's state has already been saved.
     */
    protected void dismissDialog() {
        dismissAllowingStateLoss();
    }

    protected void confirmDeleteProfile(final String id) {
        if (id == null)
            return;

        // Confirming runs DeleteProfileTask with the fragment's whole profile, not only the id,
        // and closes the confirmation if it is still showing. Declining only closes it.
        final AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.inflateLayout();
        builder.setMessageText(R.string.deleteProfileInfo);
        builder.setTitleText(R.string.deleteProfileHeader);
        builder.setPositiveButton(R.string.str_yes, (view) -> {
            final DeleteProfileTask deleteProfileTask = new DeleteProfileTask(this, profile, UpdateProfileTask.ProfileTaskType.DELETE);
            deleteProfileTask.execute();
            if (builder.isShowing()) {
                builder.dismiss();
            }
        });
        builder.setNegativeButton(R.string.str_no, (dialog) -> {
            if (builder.isShowing())
                builder.dismiss();
        });
        builder.show();
    }

    /**
     * Requests the no-title feature in the constructor, before setContentView attaches the
     * profile_info_dialog layout.
     */
    public static class InfoDialog extends AppCompatDialog {
        public InfoDialog(Context context) {
            super(context);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            View view = View.inflate(context, R.layout.profile_info_dialog, null);
            setContentView(view);
        }
    }
}
