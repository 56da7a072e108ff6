/*
 * Declares the view handles of the search screen and four bound objects that a concrete binding
 * renders: a search input view model, a content-gate navigator, a recent-searches source and
 * tracking data. The constructor only stores views that a subclass has already located in the
 * inflated hierarchy. The bound objects are not constructor arguments. They reach the protected
 * fields only through the abstract setters that the subclass implements, so they stay null until
 * those setters run.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.search.RecentSearches;
import com.pelmeza.client.contentgate.search.SearchInputViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.ui.InterceptFrameLayout;

/**
 * Layout binding for search screen
 */
public abstract class AbstractSearchBinding extends ViewDataBinding {
    public final LinearLayout filterContainer;
    public final RecyclerView resultsList;
    public final InterceptFrameLayout interceptLayout;
    public final LinearLayout emptyContainer;
    public final PelmezaDesignSystemInput searchInput;
    public final LinearLayout suggestionsContainer;
    public final RecyclerView suggestionsList;
    /**
     * A view from the Facebook Shimmer library, which animates a shimmer effect over its children.
     */
    public final ShimmerFrameLayout shimmerLayout;
    /**
     * These four fields start null and change only when a subclass setter stores into them.
     */
    protected SearchInputViewModel viewModel;
    protected ContentGateNavigator contentGateViewModel;
    protected RecentSearches searchResultsViewModel;
    protected TrackingData trackingData;

    /**
     * Arguments are assigned one-to-one to the public final fields. Null checks are left to the
     * subclass that finds the views.
     */
    protected AbstractSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    LinearLayout filterContainer, RecyclerView resultsList,
                                    InterceptFrameLayout interceptLayout,
                                    LinearLayout emptyContainer, PelmezaDesignSystemInput searchInput,
                                    LinearLayout suggestionsContainer, RecyclerView suggestionsList,
                                    ShimmerFrameLayout shimmerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterContainer = filterContainer;
        this.resultsList = resultsList;
        this.interceptLayout = interceptLayout;
        this.emptyContainer = emptyContainer;
        this.searchInput = searchInput;
        this.suggestionsContainer = suggestionsContainer;
        this.suggestionsList = suggestionsList;
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * Each setter may receive null. Whether a dirty bit is raised and a rebind follows is decided
     * by the implementing subclass.
     */
    public abstract void setContentGateViewModel(ContentGateNavigator contentGateViewModel);

    public abstract void setSearchResultsViewModel(RecentSearches searchResultsViewModel);

    public abstract void setViewModel(SearchInputViewModel viewModel);

    public abstract void setTrackingData(TrackingData trackingData);
}
