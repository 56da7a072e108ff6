/*
 * Shows a popup, anchored to a view, that lists the client's profiles and offers buttons to add a
 * profile, open the account screen and, when asked, refer a friend. The constructor inflates the
 * layout, fills the adapter from PelmezaClient.getProfiles through loadProfiles and wires the
 * clicks. Adding a profile and picking a row both go through OfflineGuard.runIfAllowed and act
 * only if the popup is still showing. Each action ends in one of three ways: the popup is
 * dismissed and an EditProfileEvent or NavigationEvent goes out on the default EventBus, the
 * active profile is switched, or an offline alert is shown. refreshProfiles rebuilds the list
 * later.
 */
package com.pelmeza.client;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.pelmeza.client.eventbus.EditProfileEvent;
import com.pelmeza.client.eventbus.NavigationEvent;
import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.utils.SendGA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfilesDropDown extends BasePopup {

    /**
     * Holds its own copy of the profile list, filled only by loadProfiles and refreshProfiles.
     */
    private final ProfilesDropDownListAdapter mAdapter;
    private final View mAddProfileButton;
    private final LayoutInflater mInflater;
    private final Context mContext;

    /**
     * Cached child views of one row, stored as the row's tag in getView so a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        View profileImage;
        TextView nameText;
        View editView;
        View holderView;
    }

    @SuppressLint("InflateParams")
    public ProfilesDropDown(final View anchor, boolean showInviteFriend) {
        super(anchor, "");
        mContext = anchor.getContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. setUpWindow throws if mContentView is still null, so this must
        // be set before the window is set up.
        mContentView = mInflater.inflate(R.layout.profile_drop_down, null);
        final ListView list;

        list = (ListView) mContentView.findViewById(R.id.list);
        mAddProfileButton = mContentView.findViewById(R.id.add_profile);

        View handleAccount = mContentView.findViewById(R.id.handle_account);
        View referFriend = mContentView.findViewById(R.id.refer_friend);

        if (showInviteFriend) {
            referFriend.setVisibility(View.VISIBLE);
        } else {
            referFriend.setVisibility(View.GONE);
        }

        mAdapter = new ProfilesDropDownListAdapter();
        // Must run after mAddProfileButton is assigned, because it may hide that button.
        loadProfiles();
        list.setAdapter(mAdapter);

        mAddProfileButton.setOnClickListener(view -> {
            // The flag given to OfflineGuard is isPinProtected as it stands. The runnable checks
            // isShowing again, so nothing happens if the popup closed before it ran.
            boolean online = PelmezaClient.getInstance().getDownloadRequirements().isPinProtected();
            OfflineGuard.runIfAllowed(mContext, online, () -> {
                if (isShowing())
                    openEditProfile();
            });
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            Profile profile = (Profile) mAdapter.getItem(position);
            // For a row the flag is also false when the profile is age-restricted, so a
            // pin-protected client picking an age-restricted profile passes false.
            boolean online = PelmezaClient.getInstance().getDownloadRequirements().isPinProtected() && !profile.isAgeRestricted();
            OfflineGuard.runIfAllowed(mContext, online, () -> {
                if (isShowing())
                    onProfileSelected(profile);
            });
        });

        referFriend.setOnClickListener(v -> {
            referFriend();
            dismiss();
        });

        handleAccount.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().post(new NavigationEvent(R.id.side_menu_account));
        });
    }

    /**
     * With no network this shows an alert and leaves the popup open. Otherwise it dismisses the
     * popup and posts an EditProfileEvent with no profile.
     */
    private void openEditProfile() {
        if (!PelmezaClient.getInstance().isNetworkConnected()) {
            AlertDialogBuilder b = new AlertDialogBuilder(mContext);
            b.inflateLayout();
            b.setTitleText(R.string.str_cant_download_new_content_without_internet_header);
            b.setMessageText(R.string.cannotChangeProfileOfflineWarning);
            b.setCancelable(true);
            b.setPositiveButton(R.string.str_ok, (view1 -> b.dismiss()));
            b.show();
        } else {
            dismiss();
            EventBus.getDefault().post(new EditProfileEvent());
        }
    }

    private void referFriend() {
        SendGA.INSTANCE.sendButtonPress("profileRefer");
        EventBus.getDefault().post(new NavigationEvent(R.id.side_menu_appinvite));
    }

    /**
     * Hides the add button at five or more profiles but never makes it visible. For example, 5
     * profiles hide it, while 4 leave its current visibility as it is. A null list gives an empty
     * adapter.
     */
    private void loadProfiles() {
        List<Profile> v = PelmezaClient.getInstance().getProfiles();
        mAdapter.clear();
        if (v != null) {
            for (Profile p : v) {
                mAdapter.addItem(p);
            }
        }

        if (v != null && v.size() >= 5) {
            // only allow max 5 profiles
            mAddProfileButton.setVisibility(View.GONE);
        }
        
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setUpWindow() {
        // Fails before mWindow is touched if no content view was inflated.
        if (mContentView == null) {
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        }
        onPreSetUp();
        if (this.mBackground == null) {
            // Colour 0 is fully transparent ARGB, so a missing background gives an invisible
            // window background.
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            mWindow.setBackgroundDrawable(mBackground);
        }

        // 350 dp converted to pixels for the current display; at density 2.0 this gives 700 px.
        int l = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350f, mContext.getResources().getDisplayMetrics());
        mWindow.setWidth(l);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);

        mWindow.setContentView(mContentView);
    }

    /**
     * Same rebuild as loadProfiles, but it sets the add button either way. With 4 profiles it is
     * shown again, with 5 it is hidden.
     */
    public void refreshProfiles() {
        mAdapter.clear();

        List<Profile> list = PelmezaClient.getInstance().getProfiles();
        if (list != null) {
            for (Profile profile : list) {
                mAdapter.addItem(profile);
            }
        }

        mAdapter.notifyDataSetChanged();

        if (list != null && list.size() >= 5) {
            mAddProfileButton.setVisibility(View.GONE);
        } else {
            mAddProfileButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the active profile is picked, avatar id 0 opens the editor; otherwise the popup just
     * closes. If another profile is picked, avatar id 0 opens the editor without switching;
     * otherwise the client switches to it and the popup closes.
     */
    private void onProfileSelected(final Profile profile) {
        if (PelmezaClient.getInstance().hasActiveProfile() && PelmezaClient.getInstance().isActiveProfile(profile.getId())) {
            if (profile.getAvatarId() == 0) {
                openEditProfile(profile);
                return;
            }
            dismiss();
            return;
        }

        mAdapter.notifyDataSetChanged();
        if (profile.getAvatarId() == 0) {
            openEditProfile(profile);
        } else {
            PelmezaClient.getInstance().switchProfile(profile.getId());
            dismiss();
        }
    }

    /**
     * Dismisses first, then posts an EditProfileEvent carrying this profile and false.
     */
    private void openEditProfile(Profile profile) {
        dismiss();
        EventBus.getDefault().post(new EditProfileEvent(profile, false));
    }

    private class ProfilesDropDownListAdapter extends BaseAdapter {

        private final List<Profile> mItems = new ArrayList<>();

        void addItem(final Profile item) {
            mItems.add(item);
        }

        public void clear() {
            mItems.clear();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when the list is empty; an out-of-range position on a non-empty
            // list throws from ArrayList.get.
            return mItems.isEmpty() ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final Resources resources = mContext.getResources();

            ViewHolder holder;
            // A new row is inflated with its holder set as the tag; a recycled row reads its
            // holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.profile_list_item, parent, false);
                holder = new ViewHolder();
                holder.holderView = convertView.findViewById(R.id.holder);
                holder.nameText = convertView.findViewById(R.id.profile_name);
                holder.profileImage = convertView.findViewById(R.id.profile_image);
                holder.editView = convertView.findViewById(R.id.edit);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // bind profile to holder
            final Profile profile = mItems.get(position);
            // The drawable is fetched again on each bind and tinted with the colour for this
            // profile's avatar id.
            Drawable divBackground = ResourcesCompat.getDrawable(resources, R.drawable.profile_button, null);
            Utils.applyColorTint(Profile.getProfileColor(resources, profile.getAvatarId()), divBackground);
            ViewCompat.setBackground(holder.profileImage, divBackground);
            holder.nameText.setText(profile.getName());

            // Recycled rows carry the last bind's styling, so both branches set the text colour
            // and typeface. The active row gets the selection colour on the whole row; other rows
            // get the selector drawable on the holder view.
            if (PelmezaClient.getInstance().isActiveProfile(profile.getId())) {
                convertView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.dialog_selection, null));
                holder.nameText.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null));
                holder.nameText.setTypeface(null, Typeface.BOLD);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.profile_selector_drawable, null);
                ViewCompat.setBackground(holder.holderView, drawable);
                holder.holderView.setSelected(false);
                holder.nameText.setTextColor(ResourcesCompat.getColor(resources, R.color.pelmeza_grey_theme_magcover_bar, null));
                holder.nameText.setTypeface(null, Typeface.NORMAL);
            }

            // The listener is set again on every bind so it captures this row's profile, not the
            // one the recycled view last showed.
            holder.editView.setOnClickListener(v -> {
                boolean online = PelmezaClient.getInstance().getDownloadRequirements().isPinProtected();
                OfflineGuard.runIfAllowed(mContext, online, () -> {
                    openEditProfile(profile);
                });
            });

            return convertView;
        }
    }
}
