package com.pelmeza.client;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ArrayAdapter} of shown items (T) that keeps a value (S) beside each item, e.g. a year's label and the
 * year, or a category's name and its key.
 */
public class ArrayValueAdapter<T, S> extends ArrayAdapter<T>
{
    protected Context mContext;

    /** The view that shows a summary of the selection, when the adapter has one. */
    @Nullable
    protected TextView mTextResource;

    /** String resource put before the selection summary (0: none). */
    protected int mHeaderResource;

    private final List<S> mValues = new ArrayList<>();

    public ArrayValueAdapter(@NonNull Context context, int resource)
    {
        super(context, resource);
        mContext = context;
    }

    public ArrayValueAdapter(@NonNull Context context, int resource, int textViewResourceId)
    {
        super(context, resource, textViewResourceId);
        mContext = context;
    }

    /** Adds an item without a value. */
    @Override
    public void add(@Nullable T object)
    {
        add(object, null);
    }

    public void add(T object, S value)
    {
        mValues.add(value);
        super.add(object);
    }

    @Override
    public void clear()
    {
        mValues.clear();
        super.clear();
    }

    public S getValue(int position)
    {
        return mValues.get(position);
    }

    /** The position of the first item with [value], or -1. */
    public int getValueIndex(S value)
    {
        return mValues.indexOf(value);
    }

    protected String getHeaderString()
    {
        return mHeaderResource != 0 ? mContext.getString(mHeaderResource) : "";
    }
}
