/*
 * Binds a card layout to a CellViewModel: the title text view shows the model's
 * item.generic_card.text, and a tap on the card asks the model's context opener to open that
 * card's link. Setters store a value, set a bit in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears the bits and updates only the views whose bits are set.
 * Bit 0x1 marks a new model, 0x2 new tracking data and 0x4 a full rebind; tracking data is read
 * only when a tap happens, never while binding.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.protocol.GenericCard;
import com.pelmeza.client.contentgate.protocol.Item;

public class GenericCardBindingImpl extends ContentGateBinding2 implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mContainer;
    private final ConstraintLayout mCard;
    private final View.OnClickListener mCallback;

    public GenericCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The private constructor reads slot 0 of the mapped array as the FrameLayout container,
        // slot 1 as the ConstraintLayout card and slot 2 as the title TextView; both static tables
        // are null, so no slot comes from an include or an id-only view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GenericCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, matching onFieldChange, which handles no ids.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            );
        this.title.setTag(null);
        this.mContainer = (FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mCard = (ConstraintLayout) bindings[1];
        this.mCard.setTag(null);
        setRootTag(root);
        // Built with this binding as its Listener and source id 1; the card is its only user, and
        // _internalCallbackOnClick does not check the id.
        mCallback = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x4 for the first pass, which both fills the title and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x4 lies in both masks executeBindings checks (0x5 and
                // 0x4), so bits pending from earlier setters add nothing.
                this.mDirtyFlags = 4L;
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
    public void setContentGateModel(com.pelmeza.client.contentgate.CellViewModel ContentGateModel) {
        this.mContentGateModel = ContentGateModel;
        synchronized(this) {
            // 0x1 falls in mask 0x5, so the next pass re-reads the title text, but not in 0x4, so
            // the click listener is left as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setTrackingData(TrackingData TrackingData) {
        this.mTrackingData = TrackingData;
        synchronized(this) {
            // 0x2 is in no mask in executeBindings, so new tracking data updates no view; the
            // click handler reads mTrackingData at tap time, so it sees the value set last.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and change nothing; null is accepted for either id, while a
        // value of the wrong type makes the cast throw ClassCastException.
        if (17 == variableId) {
            setContentGateModel((com.pelmeza.client.contentgate.CellViewModel) variable);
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
        // No fields are registered for observation, so this returns false and never sets a bit.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Handles a tap on the card. Nothing happens unless the model, its context opener and
     * item.generic_card are all non-null; a null item leaves the card null and ends there too. The
     * link itself is not checked, so a card with no link passes null, and the tracking data may be
     * null as well.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // trackingData
        TrackingData trackingData = this.mTrackingData;
        // contentGateModel != null
        boolean contentGateModelJavaLangObjectNull = false;
        // contentGateModel
        com.pelmeza.client.contentgate.CellViewModel contentGateModel = this.mContentGateModel;
        // contentGateModel.contextOpener
        com.pelmeza.client.contentgate.ContentGateNavigator contentGateModelContextOpener = null;
        // contentGateModel.contextOpener != null
        boolean contentGateModelContextOpenerJavaLangObjectNull = false;
        // contentGateModel.item.generic_card.link
        com.pelmeza.client.contentgate.protocol.Link contentGateModelItemGenericCardLink = null;
        // contentGateModel.item
        Item contentGateModelItem = null;
        // contentGateModel.item.generic_card
        GenericCard contentGateModelItemGenericCard = null;



        contentGateModelJavaLangObjectNull = (contentGateModel) != (null);
        if (contentGateModelJavaLangObjectNull) {


            // read contentGateModel.contextOpener
            contentGateModelContextOpener = contentGateModel.getContextOpener();

            contentGateModelContextOpenerJavaLangObjectNull = (contentGateModelContextOpener) != (null);
            if (contentGateModelContextOpenerJavaLangObjectNull) {


                // read contentGateModel.item
                contentGateModelItem = contentGateModel.getItem();

                if((contentGateModelItem) != (null)) {
                    // read contentGateModel.item.generic_card
                    contentGateModelItemGenericCard = contentGateModelItem.getGeneric_card();
                }


                if((contentGateModelItemGenericCard) != (null)) {
                    // read contentGateModel.item.generic_card.link
                    contentGateModelItemGenericCardLink = contentGateModelItemGenericCard.getLink();

                    contentGateModelContextOpener.openLinkWithTitle(contentGateModelItemGenericCardLink, "generic_card", trackingData);
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setter that runs during the
        // rest of this pass leaves fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // contentGateModel != null
        boolean contentGateModelJavaLangObjectNull = false;
        // contentGateModel
        com.pelmeza.client.contentgate.CellViewModel contentGateModel = this.mContentGateModel;
        // contentGateModel.item.generic_card.text
        java.lang.String contentGateModelItemGenericCardText = null;
        // contentGateModel.item
        Item contentGateModelItem = null;
        // contentGateModel.item.generic_card
        GenericCard contentGateModelItemGenericCard = null;



        // 0x5 is a new model (0x1) or a full rebind (0x4). A null at any step of model, item,
        // generic_card leaves the text null; for example, an item without a generic card puts null
        // into the title.
        if ((dirtyFlags & 0x5L) != 0) {

                    // read contentGateModel != null
                    contentGateModelJavaLangObjectNull = (contentGateModel) != (null);
                if (contentGateModelJavaLangObjectNull) {


                    // read contentGateModel.item
                    contentGateModelItem = contentGateModel.getItem();
                }

                if((contentGateModelItem) != (null)) {
                    // read contentGateModel.item.generic_card
                    contentGateModelItemGenericCard = contentGateModelItem.getGeneric_card();
                }


                if((contentGateModelItemGenericCard) != (null)) {
                    // read contentGateModel.item.generic_card.text
                    contentGateModelItemGenericCardText = contentGateModelItemGenericCard.getText();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, contentGateModelItemGenericCardText);
        }
        // mCallback is final, so only a full rebind attaches it; a new model keeps the listener
        // already set.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mCard.setOnClickListener(mCallback);
        }
    }
    /**
     * The constructor's closing invalidateAll replaces this -1 with 4.
     */
    private long mDirtyFlags = -1;
    static {
        // No included layouts and no views referenced only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }

}
