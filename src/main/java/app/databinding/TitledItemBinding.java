/*
 * Abstract data-binding base for a list item with a title, a subtitle and an icon, holding final
 * references to four views and five protected variables. Subclasses implement the setters for
 * title, icon resource and subtitle. titleColor and backgroundRes have no abstract setter in this
 * class.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitledItemBinding extends ViewDataBinding {

  public final TextView titleText;

  public final ImageView icon;

  public final RelativeLayout container;

  public final TextView subtitleText;

  protected String title;

  protected Integer iconResId;

  protected Integer titleColor;

  protected String subtitle;

  protected Integer backgroundRes;

  /**
   * Each view argument is stored in the field of the same name; _localFieldCount goes to the
   * parent class.
   */
  protected TitledItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView icon, RelativeLayout container, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.icon = icon;
    this.container = container;
    this.subtitleText = subtitleText;
  }

  public abstract void setTitle(String title);

  public abstract void setIconRes(Integer iconResId);

  public abstract void setSubtitle(String subtitle);
}
