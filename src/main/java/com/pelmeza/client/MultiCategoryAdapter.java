/*
 * Multi-select list of categories. Each row shows a category name and a checkbox, and a checkbox
 * change writes straight into the shared mCheckedList and reports the category key to the
 * listener. Categories are stored as name/key pairs, and the selected ones are rebuilt from those
 * pairs on request. setListResource has to be called before rows are first created, because new
 * row layouts are built from that resource.
 */
package com.pelmeza.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.pelmeza.client.parseddata.Category;
import com.pelmeza.client.regional.RegionalSettingLayout;
import com.pelmeza.client.regional.RegionalSettingListAdapterInterface;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MultiCategoryAdapter extends MultiSpinnerAdapter<String, String>
{
    private int mListResource;

    private int mExtraBottomPadding;

    public MultiCategoryAdapter(@NonNull Context context, int resource)
    {
        super(context, resource);
        // The header summary in the base class uses these three strings for the none, all and
        // several-selected states.
        setAllResource(StringResources.str_all_categories);
        setNoneResource(StringResources.str_none);
        setMultipleResource(StringResources.str_multiple_categories);
    }

    public void add(@NonNull Category category, boolean checked)
    {
        // The name becomes the displayed item and the key becomes the stored value.
        add(category.name, category.key, checked);
    }

    @NonNull
    public List<Category> getSelectedCategories()
    {
        List<Category> selectedIssues = new ArrayList<>();

        int i;
        final int cnt = mCheckedList.size();
        for (i = 0; i < cnt; i++)
        {
            // Builds a new Category from each checked row's stored value and display name, in row
            // order.
            if (mCheckedList.get(i))
                selectedIssues.add(new Category(getValue(i), (String) getItem(i)));

        }
        return selectedIssues;
    }

    public List<Category> getSelectedCategoriesOrNull()
    {
        List<Category> selectedIssues = getSelectedCategories();
        int size = selectedIssues.size();
        // Returns null both when nothing and when everything is checked, meaning no narrowing; for
        // example, 3 of 5 checked returns those 3.
        return size == 0 || size == mCheckedList.size() ? null : selectedIssues;
    }

    @NotNull
    @Override
    public View getView(final int position, View convertView, @NotNull ViewGroup parent)
    {
        RegionalSettingLayout rsl;
        // A recycled row is assumed to be a RegionalSettingLayout created by this method.
        if (convertView == null)
            rsl = new RegionalSettingLayout(mContext, mListResource);
        else
            rsl = (RegionalSettingLayout) convertView;

        rsl.setName((String) getItem(position));
        rsl.setCheckboxStatus(mCheckedList.get(position));
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it was first built for.
        rsl.setListener(new RegionalSettingListAdapterInterface()
        {
            private final int itemPosition;

            {
                itemPosition = position;
            }

            @Override
            public void onCheckChanged(boolean isChecked)
            {
                mCheckedList.set(itemPosition, isChecked);
                if (mListener != null)
                    mListener.onMultiSpinnerUpdated(itemPosition, MultiCategoryAdapter.this.getValue(itemPosition), isChecked);
            }
        });

        // Only the last row gets the extra bottom padding. Other rows are reset to 0 so that a
        // recycled former last row loses it. When the padding is 0, no row's padding is touched.
        if (mExtraBottomPadding > 0)
        {
            int bottom = 0;
            if (position == mCheckedList.size() - 1)
                bottom = mExtraBottomPadding;

            rsl.setPadding(
                    rsl.getPaddingLeft(),
                    rsl.getPaddingTop(),
                    rsl.getPaddingRight(),
                    bottom);
        }

        return rsl;
    }

    public void setExtraBottomPadding(@DimenRes int extraBottomPadding)
    {
        // Converts the dimension resource to whole pixels once, at set time.
        mExtraBottomPadding = getContext().getResources().getDimensionPixelSize(extraBottomPadding);
    }

    public void setListResource(int resource)
    {
        mListResource = resource;
    }

}
