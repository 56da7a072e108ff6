/*
 * Abstract data-binding base for the reader sheet layout, holding final references to its thirteen
 * views and three protected bound variables. A concrete subclass implements the three setters.
 * That subclass stores the variable, marks it dirty and later pushes derived values to these
 * views. The views are fixed at construction, and the variables are replaced through the setters.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import com.pelmeza.client.reader.ReaderArticleSheetViewController;
import com.pelmeza.client.reader.ReaderContentViewModel;
import com.pelmeza.client.reader.ReaderContentViewModel2;
import com.pelmeza.client.render.ReaderViewPager;

public abstract class ReaderSheetBaseBinding extends ViewDataBinding {

  /**
   * Notification view whose data, layout bias and close handler are set by the subclass's
   * executeBindings.
   */
  public final PelmezaDesignSystemNotification bookmarkNotification;

  public final ConstraintLayout bookmarkContainer;

  public final FrameLayout bottomBar;

  public final ConstraintLayout buttonsLayout;

  public final ImageButton articleButton;

  public final ImageButton articleButtonRight;

  public final Button articleTextButton;

  public final FrameLayout fadeView;

  public final View shadeView;

  public final View dividerView;

  public final FrameLayout progressFrame;

  public final ProgressBar progressBar;

  public final ReaderViewPager pager;

  /**
   * Controller handed on to the included article sheet binding by the subclass.
   */
  protected ReaderArticleSheetViewController viewController;

  /**
   * Article model forwarded to the included sheet; it is not read directly by this layout's own
   * views.
   */
  protected ReaderContentViewModel article;

  /**
   * Source of the overlay and zoom LiveData values that the subclass observes.
   */
  protected ReaderContentViewModel2 viewModel;

  /**
   * The parameters come in a different order from the field declarations, and each argument is
   * assigned to the field of the same name, so subclasses must pass views in this parameter order.
   */
  protected ReaderSheetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonsLayout, ImageButton articleButton, ImageButton articleButtonRight,
      Button articleTextButton, FrameLayout fadeView, ReaderViewPager pager,
      FrameLayout bottomBar, PelmezaDesignSystemNotification bookmarkNotification,
      ConstraintLayout bookmarkContainer, View shadeView, View dividerView,
      FrameLayout progressFrame, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsLayout = buttonsLayout;
    this.articleButton = articleButton;
    this.articleButtonRight = articleButtonRight;
    this.articleTextButton = articleTextButton;
    this.fadeView = fadeView;
    this.pager = pager;
    this.bottomBar = bottomBar;
    this.bookmarkNotification = bookmarkNotification;
    this.bookmarkContainer = bookmarkContainer;
    this.shadeView = shadeView;
    this.dividerView = dividerView;
    this.progressFrame = progressFrame;
    this.progressBar = progressBar;
  }

  public abstract void setViewController(ReaderArticleSheetViewController viewController);

  public abstract void setArticle(ReaderContentViewModel article);

  public abstract void setViewModel(ReaderContentViewModel2 viewModel);
}
