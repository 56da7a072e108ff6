/*
 * Backs a checkable list of regional codes whose first row stands for all of them, and shows a
 * coloured summary of the choice. Rows are loaded with add or addAll, and getView builds or
 * recycles a RegionalSettingLayout with a per-row listener that keeps row 0 and the other rows
 * mutually exclusive. Each change goes to an optional outer listener and is then summarised by
 * setSelectedText, which reads getSet to reduce the checked codes to real codes, ALL or NONE.
 * Summary strings come from resource ids set through setters.
 */
package com.pelmeza.client.regional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelmeza.client.ColorRes;
import com.pelmeza.client.StringResources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class RegionalFilterAdapter extends BaseAdapter implements RegionalSettingListAdapterInterface {

    /**
     * Appended after the first two values when more than three codes are selected.
     */
    private static final String TOO_MANY_VALUES_ENDING = ", ...";
    /**
     * Static, so getSelected and setSelected share one value across every adapter instance.
     */
    private static String selected = "";

    @NonNull
    private final ArrayList<RegionalSetting> mListItems = new ArrayList<>();

    private final Context mContext;

    /**
     * Chooses whether row 0 shows the country or the language "all" label.
     */
    private final Boolean mIsCountryAdapter;

    /**
     * Layout resource passed to each newly created RegionalSettingLayout.
     */
    private int mListResource;
    /**
     * String resource ids for the summary; an id of 0 or less makes the matching text an empty
     * string.
     */
    private int mStringAll;
    private int mStringHeader;
    private int mStringNone;
    private RegionalSettingListAdapterInterface mListener;
    /**
     * Target of the coloured summary; while it is null, setSelectedText builds the text but shows
     * nothing.
     */
    private TextView mSelectedItems;

    public RegionalFilterAdapter(Context context, Boolean isCountryAdapter) {
        this.mContext = context;
        this.mIsCountryAdapter = isCountryAdapter;
    }

    private String getAllString() {
        return mStringAll > 0 ? mContext.getResources().getString(mStringAll) : "";
    }

    private String getHeaderString() {
        return mStringHeader > 0 ? mContext.getResources().getString(mStringHeader) : "";
    }

    private String getNoneString() {
        return mStringNone > 0 ? mContext.getResources().getString(mStringNone) : "";
    }

    public static String getSelected() {
        return selected;
    }

    /**
     * Builds header, a space, then the selection from getSet. A single entry shows the none text,
     * the all text or that one code. Two or three entries are joined with commas, and more than
     * three show two codes and ", ...". For {DE, FR, IT, ES} the result is "Header X, Y, ...",
     * where X and Y are the first two in HashSet iteration order, which is not defined.
     */
    @SuppressLint("SetTextI18n")
    private void setSelectedText() {

        HashSet<String> set = getSet();
        StringBuffer result = new StringBuffer();
        result.append(getHeaderString());
        result.append(" ");
        if (set.size() == 1) {
            if (set.iterator().next().equals("NONE")) {
                result.append(getNoneString());
            } else if (set.iterator().next().equals("ALL")) {
                result.append(getAllString());
            } else {
                result.append(set.iterator().next());
            }
        } else if (set.size() > 1) {

            Iterator<String> iterator = set.iterator();
            if (iterator.hasNext())
                result.append(iterator.next());

            // With more than three values, show only the first two followed by an ellipsis
            if (set.size() > 3) {
                if (iterator.hasNext()) {
                    result.append(", " + iterator.next());
                }
                result.append(TOO_MANY_VALUES_ENDING);
            } else while (iterator.hasNext()) {
                result.append(", " + iterator.next());
            }


        }

        String fullText = result.toString();
        Spannable outputText = new SpannableString(fullText);
        // The span starts at the header length, so it colours the space and the selection but not
        // the header; with an empty header the whole text is coloured.
        outputText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(ColorRes.pelmeza_yellow)), getHeaderString().length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mSelectedItems != null)
            mSelectedItems.setText(outputText, TextView.BufferType.SPANNABLE);
    }


    public void add(@NonNull RegionalSetting val) {
        mListItems.add(val);
    }

    public void addAll(@NonNull ArrayList<RegionalSetting> list) {
        mListItems.addAll(list);
    }

    /**
     * Checks every row, including row 0, and treats an empty list as all unchecked.
     */
    public boolean allUnchecked() {
        boolean allUnchecked = true;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (((RegionalSetting) getItem(i)).checked) {
                allUnchecked = false;
            }
        }
        return allUnchecked;
    }

    public void clear() {
        mListItems.clear();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Collects the codes of checked rows. If every row is checked, or the list is empty, the
     * result becomes {"ALL"}; if none is checked, it becomes {"NONE"}. Row 0 from
     * RegionalSetting.buildSettings has code "ALL", so checking only row 0 also yields {"ALL"}.
     */
    @NonNull
    public HashSet<String> getSet() {
        HashSet<String> set = new HashSet<>();
        boolean allSelected = true;
        for (RegionalSetting item : mListItems) {
            if (item.checked) {
                set.add(item.code);
            } else {
                allSelected = false;
            }
        }
        if (allSelected) {
            set.clear();
            set.add("ALL");
        } else if (set.isEmpty()) {
            set.add("NONE");
        }

        return set;
    }

    @Override
    public View getView(final int index, View itemView, final ViewGroup parent) {

        // A recycled view is reused by a plain cast, so any view passed in must be a
        // RegionalSettingLayout.
        RegionalSettingLayout listItem;
        if (itemView == null) {
            listItem = new RegionalSettingLayout(mContext, mListResource);
        } else {
            listItem = (RegionalSettingLayout) itemView;
        }


        final RegionalSetting obj = (RegionalSetting) getItem(index);
        // Row 0 shows a fixed "all" label instead of its own name; other rows show "name (code)",
        // e.g. "France (FR)".
        if (index == 0) {
            if (mIsCountryAdapter) {
                listItem.setName(mContext.getString(StringResources.str_country_filter_all));
            } else {
                listItem.setName(mContext.getString(StringResources.str_language_filter_all));
            }
        } else {
            listItem.setName(obj.name + " (" + obj.code + ")");
        }
        listItem.setCheckboxStatus(obj.checked);

        // The listener captures the row index at bind time and is replaced every time the row is
        // bound again.
        listItem.setListener(new RegionalSettingListAdapterInterface() {
            private final int position;

            {
                position = index;
            }

            @Override
            public void onCheckChanged(boolean value) {
                // Tapping row 0 clears every row, which refreshes the list and tells the outer
                // listener false, and then re-checks row 0. Checking another row unchecks row 0.
                // Unchecking one re-checks row 0 only when allUnchecked finds no checked row left.
                if (position == 0) {
                    uncheckAll();
                    mListItems.get(0).checked = true;
                } else {
                    mListItems.get(position).checked = value;
                    if (value) {
                        mListItems.get(0).checked = false;
                    } else {
                        mListItems.get(0).checked = allUnchecked();
                    }
                }
                // The outer listener hears the raw new value after the rows are updated, and the
                // summary is rebuilt last.
                if (mListener != null) 
                    mListener.onCheckChanged(value);
                
                setSelectedText();
            }

        });


        return listItem;
    }


    /**
     * Forwards a check change to the outer listener, if one is set, without touching any row.
     */
    @Override
    public void onCheckChanged(boolean value) {
        if (mListener != null) {
            mListener.onCheckChanged(value);

        }
    }

    /**
     * Rebuilds the summary text from the current check states.
     */
    public void onInvalidateGUI() {
        setSelectedText();
    }

    public void setAllResource(int stringId) {
        mStringAll = stringId;
    }

    public void setHeaderResource(int stringId) {
        mStringHeader = stringId;
    }

    public void setListResource(int id) {
        mListResource = id;
    }

    public void setListener(RegionalSettingListAdapterInterface listener) {
        mListener = listener;
    }

    public void setNoneResource(int stringId) {
        mStringNone = stringId;
    }

    @SuppressWarnings("unused")
    public void setSelected(String text) {
        selected = text;
    }

    /**
     * Clears every check, asks the list to redraw, and then notifies the outer listener with
     * false.
     */
    public void uncheckAll() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            ((RegionalSetting) getItem(i)).checked = false;
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onCheckChanged(false);
        }
    }
}
