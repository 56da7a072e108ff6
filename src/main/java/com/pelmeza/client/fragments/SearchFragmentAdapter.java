/*
 * Supplies a ViewPager with two search tabs, title matches first and text matches second. Each tab
 * is described by a FragmentInfo holding its title, tag, fragment class, arguments and result
 * count. getItem builds a fresh fragment reflectively from that description, and getPageTitle
 * shows the title with its count. updateTag stores a new count for the tab whose tag matches a
 * SearchListLabel.
 */
package com.pelmeza.client.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmeza.client.R;
import com.pelmeza.client.parseddata.SearchListLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragmentAdapter extends FragmentPagerAdapter {
    private final List<FragmentInfo> mRegisteredFragments = new ArrayList<>();

    public SearchFragmentAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
        String title = context.getString(R.string.str_search_header_titles);
        String highlight = context.getString(R.string.str_search_header_text);

        setup(title, highlight);
    }

    @Override
    public int getCount() {
        return mRegisteredFragments == null ? 0 : mRegisteredFragments.size();
    }

    /**
     * Needs a public no-argument constructor on the fragment class; any reflective failure is
     * printed and null is returned. Every instance created for a tab gets that tab's same Bundle
     * object as its arguments.
     */
    protected Fragment getFragmentInstance(final FragmentInfo info) {
        Fragment _mFragment = null;
        try {
            _mFragment = info.fragmentClass.getConstructor().newInstance();
            _mFragment.setArguments(info.arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _mFragment;
    }

    @Override
    public Fragment getItem(final int index) {
        Fragment _mFragment = getFragmentInstance(mRegisteredFragments.get(index));
        if (_mFragment != null) {
            return _mFragment;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        if (mRegisteredFragments != null && (position >= 0 && position < mRegisteredFragments.size())) {
            final FragmentInfo info = mRegisteredFragments.get(position);
            // A zero count shows the bare title; otherwise the count is appended, so title "X"
            // with count 3 gives "X (3)". Positions outside the list give an empty string.
            if (info.count == 0) {
                return info.title;
            } else {
                return String.format(Locale.US, "%s (%d)", info.title, info.count);
            }
        }

        return "";
    }

    protected void setup(String title, String text) {
        final FragmentInfo mSearchTitleInfo = new FragmentInfo(title, "SEARCH_TITLE", SearchTitleFragment.class, new Bundle());
        final FragmentInfo mSearchTextInfo = new FragmentInfo(text, "SEARCH_TEXT", SearchTextFragment.class, new Bundle());
        mRegisteredFragments.add(mSearchTitleInfo);
        mRegisteredFragments.add(mSearchTextInfo);
    }

    /**
     * Scans the tabs in order, stores label.num as the count of the first tab whose tag equals
     * label.tag, and returns that tab's position; for example, "SEARCH_TEXT" returns 1. An unknown
     * tag changes nothing and returns -1.
     */
    public int updateTag(final SearchListLabel label) {
        if (mRegisteredFragments == null) {
            return -1;
        }
        int found = 0;
        for (FragmentInfo info : mRegisteredFragments) {
            if (info.tag.equals(label.tag)) {
                info.count = label.num;

                return found;
            }

            found++;
        }

        return -1;
    }

    private static class FragmentInfo {
        public final Bundle arguments;
        public int count;
        public final Class<? extends Fragment> fragmentClass;
        public final String tag;
        public final String title;

        private FragmentInfo(String title, String tag, Class<? extends Fragment> fragmentClass_, Bundle arguments) {
            this.title = title;
            this.tag = tag;
            fragmentClass = fragmentClass_;
            this.arguments = arguments;
            this.count = 0;
        }
    }
}
