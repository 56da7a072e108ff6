/*
 * Declares the views and bindable inputs of a publication header layout: a title TextView, an
 * included PublicationHeaderBinding3 for the selected edition and a PublicationHeaderLogoView,
 * plus a ContentGateNavigator publication and a PublicationHeaderViewModel. Subclasses implement
 * both setters and decide how each value reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;
import com.pelmeza.client.ui.PublicationHeaderLogoView;

public abstract class PublicationHeaderBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * Included binding: the subclass forwards values to it and runs its bindings.
   */
  @NonNull
  public final PublicationHeaderBinding3 selectedEdition;

  @NonNull
  public final PublicationHeaderLogoView logo;

  @Bindable
  protected ContentGateNavigator mPublication;

  @Bindable
  protected PublicationHeaderViewModel mViewModel;

  protected PublicationHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, PublicationHeaderBinding3 selectedEdition, PublicationHeaderLogoView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.selectedEdition = selectedEdition;
    this.logo = logo;
  }

  public abstract void setPublication(ContentGateNavigator publication);

  public abstract void setViewModel(PublicationHeaderViewModel viewModel);
}
