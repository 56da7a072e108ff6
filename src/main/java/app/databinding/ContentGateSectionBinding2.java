/*
 * Binds a content section made of an included section header, a RecyclerView and an outer
 * LinearLayout to two inputs: a CellViewModel and a LiveData of CellFetcher.State. The view model
 * decides whether the list is shown and is forwarded to the header binding. The state LiveData
 * decides the visibility and height of the outer layout. Setters and LiveData changes set bits in
 * mDirtyFlags and request a rebind; executeBindings clears the bits, re-derives only the values
 * whose bits are set, then runs the header's own pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.contentgate.CellFetcher;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.protocol.Section;

public class ContentGateSectionBinding2 extends ContentListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Three binding slots are used. The header layout is included under slot 0 (the
        // LinearLayout), and its binding is stored in slot 2.
        includes = new ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(
                0,
                new String[]{"content_gate_section_header"},
                new int[]{2},
                new int[]{LayoutIds.content_gate_section_header});
        viewIds = null;
    }

    @Nullable
    private final SectionHeaderBinding contentGateSectionHeader;
    /**
     * Dirty bits: 0x1 means the items LiveData changed or was replaced, 0x2 means the view model
     * was replaced, and 0x4 means a full rebind.
     */
    private long mDirtyFlags;

    private ContentGateSectionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Slot 1 is the RecyclerView and slot 0 is the root LinearLayout. One local field is
        // reserved for the items LiveData.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[1]
                , (LinearLayout) bindings[0]
        );
        this.mDirtyFlags = -1L;
        this.recyclerView.setTag(null);
        this.contentGateSectionHeader = (SectionHeaderBinding) bindings[2];
        // Links the header binding to this one as its container.
        setContainedBinding(this.contentGateSectionHeader);
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public ContentGateSectionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The header is invalidated too, so a full rebind refreshes both layouts.
        contentGateSectionHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending work for this binding.
        if (contentGateSectionHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner down to the header binding.
        contentGateSectionHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 39 routes to setItems and id 17 routes to setViewModel. The cast throws
        // ClassCastException if the object has the wrong type.
        if (39 == variableId) {
            setItems((LiveData<CellFetcher.State>) variable);
        }
        else if (17 == variableId) {
            setViewModel((CellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((LiveData<CellFetcher.State>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(LiveData<CellFetcher.State> data, int fieldId) {
        // field id 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CellViewModel viewModel = mViewModel;
        LiveData<CellFetcher.State> items = mItems;
        Section viewModelSection = null;
        boolean viewModelSectionItemsNotNull = false;
        boolean itemsNull = false;
        CellFetcher.State itemsValue = null;

        // Mask 0x6 means a view-model change or a full rebind. The list is shown only when the
        // view model's section has non-null items; a null view model or a null section leaves it
        // hidden.
        if ((dirtyFlags & 0x6L) != 0) {

            if (viewModel != null) {
                // read viewModel.section
                viewModelSection = viewModel.getSection();
            }

            if (viewModelSection != null) {
                // read viewModel.section.items
                Object viewModelSectionItems = viewModelSection.getItems();

                // read viewModel.section.items != null
                viewModelSectionItemsNotNull = (viewModelSectionItems) != (null);
            }
        }
        // Mask 0x5 means an items change or a full rebind. A null LiveData and a null current
        // value both make itemsNull true.
        if ((dirtyFlags & 0x5L) != 0) {

            if (items != null) {
                // read items.value
                itemsValue = items.getValue();
            }

            // read items.value == null
            itemsNull = (itemsValue) == (null);
            if ((dirtyFlags & 0x5L) != 0) {
                if (itemsNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }

        boolean itemsValueEndOfNoContent = false;
        // The layout flag is true when the state is null; otherwise it is true only for
        // END_OF_NO_CONTENT. Example: a state equal to END_OF_NO_CONTENT gives true, and any other
        // non-null state gives false.
        if ((dirtyFlags & 0x5L) != 0) {

            if (itemsNull) {
                itemsValueEndOfNoContent = false;
            } else {
                // read items.value == END_OF_NO_CONTENT
                itemsValueEndOfNoContent = (itemsValue) == (CellFetcher.State.END_OF_NO_CONTENT);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.setVisibleOrGone(this.recyclerView, viewModelSectionItemsNotNull);
            // The header receives the view model whenever it changes and is rendered by
            // executeBindingsOn at the end of this method.
            this.contentGateSectionHeader.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setVisibilityAndHeight(this.layout, itemsNull ? true : itemsValueEndOfNoContent);
        }
        // Runs the header's pending bindings on every pass, even when only this binding's items
        // bit was set.
        ViewDataBinding.executeBindingsOn(contentGateSectionHeader);
    }

    @Override
    public void setItems(@Nullable LiveData items) {
        // Registering before storing moves the observation for local field 0 to the new LiveData,
        // so its emissions reach onChangeData.
        updateLiveDataRegistration(0, items);
        this.mItems = items;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CellViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
}
