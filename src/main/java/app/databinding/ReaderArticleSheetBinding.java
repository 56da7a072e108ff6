/*
 * Binds the reader's article sheet. It shows or hides the sheet container, divider, article list,
 * close button and handle from LiveData on the sheet controller and the reader view model, flips
 * the close button while the sheet is expanded, sizes the sheet from the selection state, and
 * toggles the sheet on close-button clicks. The two variables and the six observed LiveData slots
 * each set one bit in mDirtyFlags and request a rebind. executeBindings reads each LiveData only
 * when a mask holding its own bit, its owner's bit or the invalidate bit is set. It re-registers
 * the observation and adds derived bits to its local copy before updating the views.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.reader.ReaderArticleSheetViewController;
import com.pelmeza.client.reader.ReaderContentViewModel;
import com.pelmeza.client.utils.DimensionUtils;

import java.util.List;

public class ReaderArticleSheetBinding extends ReaderArticleSheetBaseBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Input bits: 0x1 to 0x20 are local fields 0 to 5, 0x40 is the controller, 0x80 the reader
     * view model and 0x100 a full invalidate. The initial value of -1 sets every bit for the first
     * pass.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mBackground;
    private final CoordinatorLayout mCoordinator;
    private final ConstraintLayout mContainer;
    private final View mDivider;
    private final View.OnClickListener mClickListener;

    static {
        // Only the background is found by id; the other views come from binding tags.
        sViewsWithIds.put(ViewIds.reader_article_sheet_background, 7);
    }

    public ReaderArticleSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Local field 4, which executeBindings points at the controller's sheet-state LiveData. A
     * whole-object change (fieldId 0) sets bit 0x10.
     */
    private boolean onChangeDisplayState(LiveData displayState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0 holds the controller's button-visibility LiveData; a change to it sets 0x1.
     */
    private boolean onChangeHighlightState(LiveData highlightState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2 holds the controller's article-sheet-allowed LiveData; a change to it sets
     * 0x4.
     */
    private boolean onChangeLoadingState(LiveData loadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 5 holds the controller's sheet-should-show LiveData; a change to it sets 0x20.
     */
    private boolean onChangeSheetState(LiveData sheetState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 1 holds the reader view model's articles LiveData; a change to it sets 0x2.
     */
    private boolean onChangeBookmarkState(LiveData bookmarkState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 3 holds the reader view model's selection state; a change to it sets 0x8.
     */
    private boolean onChangeSelectionState(MutableLiveData selectionState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask executeBindings tests, so this reruns every lookup and every
            // view update.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 124 and 125 select the controller and the reader view model; any other id returns
        // false.
        if (124 == variableId) {
            setArticleSheetController((ReaderArticleSheetViewController) variable);
        }
        else if (125 == variableId) {
            setReaderViewModel((ReaderContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // These slot numbers must match the numbers passed to updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeHighlightState((LiveData) variable, fieldId);
            case 1 :
                return onChangeBookmarkState((LiveData) variable, fieldId);
            case 2 :
                return onChangeLoadingState((LiveData) variable, fieldId);
            case 3 :
                return onChangeSelectionState((MutableLiveData) variable, fieldId);
            case 4 :
                return onChangeDisplayState((LiveData) variable, fieldId);
            case 5 :
                return onChangeSheetState((LiveData) variable, fieldId);
        }
        return false;
    }

    @Override
    public void setArticleSheetController(ReaderArticleSheetViewController articleSheetController) {
        this.mArticleSheetController = articleSheetController;
        synchronized (this) {
            // The controller supplies four of the LiveData slots, so 0x40 appears in every
            // controller-side mask. It is also in the articles mask, because that adapter takes
            // the controller too.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    public void setReaderViewModel(ReaderContentViewModel readerViewModel) {
        this.mReaderViewModel = readerViewModel;
        synchronized (this) {
            // Bit 0x80 drives the articles and selection lookups and, through mask 0x1cc, the
            // handle.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackId, View callbackArg_0) {
        ReaderArticleSheetViewController articleSheetController = mArticleSheetController;
        if (articleSheetController != null) {
            // Does nothing when no controller has been set.
            articleSheetController.toggleSheet();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ReaderArticleSheetViewController articleSheetController = mArticleSheetController;
        ReaderContentViewModel readerViewModel = mReaderViewModel;
        Boolean selectionStateValue = null;
        MutableLiveData selectionState = null;
        float closeButtonScaleY = 0.0F;
        Boolean buttonShouldShow;
        Boolean articleSheetAllowed;
        boolean articleSheetAllowedUnboxed;
        Boolean sheetShouldShow;
        // 0x1ff covers every input bit, so this block is skipped only on a pass with nothing
        // dirty.
        if ((0x1ffL & dirtyFlags) != 0L) {
            // Mask 0x141 is invalidate, controller and local field 0.
            if ((dirtyFlags & 0x141L) != 0L) {
                LiveData buttonShouldShowData;
                if (articleSheetController != null) {
                    buttonShouldShowData = articleSheetController.getButtonShouldShow();
                } else {
                    buttonShouldShowData = null;
                }
                updateLiveDataRegistration(0, buttonShouldShowData);
                if (buttonShouldShowData != null) {
                    buttonShouldShow = (Boolean) buttonShouldShowData.getValue();
                } else {
                    buttonShouldShow = null;
                }
            } else {
                buttonShouldShow = null;
            }
            // Mask 0x1cc adds the reader view model and selection bits to the allowed inputs,
            // because the handle below depends on both the allowed value and the selection.
            long articleSheetAllowedDirty = dirtyFlags & 0x1ccL;
            if (articleSheetAllowedDirty != 0L) {
                LiveData articleSheetAllowedData;
                if (articleSheetController != null) {
                    articleSheetAllowedData = articleSheetController.getArticleSheetAllowed();
                } else {
                    articleSheetAllowedData = null;
                }
                updateLiveDataRegistration(2, articleSheetAllowedData);
                if (articleSheetAllowedData != null) {
                    articleSheetAllowed = (Boolean) articleSheetAllowedData.getValue();
                } else {
                    articleSheetAllowed = null;
                }
                // A null LiveData or a null value unboxes to false. A true result sets bit 0x400,
                // which tells the later block to re-read the selection state.
                articleSheetAllowedUnboxed = ViewDataBinding.safeUnbox(articleSheetAllowed);
                if (articleSheetAllowedDirty != 0L) {
                    if (articleSheetAllowedUnboxed) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            } else {
                articleSheetAllowed = null;
                articleSheetAllowedUnboxed = false;
            }
            long sheetStateDirty = dirtyFlags & 0x150L;
            if (sheetStateDirty != 0L) {
                LiveData sheetStateData;
                if (articleSheetController != null) {
                    sheetStateData = articleSheetController.getSheetState();
                } else {
                    sheetStateData = null;
                }
                updateLiveDataRegistration(4, sheetStateData);
                // the close button is flipped while the sheet state is 3
                boolean sheetExpanded = ViewDataBinding.safeUnbox(
                        sheetStateData != null ? (Integer) sheetStateData.getValue() : null) == 3;
                if (sheetStateDirty != 0L) {
                    dirtyFlags |= sheetExpanded ? 4096L : 2048L;
                }
                // A null sheet state unboxes to 0, which is not 3, so the button keeps a scale of
                // 1.0.
                closeButtonScaleY = sheetExpanded ? -1.0F : 1.0F;
            }
            // Mask 0x160 is invalidate, controller and local field 5.
            if ((dirtyFlags & 0x160L) != 0L) {
                LiveData sheetShouldShowData;
                if (articleSheetController != null) {
                    sheetShouldShowData = articleSheetController.getSheetShouldShow();
                } else {
                    sheetShouldShowData = null;
                }
                updateLiveDataRegistration(5, sheetShouldShowData);
                if (sheetShouldShowData != null) {
                    sheetShouldShow = (Boolean) sheetShouldShowData.getValue();
                } else {
                    sheetShouldShow = null;
                }
            } else {
                sheetShouldShow = null;
            }
        } else {
            articleSheetAllowed = null;
            buttonShouldShow = null;
            sheetShouldShow = null;
            articleSheetAllowedUnboxed = false;
            closeButtonScaleY = 0.0F;
        }
        boolean selectionActive;
        int sheetHeight;
        List articles;
        // Mask 0x1ca covers the reader view model's two lookups. The controller bit is included
        // because setArticleSheetItems also takes the controller.
        if ((0x1caL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x1c2L) != 0L) {
                LiveData articlePageData;
                if (readerViewModel != null) {
                    articlePageData = readerViewModel.getArticles();
                } else {
                    articlePageData = null;
                }
                updateLiveDataRegistration(1, articlePageData);
                ReaderContentViewModel.Data articlePage;
                if (articlePageData != null) {
                    articlePage = (ReaderContentViewModel.Data) articlePageData.getValue();
                } else {
                    articlePage = null;
                }
                if (articlePage != null) {
                    articles = articlePage.getArticles();
                } else {
                    articles = null;
                }
            } else {
                articles = null;
            }
            long selectionStateDirty = dirtyFlags & 0x188L;
            if (selectionStateDirty != 0L) {
                if (readerViewModel != null) {
                    selectionState = readerViewModel.getSelectionState();
                } else {
                    selectionState = null;
                }
                updateLiveDataRegistration(3, selectionState);
                if (selectionState != null) {
                    selectionStateValue = (Boolean) selectionState.getValue();
                }
                selectionActive = ViewDataBinding.safeUnbox(selectionStateValue);
                if (selectionStateDirty != 0L) {
                    if (selectionActive) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // The height is 170 dp while a selection is active and 48 dp otherwise, converted
                // to pixels with the root's context. With a null view model, selectionActive is
                // false, so the sheet gets 48 dp.
                sheetHeight = DimensionUtils.dpToPx(selectionActive ? 170 : 48, getRoot().getContext());
            } else {
                selectionStateValue = null;
                selectionActive = false;
                sheetHeight = 0;
            }
        } else {
            selectionStateValue = null;
            articles = null;
            selectionActive = false;
            sheetHeight = 0;
        }
        // Recomputes selectionActive whenever the sheet is allowed, so the handle is right even
        // when no selection bit was dirty. For example, if only bit 0x4 changed and the allowed
        // value is true, the block above left selectionActive false; this block reads the current
        // selection value instead.
        if ((dirtyFlags & 0x400L) != 0L) {
            // With a null view model this falls back to the LiveData from above, which is then
            // also null, so the boxed selectionStateValue is unboxed instead (null gives false).
            LiveData selectionStateData = readerViewModel != null ? readerViewModel.getSelectionState() : selectionState;
            updateLiveDataRegistration(3, selectionStateData);
            selectionActive = ViewDataBinding.safeUnbox(
                    selectionStateData != null ? (Boolean) selectionStateData.getValue() : selectionStateValue);
            if ((dirtyFlags & 0x188L) != 0L) {
                if (selectionActive) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        long handleDirty = dirtyFlags & 0x1ccL;
        // Parsed as (handleDirty != 0 && allowed) ? selectionActive : false, so the handle shows
        // only when the sheet is allowed and a selection is active.
        boolean showHandle = handleDirty != 0L && articleSheetAllowedUnboxed ? selectionActive : false;
        // One-time setup on a full invalidate: layout transitions on the three containers and the
        // fixed close-button listener.
        if ((0x100L & dirtyFlags) != 0L) {
            FrameLayout background = this.mBackground;
            Boolean enabled = Boolean.TRUE;
            BindingAdapters.setLayoutTransitionEnabled(background, enabled);
            BindingAdapters.setLayoutTransitionEnabled(this.mCoordinator, enabled);
            BindingAdapters.setLayoutTransitionEnabled(this.mContainer, enabled);
            this.closeButton.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            BindingAdapters.setBottomSheetState(this.mContainer, sheetHeight);
        }
        if ((0x144L & dirtyFlags) != 0L) {
            // Passes the boxed allowed value, which may be null.
            BindingAdapters.setVisibleOrGone(this.mContainer, articleSheetAllowed);
        }
        if ((dirtyFlags & 0x1c2L) != 0L) {
            BindingAdapters.setArticleSheetItems(this.mContainer, articleSheetController, articles);
        }
        if ((dirtyFlags & 0x160L) != 0L) {
            BindingAdapters.setVisibleOrInvisible(this.mDivider, sheetShouldShow);
            BindingAdapters.setVisibleOrInvisible(this.articlesList, sheetShouldShow);
        }
        // View.setScaleY exists only from API 11 onward, hence the SDK check.
        if ((dirtyFlags & 0x150L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.closeButton.setScaleY(closeButtonScaleY);
        }
        if ((dirtyFlags & 0x141L) != 0L) {
            BindingAdapters.setVisibleOrInvisible(this.closeButton, buttonShouldShow);
        }
        if (handleDirty != 0L) {
            BindingAdapters.setVisibleOrGone(this.handle, showHandle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no child bindings, so only this binding's own bits count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The local field count of 6 matches the six slots in onFieldChange. Slots 0 to 3 (background,
     * coordinator, container and divider) are kept privately; slots 4 to 7 are handed to the base
     * class.
     */
    private ReaderArticleSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (FrameLayout) bindings[7]
            , (ImageButton) bindings[5]
            , (RecyclerView) bindings[4]
            , (View) bindings[6]
            );
        this.mBackground = (FrameLayout) bindings[0];
        this.mBackground.setTag(null);
        this.mCoordinator = (CoordinatorLayout) bindings[1];
        this.mCoordinator.setTag(null);
        this.mContainer = (ConstraintLayout) bindings[2];
        this.mContainer.setTag(null);
        this.mDivider = (View) bindings[3];
        this.mDivider.setTag(null);
        this.closeButton.setTag(null);
        this.articlesList.setTag(null);
        this.handle.setTag(null);
        setRootTag(root);
        // The listener, with callback id 1, is built before invalidateAll so the first pass can
        // attach it to the close button.
        mClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
}
