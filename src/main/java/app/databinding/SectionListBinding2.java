/*
 * Declares the views and variables of a section list: a title, a container and a RecyclerView,
 * plus a cell view model, a link and a cell-state LiveData. Only the view model has a getter here;
 * the other variables are set through abstract setters alone.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.protocol.Link;

public abstract class SectionListBinding2 extends ViewDataBinding {
  
  @NonNull
  public final TextView titleView;
  
  @NonNull
  public final LinearLayout container;
  
  @NonNull
  public final RecyclerView recyclerView;

  @Nullable
  protected CellViewModel viewModel;

  @Nullable
  protected Link link;

  /**
   * Kept as a raw LiveData; SectionListBindingImpl casts its value to CellFetcher.State when it
   * reads it.
   */
  @Nullable
  protected LiveData cellState;

  protected SectionListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, LinearLayout container, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable CellViewModel viewModel);

  @Nullable
  public CellViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setLink(@Nullable Link link);

  public abstract void setCellState(@Nullable LiveData cellState);

}
