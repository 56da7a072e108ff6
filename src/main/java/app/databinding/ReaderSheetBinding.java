/*
 * Binds the reader sheet layout and embeds an included article-sheet binding inside its bottom
 * bar. The three setters store a variable, set a dirty bit and request a rebind. executeBindings
 * then snapshots those bits and pushes only the affected values. It sends the controller and
 * article to the included binding and the overlay data and zoom bias to the notification view. Two
 * LiveData values from the view model are registered as local fields 0 and 1, so their changes
 * come back through onFieldChange and set dirty bits 0x1 and 0x2. A Function0 callback created
 * once in the constructor routes notification close events to clearOverlay on the current view
 * model.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.designsystem.modal.NotificationData;

import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import com.pelmeza.client.render.ReaderViewPager;

public class ReaderSheetBinding extends ReaderSheetBaseBinding implements com.pelmeza.client.generated.callback.Function0.Listener {

  /**
   * Slot 2 (the bottom bar frame) holds the included reader_article_sheet layout, whose binding
   * lands in slot 5.
   */
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIds;
  static {
    includes = new IncludedLayouts(14);
    includes.setIncludes(2, new String[]{"reader_article_sheet"}, new int[]{5}, new int[]{com.pelmeza.client.LayoutIds.reader_article_sheet});
    viewIds = new SparseIntArray();
    viewIds.put(com.pelmeza.client.ViewIds.reader_bottombar, 4);
    viewIds.put(com.pelmeza.client.ViewIds.pager, 6);
    viewIds.put(com.pelmeza.client.ViewIds.reader_fade_view, 7);
    viewIds.put(com.pelmeza.client.ViewIds.article_buttons_layout, 8);
    viewIds.put(com.pelmeza.client.ViewIds.article_view_text_button, 9);
    viewIds.put(com.pelmeza.client.ViewIds.article_view_button, 10);
    viewIds.put(com.pelmeza.client.ViewIds.article_view_button_right, 11);
    viewIds.put(com.pelmeza.client.ViewIds.reader_progressbar, 12);
    viewIds.put(com.pelmeza.client.ViewIds.reader_bookmark_notification_container, 13);
  }

  /**
   * Dirty bits: 0x1 overlay LiveData, 0x2 zoom LiveData, 0x4 article, 0x8 viewModel, 0x10
   * viewController, 0x20 full rebind.
   */
  private long dirtyFlags = -1;

  private final ReaderArticleSheetBaseBinding readerArticleSheet;

  /**
   * Built once in the constructor and attached to the notification only on a full rebind, since it
   * never changes.
   */
  private final kotlin.jvm.functions.Function0 closeCallback;

  public ReaderSheetBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIds));
  }

  /**
   * 0x20 is part of every mask tested in executeBindings, so the next pass rebinds everything; the
   * included sheet is invalidated too so it rebinds with this one.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x20L;
    }
    readerArticleSheet.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included sheet also counts, because it is executed at the end of this
    // binding's pass.
    if (readerArticleSheet.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The bits are copied and cleared under the lock, so changes that arrive while binding set
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.pelmeza.client.reader.ReaderContentViewModel article = this.article;
    com.pelmeza.client.reader.ReaderContentViewModel2 viewModel = this.viewModel;
    com.pelmeza.client.reader.ReaderArticleSheetViewController viewController = this.viewController;
    // Defaults used when viewModel or its LiveData is null: zoom bias 0f and no notification data.
    float androidxDatabindingViewDataBindingSafeUnboxViewModelZoomState1 = 0f;
    app.designsystem.modal.NotificationData androidxDatabindingViewDataBindingSafeUnboxViewModelOverlayState = null;
    androidx.lifecycle.LiveData<app.designsystem.modal.NotificationData> viewModelOverlayState = null;
    java.lang.Float viewModelZoomState = null;
    androidx.lifecycle.LiveData<java.lang.Float> viewModelZoomState1 = null;

    // 0x2b is 0x20|0x8|0x2|0x1, meaning a LiveData is read only after a full rebind, a new
    // viewModel, or a change in one of the two LiveData values.
    if ((dirtyFlags & 0x2bL) != 0) {

      if ((dirtyFlags & 0x29L) != 0) {
        if (viewModel != null) {
          // read viewModel.overlayStateAlias
          viewModelOverlayState = viewModel.overlayStateAlias;
        }
        // Registers the current overlay LiveData as local field 0, so its later changes arrive in
        // onFieldChange case 0.
        updateLiveDataRegistration(0, viewModelOverlayState);

        if (viewModelOverlayState != null) {
          // read viewModel.overlayStateAlias.getValue()
          androidxDatabindingViewDataBindingSafeUnboxViewModelOverlayState = viewModelOverlayState.getValue();
        }
      }
      if ((dirtyFlags & 0x2aL) != 0) {

        if (viewModel != null) {
          // read viewModel.zoomState
          viewModelZoomState1 = viewModel.zoomState;
        }
        // Registered as local field 1, which onFieldChange routes to onProgressChanged.
        updateLiveDataRegistration(1, viewModelZoomState1);

        if (viewModelZoomState1 != null) {
          // read viewModel.zoomState.getValue()
          viewModelZoomState = viewModelZoomState1.getValue();
        }

        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.zoomState.getValue())
        androidxDatabindingViewDataBindingSafeUnboxViewModelZoomState1 = ViewDataBinding.safeUnbox(viewModelZoomState);
      }
    }
    // 0x30 is a full rebind or a new controller (0x10).
    if ((dirtyFlags & 0x30L) != 0) {

      this.readerArticleSheet.setController(viewController);
    }
    // 0x24 is a full rebind or a new article (0x4).
    if ((dirtyFlags & 0x24L) != 0) {

      this.readerArticleSheet.setViewModel(article);
    }
    if ((dirtyFlags & 0x2aL) != 0) {

      app.binding.BindingAdapters.setLayoutBias(this.bookmarkNotification, androidxDatabindingViewDataBindingSafeUnboxViewModelZoomState1);
    }
    if ((dirtyFlags & 0x29L) != 0) {

      this.bookmarkNotification.setPelmezaDesignSystemNotificationData(androidxDatabindingViewDataBindingSafeUnboxViewModelOverlayState);
    }
    if ((dirtyFlags & 0x20L) != 0) {

      this.bookmarkNotification.setPelmezaDesignSystemNotificationOnClose(this.closeCallback);
    }
    // Runs the included sheet's pending bindings after this layout's values have been pushed to
    // it.
    ViewDataBinding.executeBindingsOn(readerArticleSheet);
  }
  /**
   * Sets the overlay bit only when the reported id is 0; returning true tells the base class that
   * a rebind is needed.
   */
  private boolean onNotificationDataChanged(MutableLiveData<NotificationData> viewModelOverlayState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern as the overlay handler, but for the zoom LiveData, setting bit 0x2.
   */
  private boolean onProgressChanged(MutableLiveData<Float> viewModelZoomState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 86, 87 and 88 route to the three setters; any other id leaves the binding unchanged and
    // returns false.
    if (86 == variableId) {
      setViewController((com.pelmeza.client.reader.ReaderArticleSheetViewController) variable);
    }
    else if (87 == variableId) {
      setArticle((com.pelmeza.client.reader.ReaderContentViewModel) variable);
    }
    else if (88 == variableId) {
      setViewModel((com.pelmeza.client.reader.ReaderContentViewModel2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int isChanged) {
    // Case numbers match the slots passed to updateLiveDataRegistration: 0 for overlay, 1 for
    // zoom.
    switch(localFieldId) {
      case 0:
        return onNotificationDataChanged((MutableLiveData<NotificationData>) object, isChanged);
      case 1:
        return onProgressChanged((MutableLiveData<Float>) object, isChanged);
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included sheet needs the same owner to observe its own LiveData.
    this.readerArticleSheet.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setViewController(com.pelmeza.client.reader.ReaderArticleSheetViewController viewController) {
    // Like the other two setters, this only records the value and a dirty bit; the views change
    // later in executeBindings.
    this.viewController = viewController;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    this.notifyPropertyChanged(86);
    super.requestRebind();
  }

  @Override
  public void setArticle(com.pelmeza.client.reader.ReaderContentViewModel article) {
    this.article = article;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    this.notifyPropertyChanged(87);
    super.requestRebind();
  }

  @Override
  public void setViewModel(com.pelmeza.client.reader.ReaderContentViewModel2 viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    this.notifyPropertyChanged(88);
    super.requestRebind();
  }

  @Override
  public final kotlin.Unit _internalCallbackInvoke(int sourceId) {
    com.pelmeza.client.reader.ReaderContentViewModel2 viewModel = this.viewModel;

    if (viewModel != null) {

      viewModel.clearOverlay();
    }
    return null;
  }

  private ReaderSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 matches the two LiveData registrations.
    super(bindingComponent, root, 2
        , (ConstraintLayout) bindings[8]
        , (ImageButton) bindings[10]
        , (ImageButton) bindings[11]
        , (Button) bindings[9]
        , (FrameLayout) bindings[1]
        , (ReaderViewPager) bindings[6]
        , (FrameLayout) bindings[2]
        , (PelmezaDesignSystemNotification) bindings[3]
        , (ConstraintLayout) bindings[13]
        , (View) bindings[4]
        , (View) bindings[7]
        , (FrameLayout) bindings[0]
        , (ProgressBar) bindings[12]
        );
    // Clearing the binding tags on these views keeps them from being mapped again.
    this.fadeView.setTag(null);
    this.readerArticleSheet = (ReaderArticleSheetBaseBinding) bindings[5];
    // Registers the included sheet as a child of this binding.
    setContainedBinding(this.readerArticleSheet);
    this.bottomBar.setTag(null);
    this.bookmarkNotification.setTag(null);
    this.progressFrame.setTag(null);
    setRootTag(root);
    // source id 1 is passed back to onBookmarkClose when the notification is closed
    this.closeCallback = new com.pelmeza.client.generated.callback.Function0(this, 1);
    // Schedules the first full bind with bit 0x20.
    invalidateAll();
  }
}
