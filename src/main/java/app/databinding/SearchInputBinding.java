/*
 * Binds the search screen: a text input, a result-count row, a suggestions area, a results list, a
 * filter container and a loading shimmer. Four variables arrive through setVariable, and each
 * setter sets one bit from 0x20 to 0x100. Five LiveData values read from them are observed in
 * slots 0 to 4, and onFieldChange turns their changes into bits 0x1 to 0x10. executeBindings
 * re-reads only what its masks mark dirty, re-registers the current LiveData and then updates the
 * views. Bit 0x200 from invalidateAll also runs the one-time input setup, and a tap on the empty
 * container calls the view model's openSeeAll.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.SearchBox;
import com.pelmeza.client.contentgate.search.RecentSearches;
import com.pelmeza.client.contentgate.search.SearchInputViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.ui.InterceptFrameLayout;
import com.pelmeza.client.utils.CollectionUtils;
import app.resources.Drawables;
import app.resources.StringIds;

import java.util.List;

public class SearchInputBinding extends AbstractSearchBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray tmp = new SparseIntArray();
        // Slots 9 and 10 are found by these view ids; slots 0 to 8 are the tagged views that the
        // constructor maps and clears.
        tmp.put(ViewIds.search_aid_section, 9);
        tmp.put(ViewIds.search_suggestions_recycler_view, 10);
        sViewsWithIds = tmp;
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    @NonNull
    private final TextView mResultCountText;
    @NonNull
    private final LinearLayout mSuggestionsContainer;
    private final View.OnClickListener mClickListener;

    public SearchInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots in all, matching the highest index, 10, that the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SearchInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed here is the number of observed LiveData slots, 0 to 4, that onFieldChange
        // handles.
        super(bindingComponent, root, 5, (LinearLayout) bindings[7],
            (RecyclerView) bindings[8], (InterceptFrameLayout) bindings[9], (LinearLayout) bindings[3],
            (PelmezaDesignSystemInput) bindings[1], (LinearLayout) bindings[2],
            (RecyclerView) bindings[10], (ShimmerFrameLayout) bindings[5]
        );
        mRootView = (LinearLayout) bindings[0];
        mRootView.setTag(null);
        mResultCountText = (TextView) bindings[4];
        mResultCountText.setTag(null);
        mSuggestionsContainer = (LinearLayout) bindings[6];
        mSuggestionsContainer.setTag(null);
        filterContainer.setTag(null);
        resultsList.setTag(null);
        emptyContainer.setTag(null);
        searchInput.setTag(null);
        suggestionsContainer.setTag(null);
        shimmerLayout.setTag(null);
        setRootTag(root);
        mClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings, apart from the derived bits 0x400 and
                // 0x2000, includes 0x200, so this one bit makes the next pass recompute
                // everything.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 19, 96, 101 and 120 go to the four setters, and any other id returns false.
        if (19 == variableId) {
            setContentGateViewModel((ContentGateNavigator) variable);
        }
        else if (96 == variableId) {
            setSearchResultsViewModel((com.pelmeza.client.contentgate.search.RecentSearches) variable);
        }
        else if (101 == variableId) {
            setViewModel((com.pelmeza.client.contentgate.search.SearchInputViewModel) variable);
        }
        else if (120 == variableId) {
            setTrackingData((TrackingData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // localFieldId is the slot that the matching updateLiveDataRegistration call in
            // executeBindings used, so the cases must stay aligned with those slot numbers.
            case 0 :
                return onChangeSearchResults((LiveData) object, fieldId);
            case 1 :
                return onChangeShouldShowSuggestions((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeSearchBoxText((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeLoading((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeSuggestions((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * This helper and the four after it handle only fieldId 0: each sets its own bit and returns
     * true to ask for a rebind, and any other fieldId returns false.
     */
    private boolean onChangeSearchResults(LiveData searchResults, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShouldShowSuggestions(androidx.lifecycle.LiveData shouldShowSuggestions, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSearchBoxText(MutableLiveData searchBoxText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoading(MutableLiveData loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSuggestions(LiveData suggestions, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setContentGateViewModel(@Nullable ContentGateNavigator contentGateViewModel) {
        this.contentGateViewModel = contentGateViewModel;
        synchronized(this) {
            // No mask in executeBindings includes 0x100; the navigator is read only by the click
            // callback.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setSearchResultsViewModel(@Nullable com.pelmeza.client.contentgate.search.RecentSearches searchResultsViewModel) {
        this.searchResultsViewModel = searchResultsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.pelmeza.client.contentgate.search.SearchInputViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    public void setTrackingData(@Nullable TrackingData trackingData) {
        this.trackingData = trackingData;
        synchronized(this) {
            // As with 0x100, bit 0x20 appears in no mask, so tracking data affects only the click
            // callback.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so changes that arrive during the pass
        // set bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchBox searchBoxData = null;
        java.lang.String hint = null;
        java.lang.Boolean shouldShowSuggestions = null;
        // The view model and the recent-searches source are read once at the start, so the whole
        // pass works from the same two objects.
        com.pelmeza.client.contentgate.search.SearchInputViewModel key = viewModel;
        boolean integrationLoading = false;
        java.lang.String valueStr = null;
        java.lang.String allSearchResults = null;
        com.pelmeza.client.contentgate.search.RecentSearches data = searchResultsViewModel;
        LiveData shouldShowSuggestions_ = null;
        LiveData browseSearchResults = null;
        MutableLiveData searchBoxText = null;
        LiveData integrationIsLoading = null;
        java.lang.Boolean integrationSuggestionsLoading = null;
        boolean browseEmpty = false;
        LiveData searchBoxSuggestions = null;
        boolean shouldShowSuggestions_1 = false;
        List browseSearchSuggestions = null;
        List searchResults = null;
        boolean searchResultsEmpty = false;
        boolean showShimmer = false;
        // 0x2df covers setup 0x200, recent searches 0x80, view model 0x40 and the four LiveData
        // bits 0x1 to 0x10. It leaves out only the tracking-data and navigator bits, which drive
        // no view.
        if ((dirtyFlags & 0x2dfL) != 0) {
            if ((dirtyFlags & 0x2d0L) != 0) {
                if (key != null) {
                    // read viewModel.searchBox
                    searchBoxData = key.getSearchBox();
                }
                if ((dirtyFlags & 0x240L) != 0) {
                    if (searchBoxData != null) {
                        // read viewModel.searchBox.hint
                        hint = searchBoxData.getHint();
                    }
                }
            }
            if ((dirtyFlags & 0x2d2L) != 0) {
                if (key != null) {
                    // read viewModel.shouldShowSuggestions
                    shouldShowSuggestions_ = key.getShouldShowSuggestions();
                }
                // Slot 1 now observes the current instance, or nothing if it is null, so later
                // value changes come back as bit 0x2.
                this.updateLiveDataRegistration(1, shouldShowSuggestions_);
                if (shouldShowSuggestions_ != null) {
                    // read viewModel.shouldShowSuggestions.getValue()
                    shouldShowSuggestions = (java.lang.Boolean) shouldShowSuggestions_.getValue();
                }
                // A null Boolean unboxes to false here, so a missing value is treated as "do not
                // show suggestions" when the branch below is chosen.
                shouldShowSuggestions_1 = ViewDataBinding.safeUnbox(shouldShowSuggestions);
                if((dirtyFlags & 0x2d2L) != 0) {
                    if(shouldShowSuggestions_1) {
                            // 0x800 or 0x400 records the branch; the 0x400 block further down runs
                            // only when suggestions are not shown.
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x244L) != 0) {
                if (key != null) {
                    // read viewModel.searchBoxText
                    searchBoxText = key.getSearchBoxText();
                }
                this.updateLiveDataRegistration(2, searchBoxText);
                if (searchBoxText != null) {
                    // read viewModel.searchBoxText.getValue()
                    valueStr = (java.lang.String) searchBoxText.getValue();
                }
                // The count text is rebuilt from the string resource with the typed text as its
                // format argument whenever the text, the view model or setup is dirty.
                allSearchResults = mResultCountText.getResources().getString(StringIds.str_search_all_results, valueStr);
            }
            if ((dirtyFlags & 0x249L) != 0) {
                if (key != null) {
                    // read viewModel.isLoading
                    integrationIsLoading = key.getLoading();
                }
                this.updateLiveDataRegistration(3, integrationIsLoading);
                if (integrationIsLoading != null) {
                    // read viewModel.isLoading.getValue()
                    integrationSuggestionsLoading = (java.lang.Boolean) integrationIsLoading.getValue();
                }
                // As above, a null loading value counts as not loading, which selects bit 0x1000
                // and skips the results read below.
                integrationLoading = ViewDataBinding.safeUnbox(integrationSuggestionsLoading);
                if((dirtyFlags & 0x249L) != 0) {
                    if(integrationLoading) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x2d0L) != 0) {
            // searchBoxData was filled by the 0x2d0 block above under the same mask. With no
            // recent-searches source, the suggestions stay null and slot 4 stops observing.
            if (data != null) {
                // read searchResultsViewModel.suggestionsFor(viewModel.searchBox)
                searchBoxSuggestions = data != null?data.suggestionsFor(searchBoxData):null;
            }
            this.updateLiveDataRegistration(4, searchBoxSuggestions);
            if (searchBoxSuggestions != null) {
                // read searchResultsViewModel.suggestionsFor(viewModel.searchBox).getValue()
                browseSearchSuggestions = (List) searchBoxSuggestions.getValue();
            }
        }
        // Reached only when shouldShowSuggestions was false on this pass. It re-reads the
        // suggestions so browseEmpty reflects the current list: an empty or null list gives true.
        if ((dirtyFlags & 0x400L) != 0) {
            if (key != null) {
                // read viewModel.searchBox
                searchBoxData = key.getSearchBox();
            }
            if (data != null) {
                // read searchResultsViewModel.suggestionsFor(viewModel.searchBox)
                searchBoxSuggestions = data.suggestionsFor(searchBoxData);
            }
            this.updateLiveDataRegistration(4, searchBoxSuggestions);
            if (searchBoxSuggestions != null) {
                // read searchResultsViewModel.suggestionsFor(viewModel.searchBox).getValue()
                browseSearchSuggestions = (List) searchBoxSuggestions.getValue();
            }
            // read CollectionUtils.isNullOrEmpty(searchResultsViewModel.suggestionsFor(viewModel.searchBox).getValue())
            browseEmpty = CollectionUtils.isNullOrEmpty(browseSearchSuggestions);
        }
        // Reached only while loading, so results are read and slot 0 is re-registered only on
        // loading passes; otherwise searchResultsEmpty stays false.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (key != null) {
                // read viewModel.searchResults
                browseSearchResults = key.getSuggestions();
            }
            this.updateLiveDataRegistration(0, browseSearchResults);
            if (browseSearchResults != null) {
                // read viewModel.searchResults.getValue()
                searchResults = (List) browseSearchResults.getValue();
            }
            // A null list leaves searchResultsEmpty false, so the shimmer stays hidden when there
            // is no results value at all.
            if (searchResults != null) {
                // read viewModel.searchResults.getValue().isEmpty()
                searchResultsEmpty = searchResults.isEmpty();
            }
        }
        // When the 0x2d2 group is dirty, shown suggestions force browseEmpty true and hidden ones
        // keep the value from the 0x400 block. For example, hidden suggestions with an empty list
        // give true and the filter container is gone, while a non-empty list gives false and it
        // stays.
        if ((dirtyFlags & 0x2d2L) != 0) {
            if(shouldShowSuggestions_1){
                browseEmpty = true;
            }
        } else {
            browseEmpty = false;
        }
        // the shimmer shows only while loading with no results yet
        if ((dirtyFlags & 0x249L) != 0 && integrationLoading) {
            showShimmer = searchResultsEmpty;
        }
        if ((dirtyFlags & 0x244L) != 0) {
            TextViewBindingAdapter.setText(this.mResultCountText, allSearchResults);
            // The input receives the LiveData object itself, not its current string.
            this.searchInput.setPelmezaDesignSystemInputText(searchBoxText);
        }
        if ((dirtyFlags & 0x2d2L) != 0) {
            // This only runs under the same mask that decided browseEmpty, so the reset to false
            // in the else branch never reaches the view.
            BindingAdapters.setGoneIfTrue(this.filterContainer, browseEmpty);
        }
        if ((dirtyFlags & 0x2d0L) != 0) {
            BindingAdapters.setRecyclerItems(this.resultsList, browseSearchSuggestions);
        }
        // These fixed settings (auto focus, two search icons, the search IME action, autocomplete
        // input type and a 99-character limit) are applied only on a setup pass.
        if ((dirtyFlags & 0x200L) != 0) {
            this.emptyContainer.setOnClickListener(mClickListener);
            this.searchInput.setPelmezaDesignSystemInputAutoFocusEnabled(true);
            this.searchInput.setPelmezaDesignSystemInputIconDrawable(AppCompatResources.getDrawable(this.searchInput.getContext(), Drawables.rds_ic_search));
            this.searchInput.setPelmezaDesignSystemInputIconDrawableFocused(AppCompatResources.getDrawable(this.searchInput.getContext(), Drawables.pelmeza_design_system_icon_search_yellow));
            this.searchInput.setPelmezaDesignSystemInputImeOptions("actionSearch");
            this.searchInput.setPelmezaDesignSystemInputInputType("textAutoComplete");
            this.searchInput.setPelmezaDesignSystemInputMaxLength(99);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            this.searchInput.setPelmezaDesignSystemInputHint(hint);
        }
        if ((dirtyFlags & 0x242L) != 0) {
            // The boxed value is passed as is, so setVisibleOrGone receives null when the view
            // model has no value yet.
            BindingAdapters.setVisibleOrGone(this.suggestionsContainer, shouldShowSuggestions);
        }
        if ((dirtyFlags & 0x249L) != 0) {
            // This shares the 0x249 mask used to compute showShimmer, so the view always gets the
            // value computed on the same pass.
            BindingAdapters.setVisibleOrGone(this.shimmerLayout, showShimmer);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceView, android.view.View callbackArg_0) {
        // contentGateViewModel
        com.pelmeza.client.contentgate.ContentGateNavigator contentGateViewModel = this.contentGateViewModel;
        // viewModel
        com.pelmeza.client.contentgate.search.SearchInputViewModel viewModel = this.viewModel;
        // trackingData
        com.pelmeza.client.TrackingData trackingData = this.trackingData;

        // With no view model a tap does nothing; the navigator and tracking data are passed along
        // even when null.
        if (viewModel != null) {
            viewModel.openSeeAll(contentGateViewModel, trackingData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
