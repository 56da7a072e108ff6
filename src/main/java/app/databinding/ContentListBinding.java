/*
 * Declares the view handles for a list screen, a RecyclerView and a LinearLayout, and two bindable
 * inputs, a LiveData of items and a cell view model, whose setters a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.contentgate.CellViewModel;

public abstract class ContentListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout layout;
    /**
     * Declared without a type argument, so nothing here fixes what the LiveData holds.
     */
    protected LiveData mItems;
    protected com.pelmeza.client.contentgate.CellViewModel mViewModel;

    protected ContentListBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.LinearLayout layout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.layout = layout;
    }
    public abstract void setItems(@Nullable LiveData Items);

    public abstract void setViewModel(@Nullable com.pelmeza.client.contentgate.CellViewModel ViewModel);

    /**
     * Returns the view model that the subclass's setter last stored, or null if none has been
     * stored.
     */
    @Nullable
    public com.pelmeza.client.contentgate.CellViewModel getViewModel() {
        return mViewModel;
    }
}
