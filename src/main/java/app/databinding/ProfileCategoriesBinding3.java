/*
 * Binds a profile categories screen to a view model and to an included button binding held in
 * nextButton. Setting the view model marks bit 0x4. executeBindings then registers the view
 * model's notifications LiveData as local field 1 and pushes its current value into the
 * notification view, so later changes return through onFieldChange as bit 0x2. A full rebind (0x8)
 * also sets the notification's close callback, which clears the notification on the view model,
 * and gives nextButton an arrow icon and the next-label text before its own bindings run.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.designsystem.modal.NotificationData;
import app.resources.Drawables;
import app.resources.StringIds;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.profile.InterestsNotificationViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import com.pelmeza.client.regional.RegionalFilterCategoryPage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public class ProfileCategoriesBinding3 extends ProfileCategoriesBinding implements com.pelmeza.client.generated.callback.Function0.Listener {

    /**
     * Sized to the 8-slot bindings array. The include below puts the button layout's binding in
     * slot 2, under the root at index 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[] { "pelmeza_design_system_primary_button" }, new int[] { 2 }, new int[] { LayoutIds.pelmeza_design_system_primary_button });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.profileCategoriesColumn, 3);
        sViewsWithIds.put(ViewIds.profileCategoriesBackButton, 4);
        sViewsWithIds.put(ViewIds.profileDialogTopCenterTitle, 5);
        sViewsWithIds.put(ViewIds.profileCategoriesDescription, 6);
        sViewsWithIds.put(ViewIds.profileCategoriesList, 7);
    }

    /**
     * Bits: 0x1 included button changed, 0x2 notifications value changed, 0x4 view model set, 0x8
     * full rebind. Starting at -1 keeps the binding pending until invalidateAll runs in the
     * constructor.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRootLayout;
    private final PelmezaDesignSystemNotification mNotification;

    private final Function0 mOnCloseCallback;

    public ProfileCategoriesBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Handles local field 0, registered by setContainedBinding. Field id 0 means the whole
     * included binding changed; returning true asks for a rebind, and any other field id is
     * ignored.
     */
    private boolean onChangeCloseButton(PrimaryButtonBinding closeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 1, the notifications LiveData. A value change arrives as field id 0 and
     * marks bit 0x2.
     */
    private boolean onChangeNotificationData(LiveData NotificationData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full-rebind bit. It also invalidates the included
            // button so its bindings run again in the same cycle.
            mDirtyFlags = 0x8L;
        }
        nextButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (48 == variableId) {
            setViewModel((InterestsNotificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the registrations: 0 comes from setContainedBinding and 1 from
        // updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeCloseButton((PrimaryButtonBinding) object, fieldId);
            case 1:
                return onChangeNotificationData((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included binding needs the same lifecycle owner for its own LiveData registrations
        // to receive updates.
        super.setLifecycleOwner(lifecycleOwner);
        this.nextButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(InterestsNotificationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public final Unit _internalCallbackInvoke(int sourceId) {
        // Reads the view model when the close callback fires; with no view model, the call does
        // nothing.
        InterestsNotificationViewModel vm = this.viewModel;

        if (vm != null) {
            vm.clearNotification();
        }
        return null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        NotificationData notificationData = null;
        InterestsNotificationViewModel viewModel = this.viewModel;

        // Mask 0xe covers a notifications change, a new view model or a full rebind.
        // Re-registering here moves the observer from an old view model's LiveData to the new one,
        // and passing null drops it.
        if ((0xeL & dirtyFlags) != 0) {
            LiveData viewModelNotifications = null;
            if (viewModel != null) {
                viewModelNotifications = viewModel.getNotifications();
            }
            updateLiveDataRegistration(1, viewModelNotifications);

            if (viewModelNotifications != null) {
                notificationData = (NotificationData) viewModelNotifications.getValue();
            }
        }
        // Only a full rebind computes the icon id; otherwise it is 0, which is never applied
        // because the value is used only under the same 0x8 check.
        int pelmezaDesignSystemIconArrowRightViewGONE = (dirtyFlags & 0x8L) != 0 ? Drawables.pelmeza_design_system_icon_arrow_right : 0;

        if ((0xeL & dirtyFlags) != 0) {
            this.mNotification.setPelmezaDesignSystemNotificationData(notificationData);
        }

        if ((0x8L & dirtyFlags) != 0) {
            this.mNotification.setPelmezaDesignSystemNotificationOnClose(mOnCloseCallback);
            this.nextButton.setImageResId(pelmezaDesignSystemIconArrowRightViewGONE);
            // The text is read from the root view's resources each time a full rebind runs.
            nextButton.setText(getRoot().getResources().getString(StringIds.str_next));
        }

        // Runs the included button's pending bindings after this pass has set its icon and text,
        // so both take effect in the same pass.
        ViewDataBinding.executeBindingsOn(this.nextButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending if either it or the included button has work left.
        if (nextButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private ProfileCategoriesBinding3(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The superclass gets 2 observable local fields, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ImageView) bindings[4]
            , (PrimaryButtonBinding) bindings[2]
            , (View) bindings[3]
            , (TextView) bindings[6]
            , (RegionalFilterCategoryPage) bindings[7]
            , (TextView) bindings[5]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mNotification = (PelmezaDesignSystemNotification) bindings[1];
        this.mNotification.setTag(null);
        // Registers nextButton as local field 0 so its changes reach onChangeCloseButton.
        setContainedBinding(this.nextButton);
        setRootTag(root);
        // listeners
        mOnCloseCallback = new com.pelmeza.client.generated.callback.Function0(this, 1);
        invalidateAll();
    }

}
