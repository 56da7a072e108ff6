/*
 * Abstract base for a layout holding a single RecyclerView. Subclasses bind two variables through
 * the abstract setters: a LiveData of items and a click listener. The constructor only stores the
 * list view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding2 extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final RecyclerView list;
    // variables
    protected LiveData mItemsData;
    protected android.view.View.OnClickListener mClickListener;

    protected RecyclerBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list
    ) {
        // The observed-field count is passed straight to ViewDataBinding, which sizes its observer
        // slots from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    public abstract void setItemsData(@Nullable LiveData itemsData);
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
