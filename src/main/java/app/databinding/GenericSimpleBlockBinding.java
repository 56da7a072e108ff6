/*
 * Binds a card for one content item. From the item's generic_simple block it loads an image URL
 * with margins, styled title text and a background color, and it sizes the title from the row
 * position and the section index. A click on the container walks the same item to its link and
 * opens it through the item's navigator, along with the current tracking data. Setters store a
 * variable, set its dirty bit and request a rebind; executeBindings then applies only the groups
 * whose bit, or the full-invalidation bit 0x10, is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingAdapters;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.GenericSimple;
import com.pelmeza.client.contentgate.protocol.Item;
import com.pelmeza.client.contentgate.protocol.Margins;
import com.pelmeza.client.contentgate.protocol.StyledText;

public class GenericSimpleBlockBinding extends ItemCardBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id lookups: slots 0 to 3 hold the root, the container, the image and the
        // title.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final ConstraintLayout container;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bits: 0x1 item, 0x2 section index, 0x4 tracking, 0x8 row position, 0x10 full invalidation.
     * Starting at -1 makes every mask match on the first pass.
     */
    private long mDirtyFlags = -1L;

    public GenericSimpleBlockBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GenericSimpleBlockBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.image.setTag(null);
        this.title.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.container = (ConstraintLayout) bindings[1];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 25 and 127 take an int. The value is unboxed, so a null throws NullPointerException
        // and a non-Integer throws ClassCastException; unknown ids return false.
        if (17 == variableId) {
            setItem((CellViewModel) variable);
        }
        else if (25 == variableId) {
            setRowPosition((int) variable);
        }
        else if (120 == variableId) {
            setTracking((TrackingData) variable);
        }
        else if (127 == variableId) {
            setSectionIndex((int) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable CellViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setRowPosition(int RowPosition) {
        this.mRowPosition = RowPosition;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setTracking(@Nullable TrackingData Tracking) {
        this.mTracking = Tracking;
        synchronized(this) {
            // Tracking is read only when a click happens, so its bit 0x4 appears in no mask in
            // executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    public void setSectionIndex(int SectionIndex) {
        this.mSectionIndex = SectionIndex;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(127);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        CellViewModel item = mItem;
        // tracking
        TrackingData tracking = mTracking;
        // A null at any step (item, navigator, item.item or generic_simple) ends the click without
        // opening anything.
        if (item != null) {
            // item.contextOpener
            ContentGateNavigator itemContextOpener = item.getContextOpener();
            if (itemContextOpener != null) {
                // item.item
                Item itemItem = item.getItem();
                if (itemItem != null) {
                    // item.item.generic_simple
                    GenericSimple itemItemGenericSimple = itemItem.getGeneric_simple();
                    if (itemItemGenericSimple != null) {
                        // The link is opened with the fixed label "generic_simple" and the
                        // tracking value read at click time, so the newest values apply even
                        // before a rebind.
                        itemContextOpener.openLinkWithTitle(itemItemGenericSimple.getLink(), "generic_simple", tracking);
                    }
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
        // item
        CellViewModel item = mItem;
        // sectionIndex
        int sectionIndex = mSectionIndex;
        // rowPosition
        int rowPosition = mRowPosition;
        Margins itemItemGenericSimpleMargins = null;
        StyledText itemItemGenericSimpleStyledText = null;
        Number itemItemGenericSimpleColor = null;
        String itemItemGenericSimpleImageUrl = null;
        // Example: setItem sets 0x1, so 0x11 matches and all four values are read again. If any
        // step of the chain is null, all four stay null and the adapters below receive null.
        if ((dirtyFlags & 0x11L) != 0) {
            // item.item
            Item itemItem = null;
            if (item != null) {
                itemItem = item.getItem();
            }
            // item.item.generic_simple
            GenericSimple itemItemGenericSimple = null;
            if (itemItem != null) {
                itemItemGenericSimple = itemItem.getGeneric_simple();
            }
            if (itemItemGenericSimple != null) {
                itemItemGenericSimpleImageUrl = itemItemGenericSimple.getImage_url();
                itemItemGenericSimpleMargins = itemItemGenericSimple.getImage_margins();
                itemItemGenericSimpleStyledText = itemItemGenericSimple.getStyled_text();
                itemItemGenericSimpleColor = itemItemGenericSimple.getColor();
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdapters.applyMargins(this.image, itemItemGenericSimpleMargins);
            BindingAdapters.loadImage(this.image, itemItemGenericSimpleImageUrl);
            BindingAdapters.applyStyledText(this.title, itemItemGenericSimpleStyledText);
            BindingAdapters.setBackgroundColorValue(this.container, itemItemGenericSimpleColor);
        }
        // Row position drives the title height and section index drives its width. Each is
        // reapplied only when its own bit (0x8 or 0x2) or 0x10 is set.
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.setLayoutHeight(this.title, rowPosition);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.setLayoutWidth(this.title, sectionIndex);
        }
        // The listener is attached only on full invalidation. Item changes need no re-attach,
        // because the click reads the current item.
        if ((dirtyFlags & 0x10L) != 0) {
            this.container.setOnClickListener(clickListener);
        }
    }
}
