/*
 * Shows a content card's text and opens its link when the card is tapped. setCard and
 * setTrackingData store their values in the base class fields, set dirty bits 0x1 and 0x2 and
 * request a rebind. executeBindings then walks card, item, generic card and text, shows the text,
 * and hides the wrapping frame when the text is empty. The click listener is attached on the pass
 * started by invalidateAll (bit 0x4). It reads the current card and tracking data only at tap
 * time, so later setter calls take effect without rebinding it.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.GenericCard;
import com.pelmeza.client.contentgate.protocol.Item;

public class GenericCardBinding2 extends GenericCardBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final FrameLayout mVisibilityView;
    @NonNull
    private final ConstraintLayout mClickableLayout;
    private final View.OnClickListener mClickListener;

    public GenericCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, all bound: root layout 0, visibility frame 1, clickable layout 2 and text
        // view 3, so no id lookups are needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GenericCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3]);
        mRootLayout = (RelativeLayout) bindings[0];
        mRootLayout.setTag(null);
        mVisibilityView = (FrameLayout) bindings[1];
        mVisibilityView.setTag(null);
        mClickableLayout = (ConstraintLayout) bindings[2];
        mClickableLayout.setTag(null);
        mTextView.setTag(null);
        setRootTag(root);
        // The 1 given here comes back as sourceView in _internalCallbackOnClick; with a single
        // clickable view it is never inspected.
        mClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks the full setup pass, while bits 0x1 and 0x2 are set by the two setters
                // themselves.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17 and 120 go to the two setters; any other id returns false so the caller learns
        // this layout lacks that variable.
        if (17 == variableId) {
            setCard((CellViewModel) variable);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setCard(@Nullable CellViewModel Card) {
        this.mCard = Card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged lets observers of this binding see the new card, and requestRebind
        // schedules executeBindings.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setTrackingData(@Nullable TrackingData TrackingData) {
        this.mTrackingData = TrackingData;
        synchronized(this) {
            // No mask in executeBindings tests bit 0x2, so new tracking data updates no view; it
            // is read only when a tap arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CellViewModel cardData = mCard;
        java.lang.String textData = null;
        boolean hasTextData = false;
        int rootLayoutVisBackground = 0;
        com.pelmeza.client.contentgate.protocol.Item item = null;
        com.pelmeza.client.contentgate.protocol.GenericCard genericCard = null;
        // 0x5 is card bit 0x1 or setup bit 0x4, so text and visibility are recomputed after a card
        // change or a full invalidate.
        if ((dirtyFlags & 0x5L) != 0) {
            if (cardData != null) {
                // read card.getItem()
                item = cardData.getItem();
            }
            if (item != null) {
                // read card.getItem().getGeneric_card()
                genericCard = item.getGeneric_card();
            }
            if (genericCard != null) {
                // read card.getItem().getGeneric_card().getText()
                textData = genericCard.getText();
            }
            // read card.getItem().getGeneric_card().getText().length()
            int textDataLength = (textData != null ? textData.length() : 0);

            // read card.getItem().getGeneric_card().getText().length() > 0
            hasTextData = textDataLength > 0;
            // Bits 0x10 and 0x8 record which branch was taken; no later check in this method reads
            // them.
            if((dirtyFlags & 0x5L) != 0) {
                if(hasTextData) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if(hasTextData) {
                    rootLayoutVisBackground = View.VISIBLE;
            }else {
                    rootLayoutVisBackground = View.GONE;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mVisibilityView.setVisibility(rootLayoutVisBackground);
            TextViewBindingAdapter.setText(this.mTextView, textData);
        }
        // Only bit 0x4 attaches the listener, so it is attached on the first pass and again after
        // any later invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mClickableLayout.setOnClickListener(mClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceView, android.view.View callbackArg_0) {
        // card
        com.pelmeza.client.contentgate.CellViewModel card = mCard;
        // trackingData
        com.pelmeza.client.TrackingData trackingData = mTrackingData;

        // Each link in the chain is checked, so a tap with no card, navigator, item or generic
        // card does nothing. Otherwise the link opens under the fixed label "generic_card" with
        // whatever tracking data is current, which may be null.
        if (card != null) {
            ContentGateNavigator navigator = card.getContextOpener();
            if (navigator != null) {
                Item cardItem = card.getItem();
                if (cardItem != null) {
                    GenericCard cardGenericCard = cardItem.getGeneric_card();
                    if (cardGenericCard != null) {
                        navigator.openLinkWithTitle(cardGenericCard.getLink(), "generic_card", trackingData);
                    }
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
