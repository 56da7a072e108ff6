/*
 * Exposes a layout's LinearLayout as the public container field on top of ProfileDialogBinding,
 * passing the component, root and field count straight through.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearContainerBinding extends ProfileDialogBinding {
  @NonNull
  public final LinearLayout container;

  protected LinearContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
