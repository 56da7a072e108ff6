/*
 * Binds a content gate section layout: a LinearLayout container that holds an included section
 * header and a RecyclerView list. Each setter stores its value in a SectionListBinding field,
 * marks a dirty bit and requests a rebind. executeBindings later takes a snapshot of those bits
 * and updates only the views whose inputs changed. The model decides whether the list is shown and
 * feeds the header; the observed loading state and hasNextPage together decide the container's
 * visibility and height; pageIndex sets the list's bottom margin. The included header is
 * invalidated, checked, given the lifecycle owner and executed along with this binding.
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
import app.resources.Dimens;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.contentgate.CellFetcher;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.protocol.ItemCollection;
import com.pelmeza.client.contentgate.protocol.Section;

public class ContentGateSectionBinding extends SectionListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three binding slots; the include under the root view (slot 0) fills slot 2 with the
        // header binding inflated from content_gate_section_header.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[] {"content_gate_section_header"},
                new int[] {2},
                new int[] {LayoutIds.content_gate_section_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final SectionHeaderBinding header;

    public ContentGateSectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and returns the views and the included binding
        // in the slot order the private constructor casts: 0 container, 1 list, 2 header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentGateSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the loading-state LiveData, which setLoadingState registers
        // as field 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[1]
            );
        this.header = (SectionHeaderBinding) bindings[2];
        // Registers the header as a child binding so its binding lifecycle follows this one.
        setContainedBinding(this.header);
        // Clears the layout tags that mapBindings used to find these views.
        this.sectionContainer.setTag(null);
        this.sectionList.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask that executeBindings tests (0x25, 0x30, 0x28 and 0x20), so
                // one pass refreshes all views; the header is invalidated as well.
                mDirtyFlags = 0x20L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts, so a caller waiting on
        // hasPendingBindings sees the header's changes too.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setHasNextPage(@Nullable Boolean HasNextPage) {
        this.mHasNextPage = HasNextPage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies property listeners with the same id that setVariable maps back to this setter.
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setPageIndex(@Nullable Integer PageIndex) {
        this.mPageIndex = PageIndex;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setLoadingState(@Nullable LiveData LoadingState) {
        // Registers the LiveData as local field 0, so later value changes arrive in onFieldChange
        // and set bit 0x1 without another setter call; LiveData observation needs a lifecycle
        // owner given through setLifecycleOwner.
        updateLiveDataRegistration(0, LoadingState);
        this.mLoadingState = LoadingState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable CellViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setSectionIndex(@Nullable Integer SectionIndex) {
        // Only stores the value: it marks no dirty bit, sends no notification and requests no
        // rebind, no setVariable id reaches this setter, and executeBindings never reads
        // mSectionIndex.
        this.mSectionIndex = SectionIndex;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (23 == variableId) {
            setHasNextPage((Boolean) variable);
        }
        else if (14 == variableId) {
            setPageIndex((Integer) variable);
        }
        else if (39 == variableId) {
            setLoadingState((LiveData) variable);
        }
        else if (17 == variableId) {
            setModel((CellViewModel) variable);
        }
        else {
            // Unknown ids return false, so a caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingState((LiveData) object, fieldId);
        }
        return false;
    }
    // field id 0 means that every property of the observed object changed
    private boolean onChangeLoadingState(LiveData LoadingState, int fieldId) {
        // Any other field id is ignored and returns false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to the header so LiveData inside the included layout is observed with
        // the same lifecycle.
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass marks fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean hasNextPage = mHasNextPage;
        Integer pageIndex = mPageIndex;
        LiveData loadingState = mLoadingState;
        CellViewModel model = mModel;
        boolean noContentAndNoNextPage = false;
        CellFetcher.State loadingStateGetValue;
        boolean loadingStateGetValueNull;

        // 0x25 covers loadingState, hasNextPage and full invalidation, the three inputs of the
        // container's visibility.
        if ((dirtyFlags & 0x25L) != 0) {
            if (loadingState != null) {
                loadingStateGetValue = (CellFetcher.State) loadingState.getValue();
            } else {
                loadingStateGetValue = null;
            }
            loadingStateGetValueNull = loadingStateGetValue == null;
            if ((dirtyFlags & 0x25L) != 0) {
                if (loadingStateGetValueNull) {
                        // Bits 0x40 and 0x80 only record locally which branch the value took; they
                        // are never written back to mDirtyFlags.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        } else {
            loadingStateGetValue = null;
            loadingStateGetValueNull = false;
        }

        boolean modelGetSectionItemsNotNull;
        // 0x30 covers model and full invalidation; the items are null whenever the model or its
        // section is null, and null items hide the list.
        if ((dirtyFlags & 0x30L) != 0) {
            Section modelGetSection = null;
            if (model != null) {
                modelGetSection = model.getSection();
            }
            ItemCollection modelGetSectionItems = null;
            if (modelGetSection != null) {
                modelGetSectionItems = modelGetSection.getItems();
            }
            modelGetSectionItemsNotNull = modelGetSectionItems != null;
        } else {
            modelGetSectionItemsNotNull = false;
        }

        // a missing loading state counts like the end of a section without content
        boolean noContent = (dirtyFlags & 0x40L) != 0 && loadingStateGetValue == CellFetcher.State.END_OF_NO_CONTENT;
        if ((dirtyFlags & 0x25L) != 0) {
            if (loadingStateGetValueNull) {
                noContent = true;
            }
            if ((dirtyFlags & 0x25L) != 0) {
                // The outcome goes into 0x200 (no content) or 0x100, and only 0x200 lets
                // notHasNextPage below be computed.
                if (noContent) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        } else {
            noContent = false;
        }
        // safeUnbox turns a null hasNextPage into false, so null counts as no next page. Example:
        // state END_OF_NO_CONTENT with hasNextPage null gives noContent true, notHasNextPage true
        // and noContentAndNoNextPage true; the same state with hasNextPage true gives false.
        boolean notHasNextPage = (dirtyFlags & 0x200L) != 0 ? !safeUnbox(hasNextPage) : false;
        if ((dirtyFlags & 0x25L) != 0 && noContent) {
            noContentAndNoNextPage = notHasNextPage;
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // The header receives the model in this pass and binds it when executeBindingsOn runs
            // at the end.
            this.header.setViewModel(model);
            BindingAdapters.setVisibleOrGone(this.sectionList, modelGetSectionItemsNotNull);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            BindingAdapters.setVisibilityAndHeight(this.sectionContainer, noContentAndNoNextPage);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Both side margins are the negative of cg_standard_section_horizontal_margin, so a
            // 16px dimension gives -16px on each side; no setter touches them, so they are set
            // only on a full invalidation.
            BindingAdapters.setLeftMargin(this.sectionList, this.sectionList.getResources().getDimension(Dimens.cg_standard_section_horizontal_margin) * -1.0F);
            BindingAdapters.setRightMargin(this.sectionList, this.sectionList.getResources().getDimension(Dimens.cg_standard_section_horizontal_margin) * -1.0F);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Runs when pageIndex changes or on a full invalidation; the Integer is passed as it
            // is, null included.
            BindingAdapters.setBottomMargin(this.sectionList, pageIndex);
        }
        // Runs the header's pending bindings after this binding's own, so the model set above is
        // applied in the same pass.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadingState
        flag 2 (0x4L): hasNextPage
        flag 3 (0x8L): pageIndex
        flag 4 (0x10L): model
        flag 5 (0x20L): null
        flag 6 (0x40L): loadingState.getValue() != null
        flag 7 (0x80L): loadingState.getValue() == null
        flag 8 (0x100L): section has content
        flag 9 (0x200L): section has no content
    flag mapping end*/
}
