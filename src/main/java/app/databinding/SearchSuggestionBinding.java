package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.ContextOpener;
import com.pelmeza.client.contentgate.SearchSuggestionAdapter;
import com.pelmeza.client.contentgate.protocol.Publication;
import com.pelmeza.client.contentgate.protocol.SearchBox;
import com.pelmeza.client.contentgate.protocol.SearchSuggestion;

/**
 * Binding of a search suggestion row (the root TextView): shows the suggested publication or query; a click opens
 * it, a long click hands it to the item remover.
 */
public class SearchSuggestionBinding extends ViewDataBinding {

    public final TextView suggestionText;

    @Nullable
    protected ContextOpener mContextOpener;
    @Nullable
    protected SearchBox mSearchBox;
    @Nullable
    protected SearchSuggestionAdapter.ItemRemover mItemRemover;
    @Nullable
    protected SearchSuggestion mSearchSuggestion;
    @Nullable
    protected TrackingData mTrackingData;

    private long mDirtyFlags = 0x1L;

    public SearchSuggestionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.suggestionText = (TextView) root;
        setRootTag(root);
        root.setOnClickListener(v -> onClick());
        root.setOnLongClickListener(v -> onLongClick());
        invalidateAll();
    }

    private void onClick() {
        SearchSuggestion suggestion = mSearchSuggestion;
        ContextOpener opener = mContextOpener;
        TrackingData trackingData = mTrackingData;
        if (suggestion == null || opener == null || trackingData == null) {
            return;
        }
        Publication publication = suggestion.getPublication();
        if (publication != null) {
            opener.openPublication(publication, trackingData, false);
        } else if (mSearchBox != null && suggestion.getSearch_suggestion() != null) {
            opener.openSearchQuery(mSearchBox, suggestion.getSearch_suggestion(), trackingData);
        }
    }

    private boolean onLongClick() {
        if (mItemRemover == null || mSearchSuggestion == null || mTrackingData == null) {
            return false;
        }
        mItemRemover.onRemove(mSearchSuggestion, mTrackingData);
        return true;
    }

    public void setContextOpener(@Nullable ContextOpener contextOpener) {
        mContextOpener = contextOpener;
    }

    public void setSearchBox(@Nullable SearchBox searchBox) {
        mSearchBox = searchBox;
    }

    public void setItemRemover(@Nullable SearchSuggestionAdapter.ItemRemover itemRemover) {
        mItemRemover = itemRemover;
    }

    public void setTrackingData(@Nullable TrackingData trackingData) {
        mTrackingData = trackingData;
    }

    public void setSearchSuggestion(@Nullable SearchSuggestion searchSuggestion) {
        mSearchSuggestion = searchSuggestion;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
