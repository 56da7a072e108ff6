/*
 * Declares the views and the three variables of a section header: a nullable showMore flag, a
 * nullable cell view model and an int top padding, each set through an abstract setter.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.CellViewModel;

public abstract class SectionHeaderBinding extends ViewDataBinding {
  
  @NonNull
  public final FrameLayout headerLayout;
  
  @NonNull
  public final TextView headerTitle;
  
  @NonNull
  public final TextView headerAction;

  /**
   * Boxed so that it can be null.
   */
  @Nullable
  protected Boolean showMore;

  @Nullable
  protected CellViewModel viewModel;

  /**
   * A primitive, so it is 0 until setTopPadding is called.
   */
  protected int topPadding;

  protected SectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout headerLayout, TextView headerTitle, TextView headerAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.headerTitle = headerTitle;
    this.headerAction = headerAction;
  }

  public abstract void setShowMore(@Nullable Boolean showMore);

  public abstract void setViewModel(@Nullable CellViewModel viewModel);

  public abstract void setTopPadding(int topPadding);

}
