/*
 * Holds typed references to the bound views of a refer-a-friend screen, including design-system
 * input and notification widgets and an included primary button, plus a nullable view model. A
 * subclass passes the views to the constructor in a fixed order and supplies setViewModel; callers
 * reach the views through the public final fields instead of looking them up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import com.pelmeza.client.referafriend.ReferAFriendViewModel;

public abstract class ReferAFriendBinding extends ViewDataBinding {
  
  @NonNull
  public final Button button;
  
  @NonNull
  public final View spacer;
  
  @NonNull
  public final TextView messageView;
  
  @NonNull
  public final ImageView imageView;
  
  @NonNull
  public final TextView subtitleView;
  
  @NonNull
  public final PelmezaDesignSystemInput input;
  
  @NonNull
  public final ConstraintLayout rootLayout;
  
  @NonNull
  public final ScrollView scrollView;
  
  /**
   * A nested binding for an included layout, not a View; its setters drive the button's own views.
   */
  @NonNull
  public final PrimaryButtonBinding primaryButton;
  
  @NonNull
  public final PelmezaDesignSystemNotification notification;
  
  @NonNull
  public final TextView footerView;

  @Nullable
  protected ReferAFriendViewModel viewModel;

  /**
   * Each parameter goes to the field of the same name, so callers must keep this order: several
   * share a type, such as the three TextViews, and a swap would still compile.
   */
  protected ReferAFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, View spacer, TextView messageView, ImageView imageView, TextView subtitleView,
      PelmezaDesignSystemInput input, ConstraintLayout rootLayout, ScrollView scrollView,
      PrimaryButtonBinding primaryButton, PelmezaDesignSystemNotification notification,
      TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.spacer = spacer;
    this.messageView = messageView;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
    this.input = input;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.primaryButton = primaryButton;
    this.notification = notification;
    this.footerView = footerView;
  }

  public abstract void setViewModel(@Nullable ReferAFriendViewModel viewModel);

}
