/*
 * Declares the views and bindable inputs of a primary button layout: a Button, an icon ImageView
 * and the root ConstraintLayout. Its fields hold the enabled state, click listener, text, image
 * and icon resource ids, loading flag, background drawable and text style. Subclasses implement
 * the abstract setters, storing each value in its field and deciding when a rebind is scheduled.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PrimaryButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout root;

  @Bindable
  protected Boolean mEnabled;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected CharSequence mText;

  @Bindable
  protected Integer mImageResId;

  @Bindable
  protected Integer mIconResId;

  @Bindable
  protected Boolean mLoading;

  @Bindable
  protected Drawable mIcon;

  @Bindable
  protected Integer mStyle;

  /**
   * The views come from the subclass's slot mapping; this constructor only stores them.
   */
  protected PrimaryButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView iconView, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.iconView = iconView;
    this.root = root;
  }

  public abstract void setEnabled(Boolean enabled);

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setText(CharSequence text);

  public abstract void setImageResId(Integer imageResId);

  public abstract void setIconResId(Integer iconResId);

  public abstract void setLoading(Boolean loading);

  public abstract void setIcon(Drawable icon);

  public abstract void setStyle(Integer style);
}
