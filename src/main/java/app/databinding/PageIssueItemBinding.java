/*
 * Binds one issue cell: it sizes the root to the layout metrics' width, loads the cover with
 * rounded corners, sets the title from the item's page content, and opens that page when the
 * container is clicked. Setters OR a bit into mDirtyFlags and request a rebind. executeBindings
 * takes and clears the bits and updates only the views whose inputs changed. Nothing is observed,
 * so only explicit setter calls or invalidateAll trigger a refresh.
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

import app.binding.BindingAdapters;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.GridCellLayoutMetrics;
import com.pelmeza.client.contentgate.protocol.IssuePage;
import com.pelmeza.client.contentgate.protocol.Item;
import com.pelmeza.client.parseddata.Content;
import app.resources.Dimens;

public class PageIssueItemBinding extends PageIssueItemBaseBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id rather than by binding tag: the highlight goes to slot 4 and the
     * publish date to slot 5. Neither one is updated by executeBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 layout metrics, 0x2 view model, 0x4 tracking data, 0x8 full invalidate. The
     * initial value of -1 marks everything dirty before the first pass.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mRoot;
    private final ConstraintLayout mContainer;
    private final View.OnClickListener mClickListener;

    static {
        sViewsWithIds.put(ViewIds.highlight, 4);
        sViewsWithIds.put(ViewIds.page_publish_date, 5);
    }

    public PageIssueItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks 0x9 and 0xa and also guards the listener, so this
                // redoes every view update.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setViewModel((CellViewModel) variable);
        }
        else if (111 == variableId) {
            setLayoutMetrics((GridCellLayoutMetrics) variable);
        }
        else if (120 == variableId) {
            setTrackingData((TrackingData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered (the constructor passes a count of 0), so there is
        // never a change to report.
        return false;
    }

    @Override
    public void setViewModel(CellViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLayoutMetrics(GridCellLayoutMetrics layoutMetrics) {
        this.mLayoutMetrics = layoutMetrics;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    public void setTrackingData(TrackingData trackingData) {
        this.mTrackingData = trackingData;
        synchronized(this) {
            // No binding step tests bit 0x4. The tracking data is read only when the click
            // callback runs, so the rebind requested here changes no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    /**
     * Walks from the view model to its navigator and its item; if any of them is null, the click
     * does nothing. The tracking data is passed through as it is, null included.
     */
    @Override
    public final void _internalCallbackOnClick(int _internalCallbackId, View callbackArg_0) {
        CellViewModel viewModel = mViewModel;
        TrackingData trackingData = mTrackingData;
        if (viewModel != null) {
            ContentGateNavigator navigator = viewModel.getContextOpener();
            if (navigator != null) {
                Item viewModelGetItem = viewModel.getItem();
                if (viewModelGetItem != null) {
                    navigator.openIssuePage(viewModelGetItem.getPage(), trackingData);
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GridCellLayoutMetrics layoutMetrics = mLayoutMetrics;
        CellViewModel viewModel = mViewModel;
        long layoutMetricsDirty = 0x9L & dirtyFlags;
        // When the metrics are dirty but null, the width falls back to 0.0, and that value is
        // still handed to setLayoutWidth below.
        double cellWidth = layoutMetricsDirty != 0 && layoutMetrics != null ? layoutMetrics.getWidth() : 0.0;
        IssuePage page = null;
        long viewModelDirty = 0xaL & dirtyFlags;
        String title;

        // The title lookup goes view model, then item, then page, then content. A null at any step
        // leaves title null, and page then stays null as well, so the cover loader also receives
        // null.
        if (viewModelDirty != 0) {
            Item item;
            if (viewModel != null) {
                item = viewModel.getItem();
            } else {
                item = null;
            }
            if (item != null) {
                page = item.getPage();
            } else {
                page = null;
            }
            Content content;
            if (page != null) {
                content = page.getContent();
            } else {
                content = null;
            }
            title = content != null ? content.title : null;
        } else {
            title = null;
        }
        if (layoutMetricsDirty != 0) {
            BindingAdapters.setLayoutWidth(this.mRoot, cellWidth);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is a fixed object made in the constructor, so it is attached only on a
            // full invalidate.
            this.mContainer.setOnClickListener(mClickListener);
        }
        if (viewModelDirty != 0) {
            ImageView cover = this.coverView;
            // The corner radius is read from a dimension resource as a pixel value and handed to
            // the cover loader along with the page.
            BindingAdapters.loadIssueCover(cover, page, cover.getResources().getDimension(Dimens.pelmeza_design_system_issue_corner_radius));
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // There are no child bindings, so only this binding's own bits count.
        return false;
    }

    private PageIssueItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot map: 0 root frame, 1 container, 2 cover, 3 title, 4 highlight, 5 publish date.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mContainer = (ConstraintLayout) bindings[1];
        this.mContainer.setTag(null);
        this.coverView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the listener exists when the first executeBindings
        // attaches it. Callback id 1 is the value _internalCallbackOnClick receives.
        mClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
}
