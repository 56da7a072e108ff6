/*
 * Binds one issue cell of a content gate: its size, cover image, date text and decoration icons,
 * driven by LiveData from an ItemDecorationState. Each setter or observed LiveData change ORs a
 * bit into dirtyFlags and requests a rebind. executeBindings snapshots and clears those bits,
 * recomputes only the values whose mask matches, and registers each LiveData it reads so later
 * changes come back through onFieldChange. It then pushes the values to the views. Click,
 * lock-icon click and long click go through numbered listeners into the two callback methods,
 * which read the current variables at click time.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;
import app.resources.Dimens;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContextOpener;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.ui.FitLinesTextView;
import com.pelmeza.client.viewmodel.ContentTabViewModel;
import com.pelmeza.client.viewmodel.IssueDecoration;
import com.pelmeza.client.viewmodel.ItemDecorationState;

public class IssueItemBinding2 extends ContentGateCellBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener, com.pelmeza.client.generated.callback.OnLongClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Inner ConstraintLayout from binding slot 1; it receives the click and long-click listeners
     * under a full rebind.
     */
    private final ConstraintLayout layoutRoot;
    /**
     * The three listeners are built once in the constructor with ids 3, 1 and 2 and forward those
     * ids to the callback methods below.
     */
    private final View.OnClickListener decorationClickListener;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ImageView bookmarkIcon;
    private final ImageView checkmarkIcon;
    private final ProgressBar progressBar;
    /**
     * Bit map: 0x1 to 0x20 are LiveData changes for local slots 0 to 5, 0x40 trackingData, 0x80
     * cellItem, 0x100 viewModel, 0x200 contentGateItem and 0x400 a full rebind. Bits 0x800 to
     * 0x4000 are set only in executeBindings' local copy. The field starts as all ones until the
     * constructor's invalidateAll narrows it to 0x400.
     */
    private long dirtyFlags = -1L;

    /**
     * Bit 0x200 feeds the 0x600 checkmark mask and the 0x709 date mask. Id 17 is the same id that
     * setVariable routes here.
     */
    @Override
    public void setContentGateItem(CellViewModel contentGateItem) {
        this.contentGateItem = contentGateItem;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Bit 0x80 is only in the 0x480 size mask, so a new cell size re-reads no LiveData.
     */
    @Override
    public void setCellItem(CellAdapter.CellSize cellItem) {
        this.cellItem = cellItem;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Bit 0x100 is in every decoration and date mask, so a new view model makes the next pass
     * re-read and re-register all of its LiveData and reload the cover.
     */
    @Override
    public void setViewModel(ItemDecorationState viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Bit 0x40 is in no executeBindings mask. trackingData is read only when a click callback
     * runs, so the rebind this setter requests updates no view.
     */
    @Override
    public void setTrackingData(TrackingData trackingData) {
        this.trackingData = trackingData;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    /**
     * Reports pending work while any bit remains, that is, from a setter or LiveData change until
     * the next executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces all bits with 0x400, which every mask in executeBindings contains. The next pass
     * therefore recomputes every view and attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    public IssueItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills twelve slots from the layout, and the private constructor assigns them
        // by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private IssueItemBinding2(DataBindingComponent bindingComponent,
                              View root,
                              Object[] bindings) {
        // The local field count of 6 matches the six LiveData slots, 0 to 5, that onFieldChange
        // handles.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[2]
                , (FitLinesTextView) bindings[6]
                , (ConstraintLayout) bindings[5]
                , (FrameLayout) bindings[8]
                , (ImageView) bindings[7]
                , (ImageView) bindings[11]
                , (FrameLayout) bindings[3]
        );
        // Each setTag(null) clears the layout tag that mapBindings used to find the view.
        this.root.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        this.container.setTag(null);
        this.frame.setTag(null);
        this.icon.setTag(null);
        this.lockIcon.setTag(null);
        this.overlay.setTag(null);
        this.layoutRoot = (ConstraintLayout) bindings[1];
        this.layoutRoot.setTag(null);
        this.bookmarkIcon = (ImageView) bindings[10];
        this.bookmarkIcon.setTag(null);
        this.checkmarkIcon = (ImageView) bindings[4];
        this.checkmarkIcon.setTag(null);
        this.progressBar = (ProgressBar) bindings[9];
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        // The listeners are created before invalidateAll, so they are in place when the 0x400 pass
        // attaches them.
        this.longClickListener = new com.pelmeza.client.generated.callback.OnLongClickListener(this, 2);
        this.decorationClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    /**
     * Routes a value by id to its setter and returns false for any other id, leaving state
     * untouched. A value of the wrong type under a known id makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setContentGateItem((CellViewModel) variable);
        }
        else if (16 == variableId) {
            setCellItem((CellAdapter.CellSize) variable);
        }
        else if (35 == variableId) {
            setViewModel((ItemDecorationState) variable);
        }
        else if (120 == variableId) {
            setTrackingData((TrackingData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The local slot is the index passed to updateLiveDataRegistration in executeBindings: 0 is
     * the display date, 1 multiple pages, 2 the issue, 3 the publish date, 4 progress and 5
     * favorites. Each handler sets bit 1 shifted by its slot.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDecisionBookmarked((LiveData) object, fieldId);
            case 1:
                return onChangeDecisionTitle((LiveData) object, fieldId);
            case 2:
                return onChangeDecisionLastRead((LiveData) object, fieldId);
            case 3:
                return onChangeDecisionProgress((LiveData) object, fieldId);
            case 4:
                return onChangeDecisionCompleted((LiveData) object, fieldId);
            case 5:
                return onChangeDecisionSubtitle((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change a LiveData reports, sets a bit. Returning true tells
     * the base class to schedule a rebind, and any other fieldId is ignored.
     */
    private boolean onChangeDecisionBookmarked(LiveData ViewModelDecisionBookmarked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 0x2, which the 0x502 mask reads back to refresh the multiple-pages frame.
     */
    private boolean onChangeDecisionTitle(LiveData ViewModelDecisionTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets bit 0x4, read through the 0x504 mask to refresh the last-read overlay.
     */
    private boolean onChangeDecisionLastRead(LiveData ViewModelDecisionLastRead, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 0x8, which is in the 0x709 date mask, so the date text is recomputed.
     */
    private boolean onChangeDecisionProgress(LiveData ViewModelDecisionProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 0x10, read through the 0x510 mask for the progress bar and bookmark icon.
     */
    private boolean onChangeDecisionCompleted(LiveData ViewModelDecisionCompleted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets bit 0x20, read through the 0x520 mask for the favorite icon.
     */
    private boolean onChangeDecisionSubtitle(LiveData ViewModelDecisionSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and resets the bits under the lock. A change that arrives during the pass then sets a
     * fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CellAdapter.CellSize cellItem = this.cellItem;
        ItemDecorationState viewModel = this.viewModel;
        CellViewModel contentGateItem = this.contentGateItem;
        int cellWidth;
        int cellHeight;
        // A null cellItem leaves width and height at 0, and those zeros are still applied when
        // 0x480 is set.
        if ((dirtyFlags & 0x480L) != 0L && cellItem != null) {
            cellWidth = cellItem.getWidth();
            cellHeight = cellItem.getHeight();
        } else {
            cellHeight = 0;
            cellWidth = 0;
        }
        Boolean hasMultiplePages;
        boolean hasLastRead;
        int progress;
        boolean hasProgress;
        boolean isCompleted;
        Boolean isFavorite;
        Content content;
        // 0x536 is the union of the decoration masks below, so the decoration is fetched once when
        // any of them is dirty.
        if ((dirtyFlags & 0x536L) != 0L) {
            IssueDecoration decoration;
            if (viewModel != null) {
                decoration = viewModel.getDecoration();
            } else {
                decoration = null;
            }
            if ((dirtyFlags & 0x502L) != 0L) {
                LiveData multiplePagesData;
                if (decoration != null) {
                    multiplePagesData = decoration.getHasMultiplePages();
                } else {
                    multiplePagesData = null;
                }
                // Registering slot 1 moves the observer onto the current LiveData, or drops it
                // when null, so only the current source raises bit 0x2.
                updateLiveDataRegistration(1, multiplePagesData);
                if (multiplePagesData != null) {
                    hasMultiplePages = (Boolean) multiplePagesData.getValue();
                } else {
                    hasMultiplePages = null;
                }
            } else {
                hasMultiplePages = null;
            }
            if ((dirtyFlags & 0x504L) != 0L) {
                LiveData issueData;
                if (decoration != null) {
                    issueData = decoration.getIssue();
                } else {
                    issueData = null;
                }
                updateLiveDataRegistration(2, issueData);
                Issue issue;
                if (issueData != null) {
                    issue = (Issue) issueData.getValue();
                } else {
                    issue = null;
                }
                // hasLastRead is true only when the issue exists and its last-read timestamp is
                // non-null.
                hasLastRead = (issue != null ? issue.getLastReadTimestamp() : null) != null;
            } else {
                hasLastRead = false;
            }
            if ((dirtyFlags & 0x510L) != 0L) {
                LiveData progressData;
                if (decoration != null) {
                    progressData = decoration.getProgress();
                } else {
                    progressData = null;
                }
                updateLiveDataRegistration(4, progressData);
                // safeUnbox turns a missing value into 0. For example, 40 shows the bar at 40 with
                // the bookmark icon hidden, and 100 or more also shows the bookmark icon.
                progress = ViewDataBinding.safeUnbox(progressData != null ? (Integer) progressData.getValue() : null);
                hasProgress = progress > 0;
                isCompleted = progress >= 100;
            } else {
                progress = 0;
                hasProgress = false;
                isCompleted = false;
            }
            if ((dirtyFlags & 0x520L) != 0L) {
                LiveData favoritesData;
                if (decoration != null) {
                    favoritesData = decoration.getFavorites();
                } else {
                    favoritesData = null;
                }
                updateLiveDataRegistration(5, favoritesData);
                if (favoritesData != null) {
                    isFavorite = (Boolean) favoritesData.getValue();
                } else {
                    isFavorite = null;
                }
            } else {
                isFavorite = null;
            }
            // The cover content comes straight from the view model rather than from LiveData, so
            // only 0x100 or 0x400 refreshes it.
            content = (dirtyFlags & 0x500L) != 0L && viewModel != null ? viewModel.getContent() : null;
        } else {
            isFavorite = null;
            content = null;
            hasMultiplePages = null;
            hasLastRead = false;
            progress = 0;
            hasProgress = false;
            isCompleted = false;
        }
        // 0x709 covers a full rebind, contentGateItem, viewModel and the two date LiveData slots 0
        // and 3.
        long styleFlags = dirtyFlags & 0x709L;
        boolean hideCheckmark;
        boolean showIssueName;
        if (styleFlags != 0L) {
            // hideCheckmark is computed only under 0x600. When only the 0x709 bits are set it
            // stays false, but it is not applied then, because the checkmark is updated only under
            // 0x600.
            hideCheckmark = (dirtyFlags & 0x600L) != 0L && contentGateItem != null ? contentGateItem.isParentSectionStyle("hide-checkmark-on-issue-items") : false;
            if (contentGateItem != null) {
                showIssueName = contentGateItem.isParentSectionStyle("show-issue-name");
            } else {
                showIssueName = false;
            }
            // 0x4000 or 0x2000 records the show-issue-name choice in the local copy only, and
            // steers which date LiveData is read below.
            if (styleFlags != 0L) {
                if (showIssueName) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        } else {
            showIssueName = false;
            hideCheckmark = false;
        }
        // With "show-issue-name" the display date is shown, falling back to the publish date when it is missing
        String displayDateValue;
        LiveData publishDate;
        String publishDateValue;
        boolean displayDateMissing;
        if ((dirtyFlags & 0x6000L) != 0L) {
            long showNameFlags = dirtyFlags & 0x4000L;
            if (showNameFlags != 0L) {
                LiveData displayDate;
                if (viewModel != null) {
                    displayDate = viewModel.getDisplayDate();
                } else {
                    displayDate = null;
                }
                displayDateMissing = false;
                updateLiveDataRegistration(0, displayDate);
                if (displayDate != null) {
                    displayDateValue = (String) displayDate.getValue();
                } else {
                    displayDateValue = null;
                }
                if (displayDateValue == null) {
                    displayDateMissing = true;
                }
                if (showNameFlags != 0L) {
                    if (displayDateMissing) {
                        // 0x1000 marks a missing display date, so the publish date is fetched
                        // later as its fallback; 0x800 marks it present.
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            } else {
                displayDateValue = null;
                displayDateMissing = false;
            }
            // Without show-issue-name, only the publish date in slot 3 is read and registered.
            if ((dirtyFlags & 0x2000L) != 0L) {
                if (viewModel != null) {
                    publishDate = viewModel.getPublishDate();
                } else {
                    publishDate = null;
                }
                updateLiveDataRegistration(3, publishDate);
                if (publishDate != null) {
                    publishDateValue = (String) publishDate.getValue();
                } else {
                    publishDateValue = null;
                }
            } else {
                publishDate = null;
                publishDateValue = null;
            }
        } else {
            publishDate = null;
            publishDateValue = null;
            displayDateValue = null;
            displayDateMissing = false;
        }
        // Fallback path: show-issue-name is on but the display date is null, so slot 3 is
        // registered as well and its value read.
        if ((dirtyFlags & 0x1000L) != 0L) {
            if (viewModel != null) {
                publishDate = viewModel.getPublishDate();
            }
            updateLiveDataRegistration(3, publishDate);
            if (publishDate != null) {
                publishDateValue = (String) publishDate.getValue();
            }
        }
        // Example: with show-issue-name set, a null display date and publish date P, bits 0x4000
        // and 0x1000 are set, so displayDateValue becomes P and the text shows P.
        if ((dirtyFlags & 0x4000L) != 0L) {
            if (displayDateMissing) {
                displayDateValue = publishDateValue;
            }
        } else {
            displayDateValue = null;
        }
        long textFlags = dirtyFlags & 0x709L;
        // The chosen date string becomes the text of the title view. With show-issue-name off, it
        // is the publish date.
        String subtitle = textFlags != 0L ? showIssueName ? displayDateValue : publishDateValue : null;
        if ((dirtyFlags & 0x480L) != 0L) {
            BindingAdapters.setLayoutWidth(this.root, cellWidth);
            BindingAdapters.setLayoutHeight(this.root, cellHeight);
        }
        if ((dirtyFlags & 0x500L) != 0L) {
            ImageView cover = this.image;
            // getDimension returns the corner radius in pixels, read again each time the cover is
            // rebound.
            BindingAdapters.loadContentCover(cover, content, cover.getResources().getDimension(Dimens.pelmeza_design_system_issue_corner_radius));
        }
        if (textFlags != 0L) {
            TextViewBindingAdapter.setText(this.title, subtitle);
        }
        // Only a full rebind enables layout transitions and attaches the listeners, because
        // neither depends on any variable.
        if ((dirtyFlags & 0x400L) != 0L) {
            ConstraintLayout layout = this.container;
            Boolean animate = Boolean.TRUE;
            BindingAdapters.setLayoutTransitionEnabled(layout, animate);
            BindingAdapters.setLayoutTransitionEnabled(this.frame, animate);
            this.lockIcon.setOnClickListener(this.decorationClickListener);
            this.layoutRoot.setOnClickListener(this.clickListener);
            this.layoutRoot.setOnLongClickListener(this.longClickListener);
        }
        if ((dirtyFlags & 0x502L) != 0L) {
            BindingAdapters.setVisibleOrGone(this.frame, hasMultiplePages);
        }
        if ((dirtyFlags & 0x520L) != 0L) {
            BindingAdapters.setVisibleOrGone(this.icon, isFavorite);
        }
        if ((dirtyFlags & 0x504L) != 0L) {
            BindingAdapters.setVisibleOrGone(this.overlay, hasLastRead);
        }
        // One progress value drives three views: the bookmark icon at 100 or more, the bar's
        // value, and the bar's visibility above 0.
        if ((dirtyFlags & 0x510L) != 0L) {
            BindingAdapters.setVisibleOrGone(this.bookmarkIcon, isCompleted);
            this.progressBar.setProgress(progress);
            BindingAdapters.setVisibleOrGone(this.progressBar, hasProgress);
        }
        if ((dirtyFlags & 0x600L) != 0L) {
            BindingAdapters.setInvisibleIfTrue(this.checkmarkIcon, hideCheckmark);
        }
    }
    /**
     * Id 1 comes from the layoutRoot click and opens the content. Id 3 comes from the lockIcon
     * click and opens the issue context menu. Because the variables are read at click time, a
     * click before they are set does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int viewId, View callbackArg_0) {
        switch(viewId) {
            case 1: {
                ItemDecorationState viewModel = this.viewModel;
                CellViewModel contentGateItem = this.contentGateItem;
                TrackingData trackingData = this.trackingData;

                if (viewModel != null && contentGateItem != null) {
                    viewModel.openContent(contentGateItem.getContextOpener(), trackingData);
                }
                break;
            }
            case 3: {
                ItemDecorationState viewModel = this.viewModel;
                CellViewModel contentGateItem = this.contentGateItem;
                TrackingData trackingData = this.trackingData;

                // Each missing link in the chain (contentGateItem, its tab view model, viewModel,
                // the decoration, the issue LiveData) ends the click without any action.
                if (contentGateItem == null) {
                    return;
                }
                ContentTabViewModel contentTabViewModel = contentGateItem.getContentTabViewModel();

                if (contentTabViewModel == null) {
                    return;
                }
                ContentGateNavigator contextOpener = contentGateItem.getContextOpener();

                if (viewModel == null) {
                    return;
                }
                IssueDecoration viewModelDecision = viewModel.getDecoration();

                if (viewModelDecision == null) {
                    return;
                }

                LiveData viewModelDecisionContext = viewModelDecision.getIssue();

                if (viewModelDecisionContext == null) {
                    return;
                }

                // The issue passed is the LiveData's current value, which may itself be null,
                // together with false and the parent section style.
                contentTabViewModel.openIssueContextMenu(contextOpener, (Issue) viewModelDecisionContext.getValue(), false, trackingData, contentGateItem.getParentSectionStyle());
                break;
            }
        }
    }
    /**
     * Runs the same context-menu chain as click id 3 for the long press on layoutRoot. It returns
     * false when any link is missing, so the long press counts as unhandled; otherwise it returns
     * the menu call's result.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int viewId, View callbackArg_0) {
        ItemDecorationState viewModel = this.viewModel;
        CellViewModel contentGateItem = this.contentGateItem;
        TrackingData trackingData = this.trackingData;

        if (contentGateItem == null) {
            return false;
        }
        ContentTabViewModel contentTabViewModel = contentGateItem.getContentTabViewModel();

        if (contentTabViewModel == null) {
            return false;
        }
        ContentGateNavigator contextOpener = contentGateItem.getContextOpener();

        if (viewModel == null) {
            return false;
        }
        IssueDecoration viewModelDecision = viewModel.getDecoration();

        if (viewModelDecision == null) {
            return false;
        }

        LiveData viewModelDecisionContext = viewModelDecision.getIssue();

        if (viewModelDecisionContext == null) {
            return false;
        }

        return contentTabViewModel.openIssueContextMenu(contextOpener, (Issue) viewModelDecisionContext.getValue(), false, trackingData, contentGateItem.getParentSectionStyle());
    }

}
