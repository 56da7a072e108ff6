/*
 * Declares what a carousel status item binding exposes: three view references (body, icon, title)
 * set once by the constructor, plus a state LiveData, an enabled LiveData and a click Runnable
 * held in protected fields. The setters are abstract, so a subclass decides how each new value is
 * observed and when the views are refreshed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

public abstract class CarouselStatusItemBinding2 extends ViewDataBinding {

  protected LiveData stateLiveData;

  protected LiveData enabledLiveData;

  protected Runnable clickAction;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  protected CarouselStatusItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView body, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.icon = icon;
    this.title = title;
  }

  public abstract void setEnabledLiveData(@Nullable LiveData enabledLiveData);

  public abstract void setStateLiveData(@Nullable LiveData stateLiveData);

  public abstract void setClickAction(@Nullable Runnable clickAction);
}
