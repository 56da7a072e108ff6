/*
 * Declares the section layout, its item RecyclerView and the cell view model that a subclass
 * stores in setViewModel and that getViewModel returns.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.contentgate.CellViewModel;

/**
 * Layout binding for section item cells, containing the RecyclerView for items in a section
 */
public abstract class AbstractSectionItemsBinding extends ViewDataBinding {
    public final LinearLayout sectionLayout;
    public final RecyclerView recyclerView;
    /**
     * Null until setViewModel runs. SectionItemsBinding reads it when deciding whether the item
     * list is shown.
     */
    protected CellViewModel viewModel;

    protected AbstractSectionItemsBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, LinearLayout sectionLayout,
                                          RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionLayout = sectionLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the stored field directly, so it is null before the first setViewModel call.
     */
    public CellViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(CellViewModel viewModel);
}
