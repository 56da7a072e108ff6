/*
 * Binds one article feed cell. Each setter stores its value, ORs one bit into mDirtyFlags,
 * notifies the property id and requests a rebind. executeBindings then takes and clears the mask
 * under the lock and updates only the views whose bits are set, while the 0x1000 bit from
 * invalidateAll runs every branch. Item data feeds the article card, the cover image and the
 * minute count, and the other values set divider visibility, margins and layout sizes. Tags and
 * tracking data touch no view and are read only when a click on the root constraint layout opens
 * the item's article.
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
import app.resources.Dimens;
import app.resources.Plurals;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.Item;
import com.pelmeza.client.parseddata.Article;
import com.pelmeza.client.ui.ArticleContentView;


import java.util.List;

public class ArticleItemBinding2 extends ArticleItemBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null here and resolves only tagged views
     * and the ids listed below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the 10-entry bindings array (slots 6 to 9), which the
     * private constructor then casts and hands to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.article_metadata_row, 6);
        sViewsWithIds.put(ViewIds.article_date, 7);
        sViewsWithIds.put(ViewIds.article_metadata_divider, 8);
        sViewsWithIds.put(ViewIds.article_tts_icon, 9);
    }

    /**
     * Bit mask of stale inputs: 0x1 imageRes, 0x2 position, 0x4 premium, 0x8 margin, 0x10
     * trackingData, 0x20 dividerColor, 0x80 tags, 0x100 showDivider, 0x200 itemData, 0x400
     * tintColor, 0x800 featured and 0x1000 everything. Starting at -1 keeps hasPendingBindings
     * true until the constructor's invalidateAll narrows the mask to 0x1000.
     */
    private long mDirtyFlags = -1;
    private final FrameLayout mRootFrame;
    private final ConstraintLayout mRootConstraint;

    /**
     * Built in the constructor with source id 1 and forwards root clicks to
     * _internalCallbackOnClick, which ignores the id because this is the only click source.
     */
    private final View.OnClickListener mCallback;

    public ArticleItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Walks the inflated tree into a 10-slot array that the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because every mask tested in executeBindings includes
            // 0x1000, so this one bit already makes every branch run.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout. For the int-typed setters, a null argument throws a NullPointerException when it
        // is unboxed.
        if (12 == variableId) {
            setPosition((int) variable);
        }
        else if (13 == variableId) {
            setTintColor((int) variable);
        }
        else if (17 == variableId) {
            setItemData((CellViewModel) variable);
        }
        else if (18 == variableId) {
            setTags((List) variable);
        }
        else if (28 == variableId) {
            setImageRes((int) variable);
        }
        else if (29 == variableId) {
            setDividerColor((int) variable);
        }
        else if (30 == variableId) {
            setFeatured((Boolean) variable);
        }
        else if (107 == variableId) {
            setShowDivider((Boolean) variable);
        }
        else if (109 == variableId) {
            setMargin((int) variable);
        }
        else if (120 == variableId) {
            setTrackingData((TrackingData) variable);
        }
        else if (122 == variableId) {
            setPremium((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the superclass is given 0 local fields), so no
        // field change ever triggers a rebind here.
        return false;
    }

    @Override
    public void setPosition(int position) {
        // Every setter follows the same order: store the field, set its bit under the lock, then
        // notify and request a rebind. Position's bit 0x2 and premium's bit 0x4 both lead to the
        // setHeightIfEnabled call.
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setItemData(CellViewModel itemData) {
        this.itemData = itemData;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setTags(List tags) {
        // The tags bit 0x80, like the tracking data bit 0x10, is tested by no branch in
        // executeBindings; its value is read only on click.
        this.tags = tags;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setFeatured(Boolean featured) {
        this.featured = featured;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_1) {
        // Fields are read at click time, so the latest tags and tracking data are used even before
        // a rebind has run. A null item data, navigator or item makes the click do nothing.
        List tagsResolved = this.tags;
        CellViewModel itemDataResolved = this.itemData;
        TrackingData trackingDataResolved = this.trackingData;

        if (itemDataResolved != null) {
            ContentGateNavigator contextOpener = itemDataResolved.getContextOpener();
            if (contextOpener != null) {
                Item item = itemDataResolved.getItem();
                if (item != null) {
                    contextOpener.openArticle(item.getArticle(), tagsResolved, trackingDataResolved);
                }
            }
        }
    }

    @Override
    public void setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(107);
        super.requestRebind();
    }

    @Override
    public void setMargin(int margin) {
        this.margin = margin;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    @Override
    public void setTrackingData(TrackingData trackingData) {
        this.trackingData = trackingData;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    public void setSelectedState(Boolean selectedState) {
        this.selectedState = selectedState;
    }

    @Override
    public void setPremium(Boolean premium) {
        this.premium = premium;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the mask in one locked step means a setter called during binding
            // sets its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imageRes = this.imageRes;
        int position = this.position;
        Boolean premium = this.premium;
        int margin = this.margin;
        int dividerColor = this.dividerColor;
        Boolean showDivider = this.showDivider;
        CellViewModel itemData = this.itemData;
        int tintColor = this.tintColor;
        Boolean featured = this.featured;

        int viewGONEViewVISIBLE;
        if ((dirtyFlags & 0x1100L) != 0) {
            // safeUnbox turns a null showDivider into false, so the divider stays hidden until the
            // value is true.
            boolean viewVISIBLEViewGONE = ViewDataBinding.safeUnbox(showDivider);
            if ((dirtyFlags & 0x1100L) != 0) {
                if (viewVISIBLEViewGONE) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            viewGONEViewVISIBLE = viewVISIBLEViewGONE ? View.VISIBLE : View.GONE;
        } else {
            // This is only a default: setVisibility below runs under the same 0x1100 mask, so this
            // value is never applied.
            viewGONEViewVISIBLE = View.VISIBLE;
        }

        Article itemDataGetItemGetArticle = null;
        String itemDataGetItemGetStyleItemDataGetItemGetArticleItem;
        String stringFormatItemDurationTextGetResourcesGetQuantityStringRstringItemDurationTextGetResourcesGetQuantityStringRstringMinItemItemDurationTextGetResourcesGetQuantityStringRstringMin;
        // When item data changes or on a full rebind, this resolves the item's style and article.
        // A null item data or item leaves both null and the duration at 0.
        if ((dirtyFlags & 0x1200L) != 0) {
            Item itemData_2Item;
            if (itemData != null) {
                itemData_2Item = itemData.getItem();
            } else {
                itemData_2Item = null;
            }
            if (itemData_2Item != null) {
                itemDataGetItemGetStyleItemDataGetItemGetArticleItem = itemData_2Item.getStyle();
                itemDataGetItemGetArticle = itemData_2Item.getArticle();
            } else {
                itemDataGetItemGetStyleItemDataGetItemGetArticleItem = null;
            }
            int itemArticleDurationInMinutes;
            if (itemDataGetItemGetArticle != null) {
                itemArticleDurationInMinutes = itemDataGetItemGetArticle.durationInMinutes();
            } else {
                itemArticleDurationInMinutes = 0;
            }
            // The count picks the plural form and String.format fills the count in. For a 5-minute
            // article, getQuantityString(Plurals.min, 5) supplies the form for 5 and 5 is
            // inserted; with no article, the form for 0 is used.
            stringFormatItemDurationTextGetResourcesGetQuantityStringRstringItemDurationTextGetResourcesGetQuantityStringRstringMinItemItemDurationTextGetResourcesGetQuantityStringRstringMin = String.format(ttsDuration.getResources().getQuantityString(Plurals.min, itemArticleDurationInMinutes), Integer.valueOf(itemArticleDurationInMinutes));
        } else {
            itemDataGetItemGetStyleItemDataGetItemGetArticleItem = null;
            stringFormatItemDurationTextGetResourcesGetQuantityStringRstringItemDurationTextGetResourcesGetQuantityStringRstringMinItemItemDurationTextGetResourcesGetQuantityStringRstringMin = null;
        }

        // Stays 0 unless featured is true, so a null or false featured value resets the top margin
        // to 0 at the setTopMargin call.
        float imageViewGetResourcesGetDimensionPelmezaDesignSystemSpaceVertical2x = 0f;
        if ((dirtyFlags & 0x1800L) != 0) {
            boolean viewVISIBLEViewGONEFeatured = ViewDataBinding.safeUnbox(featured);
            if ((dirtyFlags & 0x1800L) != 0) {
                if (viewVISIBLEViewGONEFeatured) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            // featured items get extra vertical padding on the cover
            if (viewVISIBLEViewGONEFeatured) {
                imageViewGetResourcesGetDimensionPelmezaDesignSystemSpaceVertical2x = coverImage.getResources().getDimension(Dimens.rds_article_feed_item_vertical_padding);
            }
        }

        if ((dirtyFlags & 0x1200L) != 0) {
            // The card receives the whole item data object, even when it is null.
            this.articleCard.setContent(itemData);
            ImageView view = coverImage;
            // Image loading gets the article (possibly null), the corner radius converted to
            // pixels by getDimension, and the item's style string.
            BindingAdapters.loadArticleImage(view, itemDataGetItemGetArticle, view.getResources().getDimension(Dimens.pelmeza_design_system_corner_radius), itemDataGetItemGetStyleItemDataGetItemGetArticleItem);
            TextViewBindingAdapter.setText(ttsDuration, stringFormatItemDurationTextGetResourcesGetQuantityStringRstringItemDurationTextGetResourcesGetQuantityStringRstringMinItemItemDurationTextGetResourcesGetQuantityStringRstringMin);
        }
        if ((dirtyFlags & 0x1100L) != 0) {
            dividerView.setVisibility(viewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            BindingAdapters.setTopMargin(coverImage, imageViewGetResourcesGetDimensionPelmezaDesignSystemSpaceVertical2x);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
            // Cover height is taken from imageRes and cover width from dividerColor. Each is
            // re-applied only when its own bit (0x1 or 0x20) or the full bit is set.
            BindingAdapters.setLayoutHeight(coverImage, imageRes);
        }
        if ((dirtyFlags & 0x1020L) != 0) {
            BindingAdapters.setLayoutWidth(coverImage, dividerColor);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Set only on a full rebind, because mCallback never changes after construction.
            this.mRootConstraint.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            // One margin value is applied to both sides of the root constraint layout.
            BindingAdapters.setLeftMargin(mRootConstraint, margin);
            BindingAdapters.setRightMargin(mRootConstraint, margin);
        }
        if ((dirtyFlags & 0x1400L) != 0) {
            BindingAdapters.setLayoutWidth(mRootConstraint, tintColor);
        }
        if ((dirtyFlags & 0x1006L) != 0) {
            // Position and premium go into a single adapter call, so a change to either one (mask
            // 0x1006) re-runs it with both current values.
            BindingAdapters.setHeightIfEnabled(mRootConstraint, position, premium);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    private ArticleItemBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The superclass gets 0 observable fields plus the typed views from the bindings array.
        // Slot 1 is passed there and is also kept here as mRootConstraint.
        super(bindingComponent, root, 0
            , (ArticleContentView) bindings[4]
            , (TextView) bindings[7]
            , (View) bindings[2]
            , (ImageView) bindings[3]
            , (View) bindings[8]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[9]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[1]
            );
        // Clears the tags the layout used for lookup, so these views carry no binding tag once
        // they are mapped.
        this.articleCard.setTag(null);
        this.dividerView.setTag(null);
        this.coverImage.setTag(null);
        this.mRootFrame = (FrameLayout) bindings[0];
        this.mRootFrame.setTag(null);
        this.mRootConstraint = (ConstraintLayout) bindings[1];
        this.mRootConstraint.setTag(null);
        this.ttsDuration.setTag(null);
        // Attaches this binding to the root view so it can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback exists, so the first full bind can attach it.
        invalidateAll();
    }

}
