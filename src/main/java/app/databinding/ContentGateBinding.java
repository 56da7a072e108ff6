/*
 * Binds the content-gate screen to a ContentActions object. It observes three LiveData values from
 * that object and uses them to switch the filter controls, the list height and five included
 * empty-state layouts, and it routes clicks on the carousel title to refresh. Each change sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * recomputes only the groups whose mask they hit. The included bindings are invalidated, given the
 * lifecycle owner and executed together with this one.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.BindingAdapters;
import com.pelmeza.client.contentgate.ContentContextFragment;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.StringIds;

public class ContentGateBinding extends ContentContextBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    /**
     * Five included layouts, all nested in binding slot 1, go into slots 5 to 9; the first two
     * share one layout id, so slots 5 and 6 are separate instances of the same layout.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view ids to slots 10 to 14 of the 15-entry array that mapBindings fills.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(15);
        includes.setIncludes(1,
                new String[] { "content_gate_context_default_empty_state", "content_gate_context_default_empty_state",
                        "my_content_empty_state", "content_gate_parental_control_empty_state",
                        "content_gate_no_content_for_profile" },
                new int[] { 5, 6, 7, 8, 9 },
                new int[] { com.pelmeza.client.LayoutIds.content_gate_context_default_empty_state,
                        com.pelmeza.client.LayoutIds.content_gate_context_default_empty_state,
                        com.pelmeza.client.LayoutIds.my_content_empty_state,
                        com.pelmeza.client.LayoutIds.content_gate_parental_control_empty_state,
                        com.pelmeza.client.LayoutIds.content_gate_no_content_for_profile });
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.pelmeza.client.ViewIds.empty_state, 10);
        viewsWithIds.put(com.pelmeza.client.ViewIds.filter_controls, 11);
        viewsWithIds.put(com.pelmeza.client.ViewIds.carousel_status_item_icon, 12);
        viewsWithIds.put(com.pelmeza.client.ViewIds.carousel_status_item_title, 13);
        viewsWithIds.put(com.pelmeza.client.ViewIds.carousel_status_item_body, 14);
    }

    /**
     * Created once in the constructor and attached to the carousel title on each full rebind.
     */
    private final View.OnClickListener clickListener;
    private final TextView carouselTitle;
    private final TextBindingBase emptyState;
    private final TextBindingBase categoryEmptyState;
    private final ActionCardBindingBase savedArticlesState;
    private final PageTextBaseBinding parentalControlState;
    private final SingleTextBaseBinding noProfileContentState;

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 16. Bit 1 marks
     * slot 0 (getErrorLiveData), bit 2 slot 1 (getStateLiveData), bit 4 slot 2 (getErrorLiveData
     * again), bit 8 a new ContentActions and bit 16 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ContentGateBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills a 15-entry array using includes and
        // viewsWithIds; the private constructor then casts the entries by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }

    private ContentGateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 matches the three LiveData slots registered in executeBindings.
        // Each index cast here must match the view type in that slot, or a ClassCastException is
        // thrown.
        super(bindingComponent, root, 3, (TextView) bindings[14], (ImageView) bindings[12],
                (TextView) bindings[13], (LinearLayout) bindings[2], (ConstraintLayout) bindings[1],
                (RecyclerView) bindings[4], (ComposeView) bindings[10],
                (FrameLayout) bindings[11],
                (SwipeRefreshLayout) bindings[0]);
        // Clears the tags that mapBindings used to locate these views.
        this.filterControls.setTag(null);
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        // Each included binding is registered as contained, so its rebind requests are routed
        // through this binding.
        this.emptyState = (TextBindingBase) bindings[5];
        setContainedBinding(this.emptyState);
        this.categoryEmptyState = (TextBindingBase) bindings[6];
        setContainedBinding(this.categoryEmptyState);
        this.savedArticlesState = (ActionCardBindingBase) bindings[7];
        setContainedBinding(this.savedArticlesState);
        this.parentalControlState = (PageTextBaseBinding) bindings[8];
        setContainedBinding(this.parentalControlState);
        this.noProfileContentState = (SingleTextBaseBinding) bindings[9];
        setContainedBinding(this.noProfileContentState);
        this.carouselTitle = (TextView) bindings[3];
        this.carouselTitle.setTag(null);
        this.swipeRefresh.setTag(null);
        // Lets the root view be resolved back to this binding.
        setRootTag(root);
        // Source id 1 is handed back to _internalCallbackOnClick, which ignores it because this is
        // the only click callback.
        this.clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        // Sets bit 16 so the first pass applies the padding, the static texts and the click
        // listener.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 0. Only fieldId 0 sets bit 1 and returns true to
     * request a rebind; any other id returns false and changes nothing.
     */
    private boolean onChangeEmptyFlag(LiveData emptyFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 counterpart of onChangeEmptyFlag, setting bit 2.
     */
    private boolean onChangeReasonData(LiveData reasonData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 counterpart, setting bit 4.
     */
    private boolean onChangeFilterFlag(LiveData filterFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending LiveData or variable bits are dropped. Nothing
            // is lost, because bit 16 alone matches every mask tested in executeBindings.
            this.mDirtyFlags = 16;
        }
        // Included bindings are invalidated as well, so they also rebind in full.
        emptyState.invalidateAll();
        categoryEmptyState.invalidateAll();
        savedArticlesState.invalidateAll();
        parentalControlState.invalidateAll();
        noProfileContentState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, because executeBindings runs those
        // bindings in the same pass.
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        if (categoryEmptyState.hasPendingBindings()) {
            return true;
        }
        if (savedArticlesState.hasPendingBindings()) {
            return true;
        }
        if (parentalControlState.hasPendingBindings()) {
            return true;
        }
        if (noProfileContentState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 125 is the only variable id this binding accepts; for any other id the value is ignored
        // and false is returned.
        if (125 == variableId) {
            setContentContext((ContentContextFragment.ContentActions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; any slot other than 0, 1
        // or 2 returns false.
        switch (localFieldId) {
        case 0:
            return onChangeEmptyFlag((LiveData) object, fieldId);
        case 1:
            return onChangeReasonData((LiveData) object, fieldId);
        case 2:
            return onChangeFilterFlag((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Every included binding receives the same owner; the LiveData registered here only
        // delivers changes once an owner is set.
        super.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
        categoryEmptyState.setLifecycleOwner(lifecycleOwner);
        savedArticlesState.setLifecycleOwner(lifecycleOwner);
        parentalControlState.setLifecycleOwner(lifecycleOwner);
        noProfileContentState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setContentContext(ContentContextFragment.ContentActions contentContext) {
        // Stored before the dirty bit is set, so the pass scheduled below sees the new object.
        this.contentContext = contentContext;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int v, View callbackArg_0) {
        // The field is read once into a local, so the null check and the call use the same object;
        // with no context, the click does nothing.
        ContentContextFragment.ContentActions contentContext = this.contentContext;
        if (contentContext != null) {
            contentContext.refresh();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock; bits set by changes during this pass
            // stay in mDirtyFlags and trigger a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentContextFragment.ContentActions contentContext = this.contentContext;
        String reasonDataGetValue = null;
        LiveData emptyFlag = null;
        Boolean emptyFlagGetValue = null;
        LiveData filterFlag = null;
        Boolean filterFlagGetValue = null;
        boolean stringEqualsNoResultsFoundContent = false;
        boolean stringEqualsNoSaveArticlesContent = false;
        boolean stringEqualsParentalControlContent = false;
        boolean reasonDataNull = false;
        boolean stringEqualsNoResultsInCategoryContent = false;
        boolean stringEqualsNoContentForProfileContent = false;
        int recyclerViewHeight = 0;
        LiveData reasonData = null;
        // 0x1f covers bits 1, 2, 4, 8 and 16, so any change enters here; each sub-mask below
        // combines one LiveData bit with 8 and 16.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 16, 8 and 1, so slot 0 is re-read on a full rebind, on a new context or on
            // its own change. Example: dirtyFlags of 2 skips this block and also skips the
            // matching view update further down.
            if ((dirtyFlags & 0x19L) != 0) {

                if (contentContext != null) {
                    // read contentContext.getErrorLiveData()
                    emptyFlag = contentContext.getErrorLiveData();
                }
                // Registers the LiveData in slot 0 and replaces any earlier one; when there is no
                // context, null is passed and the registration is dropped.
                updateLiveDataRegistration(0, emptyFlag);

                // The value is cast to Boolean and is null while the LiveData holds no value.
                if (emptyFlag != null) {
                    // read contentContext.getStateLiveData().getValue()
                    emptyFlagGetValue = (Boolean) emptyFlag.getValue();
                }
            }
            // 0x1a is 16, 8 and 2: the state LiveData block.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (contentContext != null) {
                    // read contentContext.getStateLiveData()
                    reasonData = contentContext.getStateLiveData();
                }
                // Slot 1 registration; the value of this LiveData is cast to String below.
                updateLiveDataRegistration(1, reasonData);

                // The five flags below call equals on the literal, so a null reason makes all of
                // them false and any string makes at most one true. The same null test chooses
                // recyclerViewHeight: -2 when the reason is null, 0 otherwise. Example:
                // "no-saved-articles" gives a height of 0 and sets only the saved-articles flag.
                if (reasonData != null) {
                    // read contentContext.getErrorLiveData().getValue()
                    reasonDataGetValue = (String) reasonData.getValue();
                }

                // read ("no-search-results").equals(contentContext.getErrorLiveData().getValue())
                stringEqualsNoResultsFoundContent = ("no-search-results").equals(reasonDataGetValue);
                // read ("no-results-in-category").equals(contentContext.getErrorLiveData().getValue())
                stringEqualsNoResultsInCategoryContent = ("no-results-in-category").equals(reasonDataGetValue);
                // read ("no-saved-articles").equals(contentContext.getErrorLiveData().getValue())
                stringEqualsNoSaveArticlesContent = ("no-saved-articles").equals(reasonDataGetValue);
                // read contentContext.getErrorLiveData().getValue() == null
                reasonDataNull = reasonDataGetValue == null;
                // read ("parental-control").equals(contentContext.getErrorLiveData().getValue())
                stringEqualsParentalControlContent = ("parental-control").equals(reasonDataGetValue);
                // read ("no-content-for-profile").equals(contentContext.getErrorLiveData().getValue())
                stringEqualsNoContentForProfileContent = ("no-content-for-profile").equals(reasonDataGetValue);
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (reasonDataNull) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // read contentContext.getErrorLiveData().getValue() == null ? -2 : 0
                recyclerViewHeight = ((reasonDataNull) ? (-2) : (0));
            }
            // 0x1c is 16, 8 and 4: slot 2, whose value is cast to Boolean like slot 0.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (contentContext != null) {
                    // read contentContext.getErrorLiveData()
                    filterFlag = contentContext.getErrorLiveData();
                }
                updateLiveDataRegistration(2, filterFlag);

                if (filterFlag != null) {
                    // read contentContext.getStateLiveData().getValue()
                    filterFlagGetValue = (Boolean) filterFlag.getValue();
                }
            }
        }
        // filterControls is driven from two slots: its height from the slot 0 value here and its
        // visibility from the slot 2 value below.
        if ((dirtyFlags & 0x19L) != 0) {
            BindingAdapters.setHeightMatchOrZero(this.filterControls, emptyFlagGetValue);

        }
        if ((dirtyFlags & 0x1cL) != 0) {
            BindingAdapters.setVisibleOrGone(this.filterControls, filterFlagGetValue);
        }
        // Bit 16 only, so values that do not depend on the context are applied once per full
        // invalidate. Horizontal padding is the section margin minus the item side margin, and
        // bottom padding is the button height plus its bottom padding, all in pixels from
        // getDimension. Example: margins of 24 and 8 give 16 on each side.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingAdapter.setPaddingStart(this.recyclerView,
                    this.recyclerView.getResources().getDimension(Dimens.cg_standard_section_horizontal_margin)
                            - this.recyclerView.getResources().getDimension(Dimens.cg_standard_item_side_margin));
            ViewBindingAdapter.setPaddingEnd(this.recyclerView,
                    this.recyclerView.getResources().getDimension(Dimens.cg_standard_section_horizontal_margin)
                            - this.recyclerView.getResources().getDimension(Dimens.cg_standard_item_side_margin));
            ViewBindingAdapter.setPaddingBottom(this.recyclerView,
                    this.recyclerView.getResources().getDimension(Dimens.pelmeza_design_system_primary_button_height)
                            + this.recyclerView.getResources().getDimension(Dimens.pelmeza_design_system_dialog_button_bottom_padding));
            this.emptyState.setText(getRoot().getResources().getString(StringIds.no_results_found));
            this.categoryEmptyState.setText(getRoot().getResources().getString(StringIds.no_category_results_found));
            this.savedArticlesState.setIcon(AppCompatResources.getDrawable(getRoot().getContext(),
                            Drawables.pelmeza_design_system_icon_bookmark_white_outlined));
            this.savedArticlesState
                    .setSubtitle(getRoot().getResources().getString(StringIds.find_bookmarked_articles));
            this.savedArticlesState.setTitle(getRoot().getResources().getString(StringIds.str_saved_articles));
            this.parentalControlState.setPrimaryText(getRoot().getResources().getString(StringIds.empty_state_parental_control_message));
            this.parentalControlState.setSecondaryText(getRoot().getResources().getString(StringIds.empty_state_parental_control_title));
            this.noProfileContentState.setText(getRoot().getResources().getString(StringIds.no_content_for_profile));
            // Attaches the constructor's listener, so a click calls refresh on whatever context is
            // current at that moment.
            this.carouselTitle.setOnClickListener(this.clickListener);
        }
        // Uses the same mask as the state block, so the list height and all five empty states are
        // updated together from one reason value.
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.setLayoutHeight(this.recyclerView, recyclerViewHeight);
            BindingAdapters.setVisibleOrGone(this.emptyState.getRoot(), stringEqualsNoResultsFoundContent);
            BindingAdapters.setVisibleOrGone(this.categoryEmptyState.getRoot(), stringEqualsNoResultsInCategoryContent);
            BindingAdapters.setVisibleOrGone(this.savedArticlesState.getRoot(), stringEqualsNoSaveArticlesContent);
            BindingAdapters.setVisibleOrGone(this.parentalControlState.getRoot(), stringEqualsParentalControlContent);
            BindingAdapters.setVisibleOrGone(this.noProfileContentState.getRoot(), stringEqualsNoContentForProfileContent);
        }
        // Included bindings run after this binding's own updates, so the texts set above reach
        // their views in the same pass.
        ViewDataBinding.executeBindingsOn(emptyState);
        ViewDataBinding.executeBindingsOn(categoryEmptyState);
        ViewDataBinding.executeBindingsOn(savedArticlesState);
        ViewDataBinding.executeBindingsOn(parentalControlState);
        ViewDataBinding.executeBindingsOn(noProfileContentState);
    }

}
