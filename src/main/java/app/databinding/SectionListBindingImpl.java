/*
 * Binds a content section as a list: an included section header, a title that opens a link and a
 * RecyclerView, all inside a container that stays hidden until the cell has content. Three setters
 * store the view model, the link or the cell-state LiveData, mark a dirty bit and request a
 * rebind. The LiveData is also observed, so a new state value marks its bit through onFieldChange.
 * executeBindings takes and clears the bits, updates only the affected views, passes the view
 * model on to the header binding and flushes it in the same pass.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;
import app.resources.StringIds;
import com.pelmeza.client.contentgate.CellFetcher;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.ItemCollection;
import com.pelmeza.client.contentgate.protocol.Link;
import com.pelmeza.client.contentgate.protocol.Section;

public class SectionListBindingImpl extends SectionListBinding2 implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, includes the section-header layout, which mapBindings places in slot 3
        // of four.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"content_gate_section_header"},
            new int[] {3},
            new int[] {com.pelmeza.client.LayoutIds.content_gate_section_header});
        sViewsWithIds = null;
    }
    
    
    /**
     * Bits: 0x1 means cell state, 0x2 view model, 0x4 link and 0x8 full rebind; executeBindings
     * adds 0x10 to 0x80 from the values it reads. No view update tests 0x4, because the link is
     * read only when the title is clicked.
     */
    private long dirtyFlags = -1;
    private final SectionHeaderBinding sectionHeader;
  
  private final View.OnClickListener moreClickListener;

    public SectionListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SectionListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means slot 0 holds the observed cell-state LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.titleView.setTag(null);
        this.sectionHeader = (SectionHeaderBinding) bindings[3];
        // Makes the header a child binding so it is rebound together with this one.
        setContainedBinding(this.sectionHeader);
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
    // listeners
    this.moreClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
    invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        // The header is invalidated too, so a full rebind also redraws it.
        sectionHeader.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (sectionHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setViewModel((CellViewModel) variable);
        }
        else if (38 == variableId) {
            setLink((Link) variable);
        }
        else if (39 == variableId) {
            setCellState((LiveData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCellStateChanged((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * A change with fieldId 0 marks the state bit and returns true so that a rebind follows; other
     * field ids are ignored.
     */
    private boolean onCellStateChanged(LiveData CellStateLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycle_owner) {
        super.setLifecycleOwner(lifecycle_owner);
        sectionHeader.setLifecycleOwner(lifecycle_owner);
    }
    @Override
    public void setViewModel(@Nullable CellViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setLink(@Nullable Link link) {
        this.link = link;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setCellState(@Nullable LiveData cellState) {
        // Moves the observer from any previous LiveData to this one before storing it, so only the
        // current state triggers rebinds.
        updateLiveDataRegistration(0, cellState);
        this.cellState = cellState;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData cellState = this.cellState;
        CellViewModel viewModel = this.viewModel;
        String titleText = null;
        boolean containerGone = false;
        CellFetcher.State cellStateValue;
        boolean cellStateValueNull;
        // Runs on a state change or a full rebind; a null LiveData counts the same as a null
        // value.
        if ((dirtyFlags & 0x9L) != 0) {
            if (cellState != null) {
                cellStateValue = (CellFetcher.State) cellState.getValue();
            } else {
                cellStateValue = null;
            }
            cellStateValueNull = cellStateValue == null;
            if ((dirtyFlags & 0x9L) != 0) {
                if (cellStateValueNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            cellStateValue = null;
            cellStateValueNull = false;
        }
        String linkTitle;
        boolean linkNotNull;
        boolean itemCollectionNotNull;
        boolean linkTitleNull;
        // Runs on a view-model change or a full rebind; a null anywhere along the view model,
        // section and link leaves the derived values null or false.
        if ((dirtyFlags & 0xAL) != 0) {
            Section viewModelSection;
            if (viewModel != null) {
                viewModelSection = viewModel.getSection();
            } else {
                viewModelSection = null;
            }
            Link sectionLink;
            ItemCollection itemCollection;
            if (viewModelSection != null) {
                sectionLink = viewModelSection.getLink();
                itemCollection = viewModelSection.getItems();
            } else {
                itemCollection = null;
                sectionLink = null;
            }
            if (sectionLink != null) {
                linkTitle = sectionLink.getTitle();
            } else {
                linkTitle = null;
            }
            linkNotNull = sectionLink != null;
            itemCollectionNotNull = itemCollection != null;
            linkTitleNull = linkTitle == null;
            if ((dirtyFlags & 0xAL) != 0) {
                dirtyFlags |= linkTitleNull ? 0x80L : 0x40L;
            }
        } else {
            linkTitle = null;
            itemCollectionNotNull = false;
            linkNotNull = false;
            linkTitleNull = false;
        }
        if ((dirtyFlags & 0xAL) != 0) {
            // a section link without a title falls back to the generic label
            titleText = linkTitleNull ? titleView.getResources().getString(StringIds.str_all_categories) : linkTitle;
        }
        // Compared only when the state is non-null, which bit 0x10 marks.
        boolean cellStateValueEndOfNoContent = (dirtyFlags & 0x10L) != 0
                && cellStateValue == CellFetcher.State.END_OF_NO_CONTENT;
        if ((dirtyFlags & 0x9L) != 0) {
            // Example: a null state hides the container, END_OF_NO_CONTENT hides it, and any other
            // value shows it.
            containerGone = cellStateValueNull ? true : cellStateValueEndOfNoContent;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener never changes, so it is attached only on a full rebind.
            this.titleView.setOnClickListener(this.moreClickListener);
        }
        if ((dirtyFlags & 0xAL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
            // The title shows only when the section has a link, even though its text falls back to
            // a generic label when that link has no title.
            BindingAdapters.setVisibleOrGone(this.titleView, linkNotNull);
            // Hands the same view model to the header, whose own setter marks it dirty;
            // executeBindingsOn below then applies it in this pass.
            this.sectionHeader.setViewModel(viewModel);
            BindingAdapters.setVisibleOrGone(this.recyclerView, itemCollectionNotNull);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            BindingAdapters.setGoneIfTrue(this.container, containerGone);
        }
        ViewDataBinding.executeBindingsOn(sectionHeader);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pelmeza.client.contentgate.protocol.Link link = this.link;
        com.pelmeza.client.contentgate.CellViewModel viewModel = this.viewModel;

        if (viewModel != null) {
            ContentGateNavigator viewModelContextOpener = viewModel.getContextOpener();
            if (viewModelContextOpener != null) {
                // Opens the link variable set through setLink, not the section's own link, with
                // the "all_categories" label; a null view model or opener makes the click do
                // nothing.
                viewModelContextOpener.openLinkWithTitle(link, "all_categories", viewModel.getSectionTrackingData());
            }
        }
    }
}
