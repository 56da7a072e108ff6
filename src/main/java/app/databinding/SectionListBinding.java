/*
 * Declares the views and bindable inputs of a section list layout: a container LinearLayout and a
 * RecyclerView, plus hasNextPage, a loading-state LiveData, a CellViewModel, a page index and a
 * section index. Subclasses implement the setters and bind these values to the two views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.contentgate.CellViewModel;

public abstract class SectionListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout sectionContainer;
  @NonNull
  public final RecyclerView sectionList;

  @Bindable
  protected Boolean mHasNextPage;

  @Bindable
  protected LiveData mLoadingState;

  @Bindable
  protected CellViewModel mModel;

  @Bindable
  protected Integer mPageIndex;

  @Bindable
  protected Integer mSectionIndex;

  protected SectionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout sectionContainer,
      RecyclerView sectionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sectionContainer = sectionContainer;
    this.sectionList = sectionList;
  }

  public abstract void setHasNextPage(Boolean hasNextPage);

  /**
   * The LiveData is raw-typed, so any value type can be passed; subclasses cast the values they
   * read.
   */
  public abstract void setLoadingState(LiveData loadingState);

  public abstract void setModel(CellViewModel model);

  /**
   * Returns the model last stored by a subclass's setModel, or null before one is set.
   */
  public CellViewModel getModel() {
    return mModel;
  }

  public abstract void setPageIndex(Integer pageIndex);

  public abstract void setSectionIndex(Integer sectionIndex);
}
