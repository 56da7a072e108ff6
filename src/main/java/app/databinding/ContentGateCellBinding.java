/*
 * Abstract data-binding base for a content-gate cell that holds fixed references to the cell's
 * eight views and four protected bound variables. A concrete subclass supplies the four abstract
 * setters, which store each variable and decide how it reaches the views. The view fields are
 * final and set once by the constructor. The variables stay null until a setter is called.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.ui.FitLinesTextView;
import com.pelmeza.client.viewmodel.ItemDecorationState;

public abstract class ContentGateCellBinding extends ViewDataBinding {

  public final LinearLayout root;

  public final ImageView image;

  public final FitLinesTextView title;

  public final ConstraintLayout container;

  public final FrameLayout frame;

  public final ImageView icon;

  public final ImageView lockIcon;

  public final FrameLayout overlay;

  /**
   * Cell size taken from the adapter; it is only stored here, and any effect on layout is left to
   * the subclass's binding code.
   */
  protected CellAdapter.CellSize cellItem;

  protected CellViewModel contentGateItem;

  protected ItemDecorationState viewModel;

  protected TrackingData trackingData;

  /**
   * Each view argument is copied into the field of the same name; _localFieldCount tells the
   * parent class how many observable fields a subclass may register.
   */
  protected ContentGateCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, ImageView image, FitLinesTextView title, ConstraintLayout container,
      FrameLayout frame, ImageView icon, ImageView lockIcon, FrameLayout overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.image = image;
    this.title = title;
    this.container = container;
    this.frame = frame;
    this.icon = icon;
    this.lockIcon = lockIcon;
    this.overlay = overlay;
  }

  public abstract void setCellItem(CellAdapter.CellSize cellItem);

  public abstract void setContentGateItem(CellViewModel contentGateItem);

  public abstract void setViewModel(ItemDecorationState viewModel);

  public abstract void setTrackingData(TrackingData trackingData);
}
