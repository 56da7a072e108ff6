package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.Publication;
import com.pelmeza.client.contentgate.protocol.SearchBox;
import com.pelmeza.client.contentgate.protocol.SearchSuggestion;
import com.pelmeza.client.contentgate.search.SearchSuggestionAdapter;

import java.util.List;

/**
 * Binding of layout/content_gate_search_suggestion_layout (the root TextView): shows the suggested publication or
 * query; a click opens the publication or searches the query, a long click hands it to the search callbacks.
 */
public class ContentGateSearchSuggestionLayoutBinding extends SearchBinding2 {

    private final TextView suggestionText;

    private long mDirtyFlags = 0x1L;

    public ContentGateSearchSuggestionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.suggestionText = (TextView) root;
        this.suggestionText.setTag(null);
        setRootTag(root);
        root.setOnClickListener(v -> onClick());
        root.setOnLongClickListener(v -> onLongClick());
        invalidateAll();
    }

    private void onClick() {
        SearchSuggestion suggestion = mSearchSuggestion;
        ContentGateNavigator navigator = mSearchConfig;
        TrackingData trackingData = mTrackingData;
        if (suggestion == null || navigator == null || trackingData == null) {
            return;
        }
        Publication publication = suggestion.getPublication();
        if (publication != null) {
            navigator.openPublication(publication, trackingData, false);
        } else if (mSearchBox != null && suggestion.getSearch_suggestion() != null) {
            navigator.submitSearch(mSearchBox, suggestion.getSearch_suggestion(), trackingData);
        }
    }

    private boolean onLongClick() {
        if (mSearchCallbacks == null || mSearchSuggestion == null || mTrackingData == null) {
            return false;
        }
        mSearchCallbacks.onSuggestionClick(mSearchSuggestion, mTrackingData);
        return true;
    }

    @Override
    public void setSearchConfig(@Nullable ContentGateNavigator searchConfig) {
        mSearchConfig = searchConfig;
    }

    @Override
    public void setSuggestions(@Nullable List suggestions) {
        mSuggestions = suggestions;
    }

    @Override
    public void setSearchCallbacks(@Nullable SearchSuggestionAdapter.SearchCallbacks searchCallbacks) {
        mSearchCallbacks = searchCallbacks;
    }

    @Override
    public void setSearchBox(@Nullable SearchBox searchBox) {
        mSearchBox = searchBox;
    }

    @Override
    public void setSearchSuggestion(@Nullable SearchSuggestion searchSuggestion) {
        mSearchSuggestion = searchSuggestion;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            SearchSuggestion suggestion = mSearchSuggestion;
            String text = null;
            if (suggestion != null) {
                Publication publication = suggestion.getPublication();
                text = publication != null && publication.getTitle() != null
                        ? publication.getTitle() : suggestion.getSearch_suggestion();
            }
            suggestionText.setText(text);
        }
    }
}
