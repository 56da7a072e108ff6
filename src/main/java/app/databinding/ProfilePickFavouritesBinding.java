/*
 * Declares the view references and the view-model slot for a pick-favourites profile layout; a
 * concrete subclass supplies the inflated views through the constructor and implements
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesViewModel;

public abstract class ProfilePickFavouritesBinding extends ViewDataBinding {
  
  @NonNull
  public final FrameLayout container;
  
  @NonNull
  public final ImageView icon;
  
  @NonNull
  public final View divider;
  
  @NonNull
  public final TextView titleView;
  
  /**
   * A binding for an included button layout rather than a View, so its own setters and
   * invalidation apply to it.
   */
  @NonNull
  public final PrimaryButtonBinding primaryButton;
  
  @NonNull
  public final TextView subtitleView;

  /**
   * Nullable, and unset until setViewModel is called.
   */
  @Nullable
  protected ProfilePickFavouritesViewModel viewModel;

  protected ProfilePickFavouritesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageView icon, View divider, TextView titleView,
      PrimaryButtonBinding primaryButton, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.divider = divider;
    this.titleView = titleView;
    this.primaryButton = primaryButton;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(@Nullable ProfilePickFavouritesViewModel viewModel);

}
