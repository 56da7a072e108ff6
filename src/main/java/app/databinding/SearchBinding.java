/*
 * Declares the search screen's views, which are a root LinearLayout, a results RecyclerView and a
 * custom input view, and four bindable inputs whose setters a subclass implements: a cell view
 * model, the recent-search state, a MutableLiveData for the query and the tracking data.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.search.RecentSearches;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;

public abstract class SearchBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView resultsRecyclerView;
    @NonNull
    public final PelmezaDesignSystemInput input;
    protected com.pelmeza.client.contentgate.CellViewModel mViewModel;
    protected com.pelmeza.client.contentgate.search.RecentSearches mSearchState;
    /**
     * Declared without a type argument, so callers must cast the values they read from it.
     */
    protected MutableLiveData mQueryLiveData;
    protected com.pelmeza.client.TrackingData mTrackingData;

    /**
     * The views arrive already cast, matched by parameter order; the fields are public and final
     * and stay fixed for the life of the binding.
     */
    protected SearchBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView resultsRecyclerView
        , com.pelmeza.client.rds.PelmezaDesignSystemInput input
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.resultsRecyclerView = resultsRecyclerView;
        this.input = input;
    }
    public abstract void setViewModel(@Nullable com.pelmeza.client.contentgate.CellViewModel ViewModel);

    public abstract void setSearchState(@Nullable com.pelmeza.client.contentgate.search.RecentSearches SearchState);

    public abstract void setQueryLiveData(@Nullable MutableLiveData QueryLiveData);

    public abstract void setTrackingData(@Nullable com.pelmeza.client.TrackingData TrackingData);
}
