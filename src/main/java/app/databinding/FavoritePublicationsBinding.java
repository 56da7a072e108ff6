/*
 * Declares what the favourites screen binding exposes: the included empty-state binding and the
 * grid RecyclerView, both set once in the constructor, plus a click listener and an items LiveData
 * kept in protected fields. Subclasses implement the two setters and decide how the values reach
 * the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FavoritePublicationsBinding extends ViewDataBinding {

  @NonNull
  public final ActionCardBindingBase emptyStateBinding;

  @NonNull
  public final RecyclerView favoritesGrid;

  protected View.OnClickListener clickListener;

  protected LiveData itemsData;

  protected FavoritePublicationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ActionCardBindingBase emptyStateBinding, @NonNull RecyclerView favoritesGrid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStateBinding = emptyStateBinding;
    this.favoritesGrid = favoritesGrid;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setItemsData(@Nullable LiveData itemsData);
}
