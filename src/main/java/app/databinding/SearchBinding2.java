/*
 * Declares the bindable state of a search view: a navigator used as search config, search
 * callbacks, a search box, a list of suggestions, a single suggestion and tracking data. Each
 * value is held in a protected nullable field and replaced through its abstract setter, so the
 * subclass decides how a change reaches the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.SearchBox;
import com.pelmeza.client.contentgate.protocol.SearchSuggestion;
import com.pelmeza.client.contentgate.search.SearchSuggestionAdapter;

import java.util.List;

public abstract class SearchBinding2 extends ViewDataBinding {

    @Nullable
    protected ContentGateNavigator mSearchConfig;
    @Nullable
    protected SearchSuggestionAdapter.SearchCallbacks mSearchCallbacks;
    @Nullable
    protected SearchBox mSearchBox;
    /**
     * This is a raw List with no element type, so nothing here restricts what it holds.
     */
    @Nullable
    protected List mSuggestions;
    @Nullable
    protected SearchSuggestion mSearchSuggestion;
    @Nullable
    protected TrackingData mTrackingData;

    protected SearchBinding2(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSearchConfig(@Nullable ContentGateNavigator searchConfig);

    public abstract void setSuggestions(@Nullable List suggestions);

    public abstract void setSearchCallbacks(@Nullable SearchSuggestionAdapter.SearchCallbacks searchCallbacks);

    public abstract void setSearchBox(@Nullable SearchBox searchBox);

    public abstract void setSearchSuggestion(@Nullable SearchSuggestion searchSuggestion);

    public abstract void setTrackingData(@Nullable TrackingData trackingData);
}
