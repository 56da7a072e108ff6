/*
 * Binds the pick-favourites view model's error-message LiveData to a notification view and drives
 * an included primary button. A long of dirty bits records what changed: 0x1 is the observed
 * LiveData, 0x2 the included button, 0x4 a new view model and 0x8 a full invalidation. Setters and
 * change callbacks set bits under the object lock and request a rebind. executeBindings later
 * takes and clears the bits, then updates only the views whose bits are set. Closing the
 * notification calls back into this class, which asks the view model to clear its error message.
 */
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

import app.designsystem.modal.NotificationData;
import app.resources.StringIds;

import com.pelmeza.client.R;
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ProfilePickNewspapersBinding2 extends ProfilePickFavouritesBindingBase  implements com.pelmeza.client.generated.callback.Function0.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        // Declares one included layout under the root view (index 0), with the primary button
        // placed in binding slot 2.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        INCLUDES.setIncludes(0, new String[] {"pelmeza_design_system_primary_button"}, new int[] {2}, new int[] {R.layout.pelmeza_design_system_primary_button});
        // Maps layout view ids to binding slots 3 to 7, so mapBindings can place those views in
        // the array passed to the private constructor.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.profile_pick_newspapers_column, 3);
        VIEW_IDS.put(R.id.profile_pick_newspapers_back_button, 4);
        VIEW_IDS.put(R.id.profile_pick_newspapers_title, 5);
        VIEW_IDS.put(R.id.profile_pick_newspapers_description, 6);
        VIEW_IDS.put(R.id.content_gate_frame, 7);
    }

    private final ConstraintLayout rootLayout;
    private final PelmezaDesignSystemNotification notificationView;
    /**
     * The single close listener, built once in the constructor with callback id 1, routes back to
     * _internalCallbackInvoke.
     */
    private final Function0<Unit> onCloseListener;
    /**
     * Bit set of pending work. Outside the constructor it is read and written only under
     * synchronized(this).
     */
    private long dirtyFlags;

    public ProfilePickNewspapersBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an eight-slot array: slots 0 and 1 hold the root layout and the
        // notification view, slot 2 the included button, and slots 3 to 7 the views from VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }
    private ProfilePickNewspapersBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 means field 0 is the observed LiveData and field 1 the
        // included button binding; the remaining slots go to the base class's view fields.
        super(bindingComponent, root, 2
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[4]
                , (View) bindings[3]
                , (TextView) bindings[6]
                , (PrimaryButtonBinding) bindings[2]
                , (TextView) bindings[5]
        );
        // -1 marks everything dirty, but invalidateAll at the end of the constructor replaces it
        // with 0x8.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notificationView = (PelmezaDesignSystemNotification) bindings[1];
        this.notificationView.setTag(null);
        // Links the included button to this binding; its change notifications arrive as local
        // field 1 in onFieldChange.
        setContainedBinding(this.includedButton);
        setRootTag(root);
        this.onCloseListener = new com.pelmeza.client.generated.callback.Function0(this, 1);
        // Schedules the first pass, which sets the close listener and the button text.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped. That is fine because 0x8
                // alone refreshes every view, and the 0xd mask in executeBindings includes 0x8.
                dirtyFlags = 0x8L;
        }
        includedButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work here or in the included button both count, so callers wait for the
            // child as well.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model variable id is accepted; any other id changes nothing and returns
        // false.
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
        // localFieldId matches the slot given to updateLiveDataRegistration (0) and to the
        // included button (1); any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelLiveData((LiveData<NotificationData>) object, fieldId);
            case 1 :
                return onChangePrimaryButton((PrimaryButtonBinding) object, fieldId);
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included button gets the same owner, so its own LiveData observation follows the
        // same lifecycle.
        this.includedButton.setLifecycleOwner(lifecycleOwner);
    }
    private boolean onChangeModelLiveData(LiveData<NotificationData> ModelLiveData, int fieldId) {
        // fieldId 0 means the whole object changed; narrower property ids are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrimaryButton(PrimaryButtonBinding PrimaryButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // executeBindings has no branch on 0x2. The bit keeps hasPendingBindings true
                    // until the next pass clears it and runs the child's bindings.
                    this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ProfilePickFavouritesViewModel viewModel) {
        // Stored before the bit is set, so the rebind sees the new model; passing null clears the
        // notification data on the next pass.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and zero the field under the lock, so changes arriving during this pass set
            // fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NotificationData androidxDatabindingViewDataBindingSafeUnboxModelLiveDataValue = null;
        // 0xd is 0x1 | 0x4 | 0x8, so a LiveData change, a new view model or a full invalidation
        // rebinds the notification, while a button-only change (0x2) does not. Example: after
        // setViewModel alone, 0x4 & 0xd = 0x4, so this branch runs, while 0x8 is clear and the
        // button text is left alone.
        long modelDirtyFlags = dirtyFlags & 0xdL;
        ProfilePickFavouritesViewModel viewModel = this.viewModel;
        LiveData<NotificationData> ModelLiveData = null;
        if (modelDirtyFlags != 0) {



	        if (viewModel != null) {
	            ModelLiveData = viewModel.getErrorMessages();
	        }
	        // Registering as field 0 moves the observer to the current LiveData; with no view
	        // model it passes null and drops the old observation.
	        updateLiveDataRegistration(0, ModelLiveData);


	        if (ModelLiveData != null) {
	            androidxDatabindingViewDataBindingSafeUnboxModelLiveDataValue = ModelLiveData.getValue();
	        }
        }
        if (modelDirtyFlags != 0) {

            // Receives null when there is no view model, no LiveData, or the LiveData holds no
            // value yet.
            this.notificationView.setPelmezaDesignSystemNotificationData(androidxDatabindingViewDataBindingSafeUnboxModelLiveDataValue);
        }
        // The close listener and the skip text depend on no variable, so they are set only on full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.notificationView.setPelmezaDesignSystemNotificationOnClose(this.onCloseListener);
            this.includedButton.setText(getRoot().getResources().getString(StringIds.skip));
        }
        // Runs the included button's pending bindings on every pass; this is where its
        // invalidation and new text take effect.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includedButton);
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final Unit _internalCallbackInvoke(int index) {
        // model
        ProfilePickFavouritesViewModel model = this.viewModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // index is not checked, since the only listener is created with id 1. The null check
        // covers a close that happens before any view model is set.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            model.clearErrorMessage();
        }
        return null;
    }
}
