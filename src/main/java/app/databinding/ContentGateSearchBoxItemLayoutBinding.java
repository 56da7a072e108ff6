package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.SearchBox;
import com.pelmeza.client.contentgate.protocol.Section;
import com.pelmeza.client.contentgate.search.RecentSearches;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;

import java.util.List;

import app.binding.BindingAdapters;

/**
 * Binding of layout/content_gate_search_box_item_layout: the search input (showing the query, a click opens the
 * search box) above the list of recent searches for that search box.
 */
public class ContentGateSearchBoxItemLayoutBinding extends SearchBinding {

    private long mDirtyFlags = -1L;

    public ContentGateSearchBoxItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ContentGateSearchBoxItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (LinearLayout) bindings[0],
                (RecyclerView) bindings[2],
                (PelmezaDesignSystemInput) bindings[1]);
        this.rootLayout.setTag(null);
        this.resultsRecyclerView.setTag(null);
        this.input.setTag(null);
        setRootTag(root);
        this.input.getPelmezaDesignSystemInputEditText().setOnClickListener(v -> openSearchBox());
        invalidateAll();
    }

    private void openSearchBox() {
        CellViewModel viewModel = mViewModel;
        TrackingData trackingData = mTrackingData;
        if (viewModel == null || trackingData == null) {
            return;
        }
        ContentGateNavigator navigator = viewModel.getContextOpener();
        SearchBox searchBox = searchBoxOf(viewModel);
        if (navigator != null && searchBox != null) {
            navigator.openSearchBox(searchBox, trackingData, false);
        }
    }

    @Nullable
    private static SearchBox searchBoxOf(@Nullable CellViewModel viewModel) {
        Section section = viewModel != null ? viewModel.getSection() : null;
        return section != null ? section.getSearch_box() : null;
    }

    @Override
    public void setViewModel(@Nullable CellViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setSearchState(@Nullable RecentSearches searchState) {
        mSearchState = searchState;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setQueryLiveData(@Nullable MutableLiveData queryLiveData) {
        mQueryLiveData = queryLiveData;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setTrackingData(@Nullable TrackingData trackingData) {
        mTrackingData = trackingData;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0xfL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            SearchBox searchBox = searchBoxOf(mViewModel);
            LiveData<List<com.pelmeza.client.contentgate.protocol.SearchSuggestion>> suggestions =
                    mSearchState != null && searchBox != null ? mSearchState.suggestionsFor(searchBox) : null;
            updateLiveDataRegistration(0, suggestions);
            List items = suggestions != null ? suggestions.getValue() : null;
            if (items != null) {
                BindingAdapters.setRecyclerItems(this.resultsRecyclerView, items);
            }
            this.input.setPelmezaDesignSystemInputHint(searchBox != null ? searchBox.getHint() : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.input.setPelmezaDesignSystemInputText(mQueryLiveData);
        }
    }
}
