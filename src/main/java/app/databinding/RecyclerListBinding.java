/*
 * Abstract binding for a layout holding one recycler view, with a LiveData item source and a click
 * listener as variables whose setters a subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RecyclerView mRecyclerView;

    protected RecyclerListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        mRecyclerView = recyclerView;
    }
    /**
     * Raw LiveData type: the element type is not checked here, so whoever sets it decides what the
     * list holds.
     */
    protected LiveData mItems;
    protected View.OnClickListener mClickListener;
    public abstract void setItems(@Nullable LiveData items);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
