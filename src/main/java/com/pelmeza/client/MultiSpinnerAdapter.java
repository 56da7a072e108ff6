/*
 * Base for multi-select spinner adapters. It keeps one Boolean per item in mCheckedList, parallel
 * to the items and values held by ArrayValueAdapter, so additions and clears must go through these
 * overrides to keep the indices aligned. The selection is read back as a value set, a comma-joined
 * value string or a header summary. selectAll and selectNone flip every flag, refresh the view and
 * notify the listener with sentinel positions. init runs from the constructor and creates the list
 * and inflater that the other methods rely on.
 */
package com.pelmeza.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiSpinnerAdapter<T,S> extends ArrayValueAdapter<T,S>
{
    private LayoutInflater mInflater;
    private int mResource;
    /**
     * Told the row position, value key and new checked state whenever the selection changes.
     */
    MultiSpinnerAdatperListener mListener;
    /**
     * Index i holds the checked state of item i.
     */
    List<Boolean> mCheckedList;
    /**
     * String resource ids. For the all and none states, 0 means unset, and getCountModeString then
     * skips that case.
     */
    private int mAllResource;
    private int mNoneResource;
    private int mMultipleResource;

    MultiSpinnerAdapter(@NonNull Context context, int resource)
    {
        super(context, resource);
        init(context, resource);
    }

    @Override
    public void add(T object, S value)
    {
        super.add(object, value);
        // Items added through the two-argument form start unchecked.
        mCheckedList.add(false);
    }

    public void add(T object, S value, boolean isChecked)
    {
        super.add(object, value);
        mCheckedList.add(isChecked);
    }

    private View createViewFromResource(View convertView, ViewGroup parent, int resource)
    {
        View view;
        if (convertView == null)
            view = mInflater.inflate(resource, parent, false);
        else
            view = convertView;

        return view;
    }

    @Override
    public void clear()
    {
        super.clear();
        mCheckedList.clear();
    }

    /**
     * Returns null when nothing is selected and an empty set when everything is selected.
     */
    @Nullable
    public HashSet<S> getSelectedAsSet()
    {
        final HashSet<S> selected = new HashSet<>();

        final int cnt = mCheckedList.size();
        int selectCnt = 0;

        // For example, with values a, b and c and only b checked, this returns {b}.
        for (int i = 0; i < cnt; i++)
        {
            if (mCheckedList.get(i))
            {
                selectCnt++;
                selected.add(getValue(i));
            }
        }

        if (selectCnt == 0)
            return null;

        if (selectCnt == cnt)
            return new HashSet<>(); // empty

        return selected;
    }

    public String getString()
    {
        final List<S> selected = new ArrayList<>();

        int i = 0;
        for (Boolean checked : mCheckedList)
        {
            if (checked)
                selected.add(getValue(i));
            i++;
        }

        // Joins the checked values in item order; for example, x and y checked gives "x,y". Unlike
        // getSelectedAsSet, an all-checked list still lists every value.
        return selected.isEmpty() ? null : Joiner.on(",").join(selected);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent)
    {
        return createViewFromResource(convertView, parent, mResource);
    }

    public void init(Context context, int resource)
    {
        // mContext is inherited; the subclass builds its rows with it.
        mContext = context;
        mResource = resource;
        mCheckedList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public boolean isChecked(int j)
    {
        // An index outside the list throws from List.get.
        return mCheckedList.get(j);
    }

    public boolean isEverythingSelected()
    {
        final int cnt = mCheckedList.size();

        for (int i = 0; i < cnt; i++)
        {
            if (!mCheckedList.get(i))
                return false;
        }

        // An empty list counts as everything selected.
        return true;
    }

    public void selectAll()
    {
        final int size = mCheckedList.size();
        for (int i = 0; i < size; i++)
            mCheckedList.set(i, true);

        notifyDataSetChanged();

        if (mListener != null)
            mListener.onMultiSpinnerUpdated(Integer.MAX_VALUE, "all", true);
    }

    public void selectNone()
    {
        final int size = mCheckedList.size();
        for (int i = 0; i < size; i++)
        {
            mCheckedList.set(i, false);
        }

        notifyDataSetChanged();

        if (mListener != null)
            mListener.onMultiSpinnerUpdated(Integer.MIN_VALUE, "none", true);
    }

    public void setAllResource(int allResource)
    {
        mAllResource = allResource;
    }

    public void setListener(MultiSpinnerAdatperListener listener)
    {
        mListener = listener;
    }

    public void setMultipleResource(int multipleResource)
    {
        mMultipleResource = multipleResource;
    }

    public void setNoneResource(int noneResource)
    {
        mNoneResource = noneResource;
    }

    public void setText()
    {
        // Does nothing until the base class's text view has been set.
        if (mTextResource != null)
            mTextResource.setText(getHeaderString() + " " + getCountModeString());
    }

    private String getCountModeString()
    {
        final int totalSize = mCheckedList.size();
        int selected = 0;

        for (Boolean b : mCheckedList)
        {
            if (b)
                selected++;
        }

        // The cases are checked in order: none, all, one, several. With an empty list, 0 selected
        // also equals the total, so the none text wins when it is set.
        if (selected == 0 && mNoneResource != 0)
            return getContext().getString(mNoneResource);

        if (selected == totalSize && mAllResource != 0)
            return getContext().getString(mAllResource);

        // For example, 1 of 4 checked shows that item's display name, and 2 of 4 shows the
        // multiple string.
        if (selected == 1)
            return getKeyString();

        // Also reached for 0 selected when no none resource is set and the list is not empty.
        return getContext().getString(mMultipleResource);
    }

    private String getKeyString()
    {
        // Collects display items, not values, for the single-selection header.
        ArrayList<T> selectedNames = new ArrayList<T>();

        int j = 0;
        for (Boolean b : mCheckedList)
        {
            if (b)
                selectedNames.add(getItem(j));
            j++;
        }

        return Joiner.on(",").join(selectedNames);
    }

    public interface MultiSpinnerAdatperListener
    {
        void onMultiSpinnerUpdated(int position, String key, boolean isChecked);
    }
}
