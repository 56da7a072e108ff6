package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout profile_dialog (the profile dialog's frame; its sub-fragments go in frameLayout_fragmentContainer). */
public abstract class ProfileDialogBinding extends ViewDataBinding {

  protected ProfileDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
