/*
 * Asks which profile is reading, in a title-less dialog that lists the profiles from
 * PelmezaClient, each with a tinted avatar and a name. onCreateDialog reads the "show again"
 * preference and fills the adapter; onCreateView runs after it, so it can shape the layout from
 * the profile count. Choosing a profile saves the checkbox state, then opens editing for a profile
 * with avatar id 0 or switches to any other profile and posts a selection event. "Add profile"
 * opens editing for a new profile. Both actions pass through OfflineGuard, and the host context
 * must implement ClosedDialogListener, which is told of each dismissal.
 */
package com.pelmeza.client;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import com.pelmeza.client.eventbus.EditProfileEvent;
import com.pelmeza.client.eventbus.PelmezaSelectShowSelectionsEvent;
import com.pelmeza.client.interfaces.ClosedDialogListener;
import com.pelmeza.client.parseddata.Profile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileWhoDialog extends DialogFragment {
    private ProfilesDropDownListAdapter adapter;
    /**
     * Mirrors the checkbox. It is loaded from preferences in onCreateDialog and written back only
     * when a profile is selected.
     */
    private boolean showAgain;
    private ClosedDialogListener listener;
    /**
     * Set in onCreateDialog from the fragment's context and used by the list adapter to inflate
     * rows.
     */
    private LayoutInflater inflater;

    public static class ProfileHolder {
        TextView nameText;
        View profileImage;
    }

    /**
     * Keeps the profiles in display order and reuses row views through a ProfileHolder tag.
     */
    protected class ProfilesDropDownListAdapter extends BaseAdapter {
        private final List<Profile> mItems = new ArrayList<>();

        ProfilesDropDownListAdapter() {}

        public void addItem(Profile profile) {
            mItems.add(profile);
        }

        public void clear() {
            mItems.clear();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null only for an empty list; any other out-of-range index reaches List.get.
            if (mItems.isEmpty())
                return null;
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Resources res = getResources();

            ProfileHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.profile_image_and_text, parent, false);

                holder = new ProfileHolder();
                holder.nameText = (TextView) view.findViewById(R.id.profile_name);
                holder.profileImage = view.findViewById(R.id.profile_image);

                view.setTag(holder);
            } else {
                holder = (ProfileHolder) view.getTag();
            }

            Profile profile = mItems.get(position);
            Drawable drawable = ResourcesCompat.getDrawable(res, R.drawable.profile_button, null);
            // The colour comes from the profile's avatar id and tints the profile_button drawable
            // before it becomes the image background.
            int color = Profile.getProfileColor(res, profile.getAvatarId());
            Utils.applyColorTint(color, drawable);
            ViewCompat.setBackground(holder.profileImage, drawable);

            holder.nameText.setText(profile.getName());
            // The text colour and a normal typeface are set on every bind, so a reused row shows
            // no earlier styling.
            holder.nameText.setTextColor(ResourcesCompat.getColor(res,
                    R.color.pelmeza_grey_theme_magcover_bar, null));
            holder.nameText.setTypeface(null, Typeface.NORMAL);

            return view;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws for any host that does not implement ClosedDialogListener, so listener is
        // non-null while the fragment is attached.
        if (context instanceof ClosedDialogListener) {
            listener = (ClosedDialogListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement InteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDismiss checks for null, so a dismissal after detach notifies no one.
        listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog gets its content, so the title is
        // removed right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        inflater = LayoutInflater.from(getContext());
        SharedPreferences sharedPref = PelmezaClient.getInstance().getPreferences().getSharedPreferences();
        showAgain = sharedPref.getBoolean("profile_show_again", true);
        adapter = new ProfilesDropDownListAdapter();

        List<Profile> profiles = PelmezaClient.getInstance().getProfiles();
        // A lone profile with avatar id 0 is renamed after the account email, but only when an
        // account exists: the name becomes the text before the last '@' character, or the whole
        // string when there is none. In every other case the profiles are listed unchanged.
        if (profiles != null && profiles.size() == 1) {
            Profile profile = profiles.get(0);
            if (profile.getAvatarId() == 0 && PelmezaClient.getInstance().getAccount() != null) {
                String email = PelmezaClient.getInstance().getAccount().getEmail();

                if (email.contains("@"))
                    profile.setName(email.substring(0, email.lastIndexOf("@")));
                else
                    profile.setName(email);
                profile.setEmail(email);
            }
            adapter.addItem(profile);
        } else if (profiles != null) {
            for (Profile profile : profiles)
                adapter.addItem(profile);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_who_is_reading, container, false);
        ListView listView = (ListView) view.findViewById(R.id.profile_holder1);
        View addProfileSection = view.findViewById(R.id.add_profile_section);
        View addProfile = view.findViewById(R.id.add_profile);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox);
        checkbox.setChecked(showAgain);
        checkbox.setOnCheckedChangeListener((checkboxView, isChecked) -> showAgain = isChecked);
        TextView alert = (TextView) view.findViewById(R.id.alert_template_message);

        if (adapter != null && adapter.getCount() >= 5) {
            // With 5 profiles the 'Add profile' section is hidden
            addProfileSection.setVisibility(View.GONE);
        }

        listView.setAdapter(adapter);

        // The alert shows the create-profile header only when the single profile has avatar id 0;
        // in every other case it is hidden.
        if (adapter != null && adapter.getCount() == 1) {
            Profile profile = (Profile)adapter.getItem(0);
            if (profile.getAvatarId() == 0)
                alert.setText(getString(R.string.createprofilenullheader));
            else
                alert.setVisibility(View.GONE);
        } else
            alert.setVisibility(View.GONE);

        addProfile.setOnClickListener(v -> {
            // Adding a profile asks for the age check whenever the download requirements report
            // PIN protection.
            boolean shouldCheckAge = PelmezaClient.getInstance().getDownloadRequirements().isPinProtected();
            OfflineGuard.runIfAllowed(getContext(), shouldCheckAge, () -> editProfile(null));
        });

        listView.setOnItemClickListener((adapterView, view1, position, id) -> {
            Profile item = (Profile) adapter.getItem(position);

            // Selecting asks for the age check only when PIN protection is on and the chosen
            // profile is not age-restricted.
            boolean shouldCheckAge = PelmezaClient.getInstance().getDownloadRequirements().isPinProtected() && !item.isAgeRestricted();
            OfflineGuard.runIfAllowed(getContext(), shouldCheckAge, () -> selectProfile(item));
        });

        return view;
    }

    /**
     * Does nothing once Utils.isFragmentGone reports the fragment gone. Otherwise it posts an
     * EditProfileEvent, with a null profile meaning a new one. dismissAllowingStateLoss lets the
     * dialog close even after the host's state is saved.
     */
    protected void editProfile(Profile profile) {
        if (Utils.isFragmentGone(this))
            return;

        EventBus.getDefault().post(new EditProfileEvent(profile, true));
        dismissAllowingStateLoss();
    }

    protected void selectProfile(Profile profile) {
        if (Utils.isFragmentGone(this))
            return;

        // The checkbox choice is saved before branching, so it is stored on both paths.
        SharedPreferences sharedPref = PelmezaClient.getInstance().getPreferences().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("profile_show_again", showAgain);
        editor.apply();

        if (profile.getAvatarId() == 0) {
            // allow user to create profile avatar
            editProfile(profile);
            dismissAllowingStateLoss();
        } else {
            PelmezaClient.getInstance().switchProfile(profile.getId());

            dismissAllowingStateLoss();

            EventBus.getDefault().post(new PelmezaSelectShowSelectionsEvent());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether it follows a selection, editing or the user backing
        // out, and tells the host only while it is still attached.
        super.onDismiss(dialog);

        if (listener != null)
            listener.closedDialog();
    }
}
