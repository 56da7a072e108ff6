/*
 * Binds a carousel status item to two LiveData inputs and a click Runnable. Setters and LiveData
 * callbacks only set bits in dirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits under the object lock and touches only the views whose inputs changed. The
 * state value decides whether the content layout shows and whether the icon layout gets the item
 * width dimension, the enabled value drives the progress bar, and the title's click listener calls
 * whatever Runnable is current at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellFetcher;
import app.resources.Dimens;

public class CarouselStatusItemBindingImpl2 extends CarouselStatusItemBinding2 implements com.pelmeza.client.generated.callback.OnClickListener.Listener {
    /**
     * There are no included layouts; sViewsWithIds puts the icon, title and body into slots 4, 5
     * and 6 of the array built by mapBindings, after the tagged views in slots 0 to 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout statusIconLayout;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final ConstraintLayout contentLayout;
    @NonNull
    private final TextView titleText;
    private final View.OnClickListener clickListener;

    /**
     * Bit 1 marks stateLiveData, 2 enabledLiveData, 4 clickAction and 8 a full invalidate; the
     * constructor's invalidateAll replaces the initial -1 with 8.
     */
    private long dirtyFlags = -1L;

    public CarouselStatusItemBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CarouselStatusItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData registrations: local field 0 is stateLiveData and 1 is
        // enabledLiveData, the ids that onFieldChange switches on.
        super(bindingComponent, root, 2
              , (TextView) bindings[6]
              , (ImageView) bindings[4]
              , (TextView) bindings[5]);

        this.statusIconLayout = (RelativeLayout) bindings[0];
        this.statusIconLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.setRootTag(root);

        // Callback id 1 is passed back to _internalCallbackOnClick, which ignores it because only
        // the title uses this listener.
        this.clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 alone is enough, because each mask that executeBindings tests (9, 10 and 8)
            // contains it, so every view is refreshed.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setEnabledLiveData((LiveData) variable);
        }
        else if (39 == variableId) {
            setStateLiveData((LiveData) variable);
        }
        else if (98 == variableId) {
            setClickAction((Runnable) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeStateLiveData((LiveData)object, fieldId);
            case 1:
                return this.onChangeEnabledLiveData((LiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeStateLiveData(LiveData object, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, marks bit 1; any other id reports no
        // change.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onChangeEnabledLiveData(LiveData object, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }
    }

    @Override
    public void setEnabledLiveData(@Nullable LiveData enabledLiveData) {
        // Re-registering local field 1 stops observing the previous LiveData and observes the new
        // one once a lifecycle owner is set; passing null only stops observing.
        this.updateLiveDataRegistration(1, enabledLiveData);
        this.enabledLiveData = enabledLiveData;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setStateLiveData(@Nullable LiveData stateLiveData) {
        this.updateLiveDataRegistration(0, stateLiveData);
        this.stateLiveData = stateLiveData;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setClickAction(@Nullable Runnable clickAction) {
        // No view update depends on bit 4, because the listener reads this field at click time, so
        // a new Runnable takes effect without rebinding.
        this.clickAction = clickAction;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, View view) {
        Runnable clickAction = this.clickAction;
        if (clickAction != null) {
            clickAction.run();
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means that a change arriving during
            // the rest of this pass sets fresh bits and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LiveData stateLiveData = this.stateLiveData;
        LiveData enabledLiveData = this.enabledLiveData;
        boolean contentVisible = false;
        long stateDirty = 9L & dirtyFlags;
        CellFetcher.State state = null;
        boolean isError = false;
        boolean notSomeContent = false;
        if (stateDirty != 0L) {
            if (stateLiveData != null) {
                state = (CellFetcher.State)stateLiveData.getValue();
            }

            isError = state == CellFetcher.State.ERROR;
            notSomeContent = state != CellFetcher.State.END_OF_SOME_CONTENT;
            if (stateDirty != 0L) {
                // Bits 16 and 32 exist only in this local copy and record which way notSomeContent
                // went; the hasContent test below reads bit 32 back.
                dirtyFlags |= notSomeContent ? 32L : 16L;
            }
        }

        Boolean progressVisible = null;
        if ((10L & dirtyFlags) != 0L && enabledLiveData != null) {
            progressVisible = (Boolean)enabledLiveData.getValue();
        }

        // Example: ERROR gives bit 32 and hasContent true, so the width dimension applies and
        // contentLayout shows. END_OF_SOME_CONTENT gives bit 16 and width 0. END_OF_NO_CONTENT
        // gives bit 32 but hasContent false, so width 0. A null state gets the width but
        // contentVisible false.
        boolean hasContent = (32L & dirtyFlags) != 0L && state != CellFetcher.State.END_OF_NO_CONTENT;
        float statusItemWidth = 0.0F;
        stateDirty = dirtyFlags & 9L;
        if (stateDirty != 0L) {
            // the item width applies only when more content may follow
            boolean useItemWidth = notSomeContent && hasContent;
            if (stateDirty != 0L) {
                if (useItemWidth) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            if (useItemWidth) {
                statusItemWidth = this.statusIconLayout.getResources().getDimension(Dimens.cg_carousel_status_item_width);
            }

            contentVisible = isError;
        }

        if ((9L & dirtyFlags) != 0L) {
            BindingAdapters.setLayoutHeight(this.statusIconLayout, statusItemWidth);
            BindingAdapters.setVisibleOrGone(this.contentLayout, contentVisible);
        }

        if ((10L & dirtyFlags) != 0L) {
            // progressVisible stays null when enabledLiveData is null, and it is passed on as a
            // Boolean without being unboxed.
            BindingAdapters.setVisibleOrGone(this.progressBar, progressVisible);
        }

        if ((dirtyFlags & 8L) != 0L) {
            // This is set only on a full invalidate, because the listener object never changes and
            // delegates to the current clickAction itself.
            this.titleText.setOnClickListener(this.clickListener);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.carousel_status_item_icon, 4);
        sViewsWithIds.put(ViewIds.carousel_status_item_title, 5);
        sViewsWithIds.put(ViewIds.carousel_status_item_body, 6);
    }
}
