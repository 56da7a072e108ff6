/*
 * Binds a MaterialToolbar root and its logo ImageView from a top-nav view model and an actions
 * object. The view model's LiveData state, observed in local slot 0, supplies the title and an
 * on-first-fragment flag; executeBindings combines that flag with the logo visibility to decide
 * whether the title is centered. The actions object receives the toolbar's navigation click
 * through a binding adapter, and a click on the logo calls its onClose. Bits: 1 state LiveData, 2
 * actions, 4 view model, 8 invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.MaterialToolbar;

import app.binding.BindingAdapters;
import topnav.TopNavPlatform;
import topnav.TopNavViewModel;

public class ToolbarBinding extends TopNavBindingBase implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private final MaterialToolbar mboundView0;
    /**
     * Callback id 1 leads to _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback8;
    private long mDirtyFlags = -1;

    public ToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is part of every mask tested in executeBindings (0xd, 0xa, 0x8, 0xc).
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 46 and 125 match the ids the setters pass to notifyPropertyChanged.
        if (46 == variableId) {
            setActions((TopNavPlatform) variable);
        }
        else if (125 == variableId) {
            setTopNavState((TopNavViewModel) variable);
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
                // Slot 0 is the view model's state LiveData registered in executeBindings.
                return onChangeData((MutableLiveData<TopNavViewModel.State>) object, fieldId);
        }
        return false;
    }

    /**
     * A change to the LiveData value sets bit 1, which reruns the title and centering logic
     * through mask 0xd.
     */
    private boolean onChangeData(MutableLiveData<TopNavViewModel.State> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActions(@Nullable TopNavPlatform actions) {
        this.mActions = actions;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setTopNavState(@Nullable TopNavViewModel topNavState) {
        this.mTopNavState = topNavState;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // If no actions object is set, the logo click is ignored.
        TopNavPlatform actions = this.mActions;
        if (actions != null) {
            actions.onClose();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopNavPlatform actions = this.mActions;
        TopNavViewModel topNavState = this.mTopNavState;
        // topNavState.data.value.title
        String dataTitle = null;
        boolean titleCentered = false;
        // topNavState.logoVisible
        boolean logoVisible;
        // !topNavState.data.value.isEnabled()
        boolean dataDisabled;

        // 0xd is state 1, view model 4 and invalidate 8; an actions-only change (bit 2) skips all
        // of the title work.
        if ((dirtyFlags & 0xdL) != 0) {
            // The logo flag is read here only when the view model changed or on invalidation
            // (0xc); on a state-only change it starts as false and may be re-read below.
            if ((dirtyFlags & 0xcL) != 0 && topNavState != null) {
                logoVisible = topNavState.getLogoVisible();
            } else {
                logoVisible = false;
            }
            LiveData data;
            if (topNavState != null) {
                data = topNavState.getState();
            } else {
                data = null;
            }
            // Called even with null so that a cleared view model stops the observation of its old
            // state LiveData.
            updateLiveDataRegistration(0, data);
            TopNavViewModel.State dataValue;
            if (data != null) {
                dataValue = (TopNavViewModel.State) data.getValue();
            } else {
                dataValue = null;
            }
            boolean dataEnabled;
            if (dataValue != null) {
                dataTitle = dataValue.getTitle();
                // The title counts as enabled only when the state is not on the first fragment; a
                // null state counts as disabled.
                dataEnabled = !dataValue.isOnFirstFragment();
            } else {
                dataEnabled = false;
            }
            dataDisabled = !dataEnabled;
            // Bits 0x20 and 0x10 exist only in the local mask and record whether the disabled or
            // enabled case was taken.
            if (!dataEnabled) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        } else {
            logoVisible = false;
            dataDisabled = false;
        }
        // In the enabled case the logo flag is re-read whatever made the mask dirty, so the
        // centering decision uses the real value even after a state-only change.
        if ((dirtyFlags & 0x10L) != 0 && topNavState != null) {
            logoVisible = topNavState.getLogoVisible();
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A disabled state always centers the title; otherwise centering follows the logo. For
            // example, on the first fragment the title is centered even with the logo hidden, and
            // on a later fragment with the logo shown it is also centered.
            titleCentered = dataDisabled ? true : logoVisible;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView0.setTitle(dataTitle);
            this.mboundView0.setTitleCentered(titleCentered);
        }
        // 0xa is actions 2 plus invalidate 8; the adapter receives the actions object even when it
        // is null.
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.setNavigationClickListener(this.mboundView0, actions);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The logo click listener never changes, so it is attached only on a full
            // invalidation.
            this.logoView.setOnClickListener(mCallback8);
        }
        // 0xc is view model 4 plus invalidate 8, so the logo's visibility is reapplied only when
        // the view model changes or on a full invalidation.
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.setVisibleOrGone(this.logoView, logoVisible);
        }
    }

    private ToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] objArr) {
        // One local field slot, for the state LiveData; array index 1 is the logo and index 0 is
        // the toolbar root.
        super(bindingComponent, view, 1
            , (ImageView) objArr[1]
            );
        this.mboundView0 = (MaterialToolbar) objArr[0];
        this.mboundView0.setTag(null);
        this.logoView.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so that the first pass can attach it to the logo.
        this.mCallback8 = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
}
