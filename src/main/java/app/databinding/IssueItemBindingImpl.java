/*
 * Binds an issue card to four variables and three observed LiveData values. Setters and LiveData
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings snapshots and clears
 * those bits, then derives geometry from the metrics, colours and section styles from the cell's
 * publication, a favourite flag and a subtitle. It then writes only the views whose input bits are
 * set. Intermediate yes/no results become extra bits in its local copy so later steps can branch
 * on them. Card taps open content, while long presses and the favourite button open the issue
 * context menu.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;
import app.resources.Dimens;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellLayoutMetrics;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.FakeIssueTopView;
import com.pelmeza.client.contentgate.PublicationColors;
import com.pelmeza.client.contentgate.protocol.Item;
import com.pelmeza.client.contentgate.protocol.Publication;
import com.pelmeza.client.data.CategoriesProvider;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.Category;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.utils.DateFormatter;
import com.pelmeza.client.viewmodel.ContentTabViewModel;
import com.pelmeza.client.viewmodel.IssueDecoration;
import com.pelmeza.client.viewmodel.ItemDecorationState;

import java.util.Map;

public class IssueItemBindingImpl extends IssueItemBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener, com.pelmeza.client.generated.callback.OnLongClickListener.Listener {

    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = null;
    /**
     * Input bits: 1 categories map, 2 publication state, 4 favourites, 8 tracking, 16
     * issueViewModel, 32 layoutMetrics, 64 contentGate, 128 full refresh. executeBindings adds
     * false/true pairs to its local copy only: 256/512 publication marked, 1024/2048 favourite,
     * 4096/8192 latest issue of type 2, 16384/32768 favouritable, 65536/131072 show release date.
     */
    private long dirtyFlags;
    private final View.OnClickListener favouriteClickListener;
    private final View.OnClickListener cardClickListener;
    private final View.OnLongClickListener cardLongClickListener;
    private final FrameLayout rootFrame;

    public IssueItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 10, INCLUDES, VIEW_IDS));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17, 35, 111 and 120 match those each setter passes to notifyPropertyChanged. Unknown
        // ids return false without touching state.
        if (17 == variableId) {
            setContentGate((CellViewModel) variable);
        }
        else if (35 == variableId) {
            setIssueViewModel((ItemDecorationState) variable);
        }
        else if (111 == variableId) {
            setLayoutMetrics((CellLayoutMetrics) variable);
        }
        else if (120 == variableId) {
            setTracking((TrackingData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match updateLiveDataRegistration in executeBindings: 0 is the categories map, 1
        // the publication state, 2 the favourites flag.
        switch (localFieldId) {
            case 0:
                return onChangeCategories((LiveData) object, fieldId);
            case 1:
                return onChangeGate((LiveData) object, fieldId);
            case 2:
                return onChangeDecoration((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCategories(LiveData categories, int fieldId) {
        // fieldId 0 is a change of the LiveData value. Bit 1 then reruns the subtitle branch under
        // mask 193.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGate(LiveData gate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDecoration(LiveData decoration, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setContentGate(CellViewModel contentGate) {
        // Plain variables are not observed. A new gate sets bit 64, which is part of masks 192 to
        // 195 and 212.
        this.contentGate = contentGate;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setIssueViewModel(ItemDecorationState issueViewModel) {
        this.issueViewModel = issueViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setLayoutMetrics(CellLayoutMetrics metrics) {
        this.layoutMetrics = metrics;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    public void setTracking(TrackingData tracking) {
        // Tracking is read only by the click handlers, so bit 8 appears in no mask of
        // executeBindings.
        this.tracking = tracking;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ItemDecorationState issueViewModel = this.issueViewModel;
        CellLayoutMetrics layoutMetrics = this.layoutMetrics;
        CellViewModel contentGate = this.contentGate;
        boolean isFavorite;
        Content content;
        // Mask 212 is favourites, issueViewModel, contentGate or full refresh. Slot 2 is
        // re-registered each time, so a new decoration moves the observer. safeUnbox turns a null
        // value into false.
        if ((dirtyFlags & 212L) != 0) {
            IssueDecoration decoration = issueViewModel != null ? issueViewModel.getDecoration() : null;
            LiveData favoritesLiveData = decoration != null ? decoration.getFavorites() : null;
            updateLiveDataRegistration(2, favoritesLiveData);
            isFavorite = ViewDataBinding.safeUnbox(favoritesLiveData != null ? (Boolean) favoritesLiveData.getValue() : null);
            if ((dirtyFlags & 212L) != 0) {
                dirtyFlags |= isFavorite ? 2048L : 1024L;
            }
            // Cover content is read only when issueViewModel or a full refresh is pending (mask
            // 144).
            content = (dirtyFlags & 144L) != 0 && issueViewModel != null ? issueViewModel.getContent() : null;
        } else {
            content = null;
            isFavorite = false;
        }
        double fetchWidth = 0.0;
        int primaryHeight;
        int secondaryHeight;
        double frontWidth;
        double halfFetchWidth;
        double backWidth;
        double rootWidth;
        // Mask 160 is layoutMetrics or full refresh. Example: a base width of 200 and fetch width
        // of 10 give front width 190, half fetch 5 and back width 180. Without metrics every size
        // is 0, and the root width is the item height.
        if ((dirtyFlags & 160L) != 0) {
            double baseWidth;
            double itemHeight;
            if (layoutMetrics != null) {
                baseWidth = layoutMetrics.getPrimaryBaseWidth();
                itemHeight = layoutMetrics.getItemHeight();
                primaryHeight = layoutMetrics.getPrimaryHeight();
                secondaryHeight = layoutMetrics.getSecondaryHeight();
                fetchWidth = layoutMetrics.getFetchWidth();
            } else {
                baseWidth = 0.0;
                itemHeight = 0.0;
                secondaryHeight = 0;
                primaryHeight = 0;
            }
            frontWidth = baseWidth - fetchWidth;
            halfFetchWidth = fetchWidth / 2.0D;
            backWidth = baseWidth - fetchWidth * 2.0D;
            rootWidth = itemHeight;
        } else {
            backWidth = 0.0;
            halfFetchWidth = 0.0;
            frontWidth = 0.0;
            rootWidth = 0.0;
            secondaryHeight = 0;
            primaryHeight = 0;
        }
        Publication publication;
        int lightColor;
        int darkColor;
        Content latestIssue;
        boolean isSpecialIssue;
        boolean favouritable;
        int favouriteVisibility;
        boolean isPublicationMarked;
        String title;
        // Mask 195 covers categories, publication state, contentGate or full refresh. The
        // publication is null when the gate or its item is missing.
        if ((dirtyFlags & 195L) != 0) {
            Item item = contentGate != null ? contentGate.getItem() : null;
            publication = item != null ? item.getPublication() : null;
            if ((dirtyFlags & 192L) != 0) {
                title = publication != null ? publication.getTitle() : null;
                lightColor = PublicationColors.getLightColor(publication);
                darkColor = PublicationColors.getDarkColor(publication);
            } else {
                title = null;
                lightColor = 0;
                darkColor = 0;
            }
            if ((dirtyFlags & 193L) != 0) {
                latestIssue = publication != null ? publication.getLatest_issue() : null;
                // A missing latest issue counts as type 0, so only a present issue with type 2
                // sets isSpecialIssue.
                isSpecialIssue = (latestIssue != null ? latestIssue.type : 0) == 2;
                if ((dirtyFlags & 193L) != 0) {
                    dirtyFlags |= isSpecialIssue ? 8192L : 4096L;
                }
            } else {
                isSpecialIssue = false;
                latestIssue = null;
            }
            if ((dirtyFlags & 192L) != 0) {
                favouritable = contentGate != null ? contentGate.isParentSectionStyle("favouritable") : false;
                if ((dirtyFlags & 192L) != 0) {
                    dirtyFlags |= favouritable ? 32768L : 16384L;
                }
                // 8 and 0 are View.GONE and View.VISIBLE, so a favouritable section hides the
                // favourite button and date text.
                favouriteVisibility = favouritable ? 8 : 0;
            } else {
                favouriteVisibility = 0;
                // Still computed when only bit 1 or 2 is pending, because the ribbon step below
                // needs it under mask 194.
                favouritable = contentGate != null && contentGate.isParentSectionStyle("favouritable");
            }
            if ((dirtyFlags & 194L) != 0) {
                // The navigator supplies a per-publication LiveData observed on slot 1. A null
                // gate, navigator or value gives false.
                ContentGateNavigator navigator = contentGate != null ? contentGate.getContextOpener() : null;
                LiveData pubStateLiveData = navigator != null ? navigator.getPublicationState(publication) : null;
                updateLiveDataRegistration(1, pubStateLiveData);
                isPublicationMarked = ViewDataBinding.safeUnbox(pubStateLiveData != null ? (Boolean) pubStateLiveData.getValue() : null);
                if ((dirtyFlags & 194L) != 0) {
                    dirtyFlags |= isPublicationMarked ? 512L : 256L;
                }
            } else {
                isPublicationMarked = false;
            }
        } else {
            isSpecialIssue = false;
            isPublicationMarked = false;
            publication = null;
            latestIssue = null;
            favouriteVisibility = 0;
            favouritable = false;
            title = null;
            lightColor = 0;
            darkColor = 0;
        }
        boolean showOverlay;
        boolean showReleaseDate;
        // 6656 is bits 512, 2048 and 4096. Under 2560 (marked or favourite), favouritable is
        // recomputed, and the overlay shows only for a favourite in a section that is not
        // favouritable.
        if ((dirtyFlags & 6656L) != 0) {
            if ((dirtyFlags & 2560L) != 0) {
                if (contentGate != null) {
                    favouritable = contentGate.isParentSectionStyle("favouritable");
                }
                if ((dirtyFlags & 192L) != 0) {
                    dirtyFlags |= favouritable ? 32768L : 16384L;
                }
                showOverlay = (dirtyFlags & 2048L) != 0 ? !favouritable : false;
            } else {
                showOverlay = false;
            }
            // For a latest issue not of type 2, the section style decides whether the release date
            // is shown.
            showReleaseDate = (dirtyFlags & 4096L) != 0 && contentGate != null ? contentGate.isParentSectionStyle("show-release-date-on-publication-items") : false;
        } else {
            showReleaseDate = false;
            showOverlay = false;
        }
        // from here on favouritable also requires the publication state, and drives the ribbon
        if ((dirtyFlags & 194L) == 0 || !isPublicationMarked) {
            favouritable = false;
        }
        if ((dirtyFlags & 212L) == 0 || !isFavorite) {
            // The overlay needs a pending favourites input, isFavorite true and a section that is
            // not favouritable.
            showOverlay = false;
        }
        // Mask 193 is categories, contentGate or full refresh. A type 2 latest issue always shows
        // the date, and the outcome becomes bit 131072 (date) or 65536 (category).
        if ((dirtyFlags & 193L) != 0) {
            if (isSpecialIssue) {
                showReleaseDate = true;
            }
            if ((dirtyFlags & 193L) != 0) {
                dirtyFlags |= showReleaseDate ? 131072L : 65536L;
            }
        } else {
            showReleaseDate = false;
        }
        String subtitle;
        // Category path: the publication's category id is looked up in the shared map from
        // CategoriesProvider. That map is registered on slot 0 only when this path runs. A missing
        // map, id or entry leaves subtitle null.
        if ((dirtyFlags & 65536L) != 0) {
            String categoryId = publication != null ? publication.getCategory() : null;
            LiveData categoriesLiveData = CategoriesProvider.INSTANCE.getMap();
            updateLiveDataRegistration(0, categoriesLiveData);
            Map categories = categoriesLiveData != null ? (Map) categoriesLiveData.getValue() : null;
            Category categoryObject = categories != null ? (Category) categories.get(categoryId) : null;
            subtitle = categoryObject != null ? categoryObject.name : null;
        } else {
            subtitle = null;
        }
        String releaseDate;
        // Date path: formats the latest issue's publish_date together with the type 2 flag. With
        // no latest issue the date passed is null.
        if ((dirtyFlags & 131072L) != 0) {
            String publishDate = latestIssue != null ? latestIssue.publish_date : null;
            releaseDate = DateFormatter.INSTANCE.formatDate(publishDate, isSpecialIssue);
        } else {
            releaseDate = null;
        }
        // The formatted date replaces the category name only when showReleaseDate is true.
        if ((dirtyFlags & 193L) != 0) {
            if (showReleaseDate) {
                subtitle = releaseDate;
            }
        } else {
            subtitle = null;
        }
        // Bit 128 comes only from invalidateAll, so listeners and corner radii are set once after
        // construction or a full refresh.
        if ((dirtyFlags & 128L) != 0) {
            this.cardLayout.setOnClickListener(this.cardClickListener);
            this.cardLayout.setOnLongClickListener(this.cardLongClickListener);
            FakeIssueTopView frontView = this.frontIssueView;
            frontView.setCornerRadius(frontView.getResources().getDimension(Dimens.pelmeza_design_system_issue_corner_radius));
            FakeIssueTopView backView = this.backIssueView;
            backView.setCornerRadius(backView.getResources().getDimension(Dimens.pelmeza_design_system_issue_corner_radius));
            this.favouriteButton.setOnClickListener(this.favouriteClickListener);
        }
        // The back strip is inset by the fetch width on the left and is 2×fetch narrower than the
        // base. The front strip is inset by half the fetch width on the left and top and is
        // 1×fetch narrower. The cover sits one fetch width below the top.
        if ((dirtyFlags & 160L) != 0) {
            BindingAdapters.setLayoutHeight(this.coverImage, secondaryHeight);
            BindingAdapters.setTopMargin(this.coverImage, fetchWidth);
            BindingAdapters.setLayoutWidth(this.coverImage, primaryHeight);
            BindingAdapters.setLayoutHeight(this.frontIssueView, fetchWidth);
            BindingAdapters.setLeftMargin(this.frontIssueView, halfFetchWidth);
            BindingAdapters.setTopMargin(this.frontIssueView, halfFetchWidth);
            BindingAdapters.setLayoutWidth(this.frontIssueView, frontWidth);
            BindingAdapters.setLayoutHeight(this.backIssueView, fetchWidth);
            BindingAdapters.setLeftMargin(this.backIssueView, fetchWidth);
            BindingAdapters.setLayoutWidth(this.backIssueView, backWidth);
            BindingAdapters.setLayoutWidth(this.rootFrame, rootWidth);
        }
        if ((dirtyFlags & 144L) != 0) {
            ImageView cover = this.coverImage;
            BindingAdapters.loadContentCover(cover, content, cover.getResources().getDimension(Dimens.pelmeza_design_system_issue_corner_radius));
        }
        // Colours, title and the visibility of the favourite button and date text are rebound
        // whenever the gate or a full refresh is pending.
        if ((dirtyFlags & 192L) != 0) {
            this.frontIssueView.setColor(lightColor);
            this.backIssueView.setColor(darkColor);
            TextViewBindingAdapter.setText(this.titleText, title);
            this.favouriteButton.setVisibility(favouriteVisibility);
            this.dateText.setVisibility(favouriteVisibility);
        }
        if ((dirtyFlags & 212L) != 0) {
            BindingAdapters.setVisibleOrGone(this.overlayImage, showOverlay);
        }
        if ((dirtyFlags & 193L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, subtitle);
        }
        if ((dirtyFlags & 194L) != 0) {
            // The ribbon shows only for a favouritable section whose publication is marked.
            BindingAdapters.setVisibleOrGone(this.ribbonFrame, favouritable);
        }
    }

    @Override
    public final boolean _internalCallbackOnLongClick(int localFieldId, View view) {
        // Returns false, declining the long press, if the gate, tab model, decoration state,
        // decoration or issue LiveData is missing. Otherwise it returns the menu's result. A null
        // navigator or issue value is passed on as is.
        ItemDecorationState decorationState = this.issueViewModel;
        CellViewModel gate = this.contentGate;
        TrackingData tracking = this.tracking;
        if (gate == null) {
            return false;
        }
        ContentTabViewModel tabModel = gate.getContentTabViewModel();
        if (tabModel == null) {
            return false;
        }
        ContentGateNavigator navigator = gate.getContextOpener();
        if (decorationState == null) {
            return false;
        }
        IssueDecoration decoration = decorationState.getDecoration();
        if (decoration == null) {
            return false;
        }
        LiveData<Issue> issueLive = decoration.getIssue();
        if (issueLive == null) {
            return false;
        }
        return tabModel.openIssueContextMenu(navigator, issueLive.getValue(), true, tracking, gate.getParentSectionStyle());
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        ItemDecorationState decorationState;
        CellViewModel gate;
        TrackingData tracking;
        // Source 1 is the card listener and 3 the favourite button, as created in the constructor.
        // Other ids do nothing.
        if (sourceId != 1) {
            if (sourceId == 3) {
                decorationState = this.issueViewModel;
                gate = this.contentGate;
                tracking = this.tracking;
                if (gate != null) {
                    ContentTabViewModel tabModel = gate.getContentTabViewModel();
                    if (tabModel != null) {
                        ContentGateNavigator navigator = gate.getContextOpener();
                        if (decorationState != null) {
                            IssueDecoration decoration = decorationState.getDecoration();
                            if (decoration != null) {
                                LiveData<Issue> issueLive = decoration.getIssue();
                                if (issueLive != null) {
                                    // Opens the same context menu as a long press, but the result
                                    // is discarded.
                                    tabModel.openIssueContextMenu(navigator, issueLive.getValue(), true, tracking, gate.getParentSectionStyle());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            decorationState = this.issueViewModel;
            gate = this.contentGate;
            tracking = this.tracking;
            // Content opens only when both issueViewModel and contentGate are set. Tracking may be
            // null.
            if (decorationState != null && gate != null) {
                decorationState.openContent(gate.getContextOpener(), tracking);
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 128. Every input mask in executeBindings includes 128, so
            // all views rebind.
            this.dirtyFlags = 128;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    private IssueItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // 3 is the number of observed LiveData slots. With VIEW_IDS null, no view is looked up by
        // id. Index 0 is the root frame, 2 the back strip and 3 the front strip.
        super(component, view, 3, (ConstraintLayout) bindings[1], (ImageView) bindings[4], (FakeIssueTopView) bindings[3], (FakeIssueTopView) bindings[2], (ImageView) bindings[6], (TextView) bindings[7], (ImageView) bindings[9], (TextView) bindings[8], (FrameLayout) bindings[5]);
        this.dirtyFlags = -1L;
        this.cardLayout.setTag(null);
        this.coverImage.setTag(null);
        this.frontIssueView.setTag(null);
        this.backIssueView.setTag(null);
        this.overlayImage.setTag(null);
        this.titleText.setTag(null);
        this.favouriteButton.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.dateText.setTag(null);
        this.ribbonFrame.setTag(null);
        setRootTag(view);
        // Source ids 3, 1 and 2 are the values the two callback methods receive.
        this.favouriteClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 3);
        this.cardClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        this.cardLongClickListener = new com.pelmeza.client.generated.callback.OnLongClickListener(this, 2);
        invalidateAll();
    }

}
