/*
 * Binds a category card layout to a card model. Setters record values and set dirty bits, and
 * executeBindings later reads those bits to push title text, title alpha, container size,
 * container visibility and the click listener into the views. The card's text and background come
 * from its item's generic card; a null or empty background hides the container and zeroes its
 * width. Tracking data changes no view and is read only when the card is clicked, and the click
 * opens the generic card's link through the card's navigator.
 */
package app.databinding;

import app.adapters.TextBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.GenericCard;
import com.pelmeza.client.contentgate.protocol.Item;

public class CategoryCardBindingImpl extends CategoryCardBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewIdMap = new android.util.SparseIntArray();
    static {
        // Only the background image is found by view id, in slot 3; slots 0 to 2 are filled by
        // mapBindings from tagged views, which is why the constructor clears their tags.
        sViewIdMap.put(com.pelmeza.client.ViewIds.category_background, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout cellContainer;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout cellLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback4;

    public CategoryCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of 4 views, indexed by the slot numbers
        // the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewIdMap));
    }
    private CategoryCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.titleView.setTag(null);
        this.cellContainer = (android.widget.FrameLayout) bindings[0];
        this.cellContainer.setTag(null);
        this.cellLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.cellLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        // Marks the binding for a full pass so that the first executeBindings sets every view and
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, and every view-update mask in executeBindings
                // includes it, so it forces each update.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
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
    public void setOpacity(@Nullable Float Opacity) {
        // Each setter owns one dirty bit: opacity 0x1, tracking data 0x2, cell state 0x4 and card
        // 0x8. The bit is ORed in under the lock so setters on different threads do not lose each
        // other's bits, and then a rebind is requested.
        this.mOpacity = Opacity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This id is the same one that setVariable maps back to this setter.
        notifyPropertyChanged(113);
        super.requestRebind();
    }
    @Override
    public void setTrackingData(@Nullable com.pelmeza.client.TrackingData TrackingData) {
        // No view mask tests 0x2, so a new tracking value updates nothing on screen; the click
        // handler reads the field directly.
        this.mTrackingData = TrackingData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }
    @Override
    public void setCellState(@Nullable com.pelmeza.client.contentgate.CellAdapter.CellSize CellState) {
        this.mCellState = CellState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setCard(@Nullable com.pelmeza.client.contentgate.CellViewModel Card) {
        this.mCard = Card;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id. An unknown id returns false, and a value of the wrong type
        // throws ClassCastException at the cast.
        if (113 == variableId) {
            setOpacity((Float) variable);
        }
        else if (120 == variableId) {
            setTrackingData((com.pelmeza.client.TrackingData) variable);
        }
        else if (16 == variableId) {
            setCellState((com.pelmeza.client.contentgate.CellAdapter.CellSize) variable);
        }
        else if (17 == variableId) {
            setCard((com.pelmeza.client.contentgate.CellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change can
        // arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock; a setter that runs during the rest of
            // this pass sets fresh bits and causes another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardItemGenericCardText = null;
        com.pelmeza.client.contentgate.protocol.Item cardItem = null;
        int cellStateHeight = 0;
        com.pelmeza.client.contentgate.CellAdapter.CellSize cellState = mCellState;
        boolean cardItemGenericCardBackgroundLengthInt0 = false;
        int cellContainerVisibility = 0;
        com.pelmeza.client.contentgate.protocol.GenericCard cardItemGenericCard = null;
        int cellStateWidth = 0;
        int cellContainerWidth = 0;
        com.pelmeza.client.contentgate.CellViewModel card = mCard;
        java.lang.Float opacity = mOpacity;
        float opacityGet = 0f;
        java.lang.String cardItemGenericCardBackground = null;

        // 0x11 means opacity changed or a full rebind; a null opacity unboxes to 0f.
        if ((dirtyFlags & 0x11L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(opacity)
                opacityGet = safeUnbox(opacity);
        }

        // A null cell state leaves the height at 0.
        if ((dirtyFlags & 0x14L) != 0) {

                if (cellState != null) {
                    // read cellState.height
                    cellStateHeight = cellState.getHeight();
                }
        }

        // 0x1c covers the card, the cell state or a full rebind. The background feeds both the
        // visibility, which depends on the card, and the width, which also depends on the cell
        // state, so it is re-read when either one changes.
        if ((dirtyFlags & 0x1cL) != 0) {

                    if (card != null) {
                        // read com.pelmeza.client.contentgate.protocol.Item
                        cardItem = card.getItem();
                    }
                    if (cardItem != null) {
                        // read com.pelmeza.client.contentgate.protocol.Item.genericCard
                        cardItemGenericCard = cardItem.getGeneric_card();
                    }

                    if ((dirtyFlags & 0x18L) != 0) {
                        if (cardItemGenericCard != null) {
                            // read com.pelmeza.client.contentgate.protocol.Item.genericCard.text
                            cardItemGenericCardText = cardItemGenericCard.getText();
                        }
                    }

                    if (cardItemGenericCard != null) {
                        // read com.pelmeza.client.contentgate.protocol.Item.genericCard.background
                        cardItemGenericCardBackground = cardItemGenericCard.getBackground();
                    }

                    // read com.pelmeza.client.contentgate.protocol.Item.genericCard.background.length() > 0
                    cardItemGenericCardBackgroundLengthInt0 = ((cardItemGenericCardBackground != null) ? (cardItemGenericCardBackground.length()) : (0)) > (0);
                    // Bits 0x20/0x40 and 0x80/0x100 record which way the background test went;
                    // 0x100 is what decides below whether the cell width must be read.
                    if((dirtyFlags & 0x18L) != 0) {
                        if(cardItemGenericCardBackgroundLengthInt0) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(cardItemGenericCardBackgroundLengthInt0) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }

                    if ((dirtyFlags & 0x18L) != 0) {
                        // read com.pelmeza.client.contentgate.protocol.Item.genericCard.background.length() > 0 ? View.VISIBLE : View.GONE
                        cellContainerVisibility = cardItemGenericCardBackgroundLengthInt0 ? android.view.View.VISIBLE : android.view.View.GONE;
                    }
        }

            // The width is read only when the background is non-empty, because the other branch
            // uses 0 anyway.
            if ((dirtyFlags & 0x100L) != 0) {

                    if (cellState != null) {
                        // read cellState.width
                        cellStateWidth = cellState.getWidth();
                    }
            }

            // Example: a background of length 3 with a cell width of 300 gives 300, while a null
            // or empty background gives 0.
            if ((dirtyFlags & 0x1cL) != 0) {

                    // the width only applies when the card has a background
                    cellContainerWidth = cardItemGenericCardBackgroundLengthInt0 ? cellStateWidth : 0;
            }
        if ((dirtyFlags & 0x11L) != 0) {
            // api target 1

            TextBindingAdapter.setTextAlpha(this.titleView, opacityGet);
        }
        // Text and visibility both come from the card, so they share mask 0x18; a null card clears
        // the text and sets the container to GONE.
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.titleView, cardItemGenericCardText);
            this.cellContainer.setVisibility(cellContainerVisibility);
        }
        // Height depends only on the cell state, while the width below depends on both inputs and
        // uses the wider mask.
        if ((dirtyFlags & 0x14L) != 0) {
            // api target 1

            BindingAdapters.setLayoutHeight(this.cellContainer, cellStateHeight);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            BindingAdapters.setLayoutWidth(this.cellContainer, cellContainerWidth);
        }
        // The listener never changes after construction, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.cellLayout.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        com.pelmeza.client.contentgate.CellViewModel card = mCard;
        // Reads the fields once and opens the link only when the card, its navigator, its item and
        // its generic card are all non-null; any null ends the click without effect. The fixed
        // label "category_card" and the current tracking data, which may be null, are passed along
        // with the link.
        com.pelmeza.client.contentgate.protocol.Item cardItem = null;
        com.pelmeza.client.contentgate.protocol.GenericCard cardItemGenericCard = null;
        com.pelmeza.client.contentgate.ContentGateNavigator viewmodelTab = null;
        com.pelmeza.client.TrackingData trackingData = mTrackingData;

        if (card != null) {

            viewmodelTab = card.getContextOpener();

            if (viewmodelTab != null) {

                cardItem = card.getItem();

                if (cardItem != null) {
                    // read com.pelmeza.client.contentgate.protocol.Item.genericCard
                    cardItemGenericCard = cardItem.getGeneric_card();

                    if (cardItemGenericCard != null) {
                        viewmodelTab.openLinkWithTitle(cardItemGenericCard.getLink(), "category_card", trackingData);
                    }
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
