/*
 * Shows profile avatars in a spinner. Each Integer item is an avatar id, drawn as the
 * profile_button drawable tinted with the colour that Profile gives for that id. The closed
 * spinner and its drop-down use different layouts but build their views through the same
 * getCustomView.
 */
package com.pelmeza.client;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.pelmeza.client.parseddata.Profile;

public class ProfileSpinnerAdapter extends ArrayAdapter<Integer> {
    private final Context mContext;
    private final LayoutInflater mInflater;

    public ProfileSpinnerAdapter(final Context context, int resource) {
        super(context, resource);

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The layout argument picks the item or drop-down layout, and the convertView argument is
     * never reused.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getCustomView(int position, View convertView, ViewGroup parent, int layout) {
        final View v = mInflater.inflate(layout, parent, false);

        // A new view and a fresh drawable are used for every item, so the color is applied only once
        View pv = v.findViewById(R.id.profile_image);
        Drawable d;
        int avatarId = getItem(position);

        d = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.profile_button, null);

        // The avatar id picks the colour, and the drawable is tinted before it becomes the
        // background of the profile_image view.
        int color = Profile.getProfileColor(mContext.getResources(), avatarId);
        Utils.applyColorTint(color, d);

        ViewCompat.setBackground(pv, d);

        return v;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return getCustomView(position, view, parent, R.layout.avatar_spinner_drop);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getCustomView(position, view, parent, R.layout.avatar_spinner_item);
    }
}
