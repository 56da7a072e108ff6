/*
 * Binds a section cell so that its item list is shown only when the cell view model yields a
 * non-null item collection. A view model set through variable 17 or setViewModel raises dirty bit
 * 1, and the constructor's invalidateAll raises bit 2. executeBindings walks from the view model
 * to the section to the items, treating null at any step as no items. It passes the resulting flag
 * to BindingAdapters.setVisibleOrGone for the RecyclerView.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.protocol.ItemCollection;
import com.pelmeza.client.contentgate.protocol.Section;

public class SectionItemsBinding extends AbstractSectionItemsBinding {
    private static final IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_INT_ARRAY;
    private long mDirtyFlags = -1;

    static {
        // Both are null, so mapBindings locates the two views through their binding tags alone,
        // without an include or id table.
        INCLUDES = null;

        SPARSE_INT_ARRAY = null;
    }

    public SectionItemsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, INCLUDES, SPARSE_INT_ARRAY));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 17 maps to the cell view model. Other ids report false.
        if (17 == variableId) {
            setViewModel((CellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed to super is 0), so
        // every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewModel(CellViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Notifies listeners of property 17, the same id that setVariable routes here.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CellViewModel viewModel = this.viewModel;
        boolean hasSectionItems = false;
        // 3 is 1|2, so the flag is recomputed on a new view model or a full rebind. For example, a
        // view model whose section's getItems() returns null gives false. An empty but non-null
        // collection gives true, because only null is checked.
        if ((dirtyFlags & 3) != 0) {
            Section viewModelSection = null;
            ItemCollection viewModelSectionItems = null;
            if (viewModel != null) {
                viewModelSection = viewModel.getSection();
            }
            if (viewModelSection != null) {
                viewModelSectionItems = viewModelSection.getItems();
            }
            hasSectionItems = (viewModelSectionItems) != (null);
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdapters.setVisibleOrGone(this.recyclerView, hasSectionItems);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private SectionItemsBinding(DataBindingComponent bindingComponent, View view,
                                Object [] bindings) {
        super(bindingComponent, view, 0
                , (LinearLayout) bindings[0]
                , (RecyclerView) bindings[1]
        );
        // These tags only marked the views for mapBindings, so they are cleared once the views are
        // in the array. setRootTag then attaches this binding to the root.
        this.sectionLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
