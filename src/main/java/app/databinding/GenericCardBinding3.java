/*
 * Binds a clickable card to a CellViewModel. The title shows the text of the item's generic card,
 * and a click on the root layout opens that card's link through the cell's navigator, passing the
 * current tracking data. The two variables only set dirty bits and request a rebind:
 * executeBindings copies the text, while the click callback reads the fields itself at click time.
 * No observable fields are used, so onFieldChange never marks anything.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;



import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.GenericCard;
import com.pelmeza.client.contentgate.protocol.Item;

public class GenericCardBinding3 extends ContentGateBinding3 implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root layout, 1 the title and 2 the start icon, which has an ID but
        // no binding expression.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.generic_start_icon, 2);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Created once with source id 1; clicks on it are routed to _internalCallbackOnClick.
     */
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x2 for contentGate, 0x4 for trackingData and 0x8 for the full refresh set by
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public GenericCardBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private GenericCardBinding3(DataBindingComponent bindingComponent,
                                View root,
                                Object[] objs) {
        super(bindingComponent, root, 0 /* localFieldCount */,
                (ImageView) objs[2]
                , (TextView) objs[1]
                );
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setContentGate(CellViewModel ContentGate) {
        this.contentGate = ContentGate;
        synchronized(this) {
            // 0x2 is part of the 0xa mask, so a new cell view model makes the title text be read
            // again.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setTrackingData(TrackingData TrackingData) {
        this.trackingData = TrackingData;
        synchronized(this) {
            // No view reads trackingData, so bit 0x4 matches no mask in executeBindings; the value
            // is used only when a click happens.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setContentGate((CellViewModel) variable);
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
        // localFieldCount is 0, so there are no observed fields to report.
        return false;
    }

    // Opens the generic card's link when the card is clicked
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The fields are read at click time, so the latest contentGate and trackingData apply even
        // before a pending rebind runs; a null navigator, item or generic card makes the click do
        // nothing. sourceId and view are not consulted.
        CellViewModel contentGate = this.contentGate;
        TrackingData trackingData = this.trackingData;
        if (contentGate != null) {
            ContentGateNavigator navigator = contentGate.getContextOpener();
            if (navigator != null) {
                Item item = contentGate.getItem();
                if (item != null) {
                    GenericCard genericCard = item.getGeneric_card();
                    if (genericCard != null) {
                        navigator.openLinkWithTitle(genericCard.getLink(), "generic_card", trackingData);
                    }
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CellViewModel contentGate = this.contentGate;
        Item itemItem = null;
        GenericCard itemItemGenericCardItem = null;
        String itemItemGenericCardItemText = null;

        // 0xa means contentGate changed or a full refresh is due; each step of the item chain is
        // null-checked, so any missing link leaves the text null, and that null is what reaches
        // the title.
        if (((dirtyFlags & 0xaL) != 0)) {

                if (contentGate != null) {
                    // read contentGate.item
                    itemItem = contentGate.getItem();
                }


                if (itemItem != null) {
                    // read contentGate.item.generic_card
                    itemItemGenericCardItem = itemItem.getGeneric_card();
                }


                if (itemItemGenericCardItem != null) {
                    // read contentGate.item.generic_card.text
                    itemItemGenericCardItemText = itemItemGenericCardItem.getText();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full refresh, since it reads its data at click
            // time and never needs replacing.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.title, itemItemGenericCardItemText);
        }
    }
}
