/*
 * Declares the two handles of the bookmarks layout, a list and an included empty-state binding. A
 * concrete subclass locates both and passes them to the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout binding for bookmarks
 */
public abstract class AbstractBookmarksBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    /**
     * This is an included layout binding, not a View, so the subclass rebinds it through its own
     * setters.
     */
    public final ActionCardBindingBase emptyState;

    protected AbstractBookmarksBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView, ActionCardBindingBase emptyState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }
}
