/*
 * Drives a carousel status cell from two LiveData sources and a retry callback. Each setter stores
 * its variable, sets a bit in dirtyFlags and requests a rebind, and LiveData changes set the same
 * bits through onFieldChange. executeBindings then takes and clears the bits under the lock and
 * updates only the views whose inputs changed. The state sets the root width and whether the
 * content layout shows, while progress sets the progress bar. The retry view's listener reads
 * retryAction only when clicked.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;

import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellFetcher;

public class CarouselStatusItemBindingImpl extends CarouselStatusItemBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS;
    /**
     * Bits: 1 state LiveData, 2 progress LiveData, 4 retry action, 8 full refresh from
     * invalidateAll. Setters, change callbacks and executeBindings touch it only inside
     * synchronized blocks.
     */
    private long dirtyFlags;
    private final View.OnClickListener retryClickListener;
    private final TextView retryButton;
    private final ProgressBar progressBar;
    private final ConstraintLayout contentLayout;
    private final RelativeLayout rootLayout;

    public CarouselStatusItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, INCLUDES, VIEW_IDS));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 31, 39 and 98 are the same ones each setter passes to notifyPropertyChanged. Any
        // other id changes nothing and returns false.
        if (31 == variableId) {
            setProgressData((LiveData) variable);
        }
        else if (39 == variableId) {
            setStateData((LiveData) variable);
        }
        else if (98 == variableId) {
            setRetryAction((Runnable) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for stateData, 1 for
        // progressData.
        switch (localFieldId) {
            case 0:
                return onChangeStateData((LiveData) object, fieldId);
            case 1:
                return onChangeProgressData((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeStateData(LiveData stateData, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Only then is bit 1 set, so the next
        // rebind rereads the state.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgressData(LiveData progressData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setProgressData(LiveData progressData) {
        // Registering slot 1 makes later value changes of this LiveData arrive through
        // onFieldChange as slot 1.
        updateLiveDataRegistration(1, progressData);
        this.progressData = progressData;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setStateData(LiveData stateData) {
        updateLiveDataRegistration(0, stateData);
        this.stateData = stateData;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        // Sets only bit 4, which no branch of executeBindings tests. The click handler reads this
        // field when the click happens.
        this.retryAction = retryAction;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LiveData stateData = this.stateData;
        boolean isError = false;
        LiveData progressData = this.progressData;
        CellFetcher.State currentState = null;
        // Mask 9 is bit 1 or 8: a state change or a full refresh. A null stateData leaves
        // currentState null, so isError is false.
        if ((dirtyFlags & 9L) != 0) {
            if (stateData != null) {
                currentState = (CellFetcher.State) stateData.getValue();
            }
            isError = currentState == CellFetcher.State.ERROR;
        }
        Boolean shouldShowProgress = null;
        // Mask 10 is bit 2 or 8. shouldShowProgress stays null when progressData or its value is
        // null, and that null is passed on unchanged.
        if ((dirtyFlags & 10L) != 0 && progressData != null) {
            shouldShowProgress = (Boolean) progressData.getValue();
        }
        if ((dirtyFlags & 9L) != 0) {
            BindingAdapters.setWidthForCellState(this.rootLayout, currentState);
            BindingAdapters.setVisibleOrGone(this.contentLayout, isError);
        }
        if ((dirtyFlags & 10L) != 0) {
            BindingAdapters.setVisibleOrGone(this.progressBar, shouldShowProgress);
        }
        // The listener is attached only on a full refresh, which the constructor triggers once
        // through invalidateAll.
        if ((dirtyFlags & 8L) != 0) {
            this.retryButton.setOnClickListener(this.retryClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int localFieldId, View view) {
        // The source id is ignored because only one click listener exists. A null retryAction
        // makes the click do nothing.
        Runnable action = this.retryAction;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing pending bits with 8. Both masks 9 and 10 include
            // 8, so every view still rebinds.
            this.dirtyFlags = 8;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    private CarouselStatusItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slots 4, 5 and 6 are the positions VIEW_IDS gives the icon, title and body ids. 2 is the
        // local-field count for the two LiveData slots.
        super(component, view, 2, (TextView) bindings[6], (ImageView) bindings[4], (TextView) bindings[5]);
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.retryButton = (TextView) bindings[3];
        this.retryButton.setTag(null);
        setRootTag(view);
        // Source id 1 comes back to _internalCallbackOnClick, which ignores it.
        this.retryClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    static {
        // Maps each view id to its slot in the array that mapBindings fills.
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(ViewIds.carousel_status_item_icon, 4);
        VIEW_IDS.put(ViewIds.carousel_status_item_title, 5);
        VIEW_IDS.put(ViewIds.carousel_status_item_body, 6);
    }

}
