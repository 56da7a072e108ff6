package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.ViewIds;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;

import app.designsystem.modal.NotificationData;
import app.resources.Drawables;
import app.resources.StringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Binds the pick-favourites screen: an error notification fed by LiveData and an included primary
 * button. Dirty bits: 1 error LiveData, 2 button, 4 viewModel, 8 full refresh.
 */
public class ProfilePickFavouritesBinding2 extends ProfilePickFavouritesBinding implements com.pelmeza.client.generated.callback.Function0.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final Function0 mCloseCallback;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    private final PelmezaDesignSystemNotification mboundView1;

    static {
        // Seven slots. The primary button layout is included at slot 2 inside the root (slot 0).
        // Slots 3–6 are views found by id; slot 1 is the notification.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"pelmeza_design_system_primary_button"}, new int[]{2},
                new int[]{LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.profile_pick_favourites_back_button, 3);
        sViewsWithIds.put(ViewIds.profile_pick_favourites_title, 4);
        sViewsWithIds.put(ViewIds.profile_pick_favourites_description, 5);
        sViewsWithIds.put(ViewIds.content_gate_frame, 6);
    }

    public ProfilePickFavouritesBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProfilePickFavouritesBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 observes the error LiveData, slot 1 the included button
        // binding. One view argument is passed as null.
        super(bindingComponent, root, 2, (FrameLayout) bindings[6], (ImageView) bindings[3], null,
                (TextView) bindings[5], (PrimaryButtonBinding) bindings[2], (TextView) bindings[4]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (PelmezaDesignSystemNotification) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the button as a child, so its changes call onChangePrimaryButton and set bit
        // 2.
        setContainedBinding(this.primaryButton);
        setRootTag(root);
        this.mCloseCallback = new com.pelmeza.client.generated.callback.Function0(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NotificationData errorNotification = null;
        int primaryButonIcon = 0;
        ProfilePickFavouritesViewModel viewModel = this.viewModel;
        // 13 = LiveData 1 | viewModel 4 | full refresh 8. Re-registering slot 0 drops the old
        // LiveData when the view model is replaced; a null model unregisters it.
        if ((dirtyFlags & 13) != 0) {
            LiveData errorLivedata = null;
            if (viewModel != null) {
                errorLivedata = viewModel.getErrorMessages();
            }
            updateLiveDataRegistration(0, errorLivedata);
            if (errorLivedata != null) {
                errorNotification = (NotificationData) errorLivedata.getValue();
            }
        }
        // The icon, text and close callback never change, so they are set only on a full refresh.
        if ((dirtyFlags & 8) != 0) {
            primaryButonIcon = Drawables.pelmeza_design_system_icon_arrow_right;
        }
        if ((dirtyFlags & 13) != 0) {
            this.mboundView1.setPelmezaDesignSystemNotificationData(errorNotification);
        }
        if ((dirtyFlags & 8) != 0) {
            this.mboundView1.setPelmezaDesignSystemNotificationOnClose(this.mCloseCallback);
            this.primaryButton.setImageResId(primaryButonIcon);
            this.primaryButton.setText(getRoot().getResources().getString(StringIds.str_next));
        }
        // Runs after the button's text and icon are set, so the child binds the values from this
        // pass.
        executeBindingsOn(this.primaryButton);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        // A full refresh cascades to the child, or it would keep stale bindings.
        this.primaryButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here too.
        if(this.primaryButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child must share the lifecycle owner, or its LiveData-backed bindings would not
        // update.
        this.primaryButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (49 == variableId) {
            setViewModel((ProfilePickFavouritesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelData((LiveData) object, fieldId);
            case 1 :
                return onChangePrimaryButton((PrimaryButtonBinding) object, fieldId);
            default :
                return false;
        }
    }

    private boolean onChangeModelData(LiveData liveData, int localFieldId) {
        // Only field id 0 (the whole observed object changed) marks anything dirty.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangePrimaryButton(PrimaryButtonBinding primaryButtonBinding, int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void setViewModel(ProfilePickFavouritesViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public final Unit _internalCallbackInvoke(int i) {
        ProfilePickFavouritesViewModel vm = this.viewModel;
        if (vm != null) {
            vm.clearErrorMessage();
        }
        return null;
    }
}
