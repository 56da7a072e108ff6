package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/** Binding of layout/profile_categories (phones); layout-sw600dp has {@link ProfileCategoriesBinding3}. */
public class ProfileCategoriesBindingImpl extends ProfileCategoriesBinding implements com.pelmeza.client.generated.callback.Function0.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"pelmeza_design_system_primary_button"},
            new int[] {2},
            new int[] {LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.profileCategoriesBackButton, 3);
        sViewsWithIds.put(ViewIds.profileDialogTopCenterTitle, 4);
        sViewsWithIds.put(ViewIds.profileCategoriesDescription, 5);
        sViewsWithIds.put(ViewIds.profileCategoriesList, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final PelmezaDesignSystemNotification mboundView1;
    // variables
    @Nullable
    private final Function0 mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ProfileCategoriesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProfileCategoriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (ImageView) bindings[3]
            , (PrimaryButtonBinding) bindings[2]
            , null
            , (TextView) bindings[5]
            , (RegionalFilterCategoryPage) bindings[6]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (PelmezaDesignSystemNotification) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.nextButton);
        setRootTag(root);
        // listeners
        mCallback1 = new com.pelmeza.client.generated.callback.Function0(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        nextButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (nextButton.hasPendingBindings()) {
            return true;
        }
        return false;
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

    public void setViewModel(@Nullable InterestsNotificationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        nextButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNextButton((PrimaryButtonBinding) object, fieldId);
            case 1 :
                return onChangeViewModelNotifications((LiveData<NotificationData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNextButton(PrimaryButtonBinding NextButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNotifications(LiveData<NotificationData> ViewModelNotifications, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationData viewModelNotificationsGetValue = null;
        InterestsNotificationViewModel viewModel = this.viewModel;
        int iconArrowRight = 0;

        if ((dirtyFlags & 0xeL) != 0) {
                LiveData<NotificationData> viewModelNotifications = null;
                if (viewModel != null) {
                    // read viewModel.notifications
                    viewModelNotifications = viewModel.getNotifications();
                }
                updateLiveDataRegistration(1, viewModelNotifications);

                if (viewModelNotifications != null) {
                    // read viewModel.notifications.getValue()
                    viewModelNotificationsGetValue = viewModelNotifications.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                iconArrowRight = Drawables.pelmeza_design_system_icon_arrow_right;
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView1.setPelmezaDesignSystemNotificationData(viewModelNotificationsGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView1.setPelmezaDesignSystemNotificationOnClose(mCallback1);
            this.nextButton.setImageResId(iconArrowRight);
            this.nextButton.setText(getRoot().getResources().getString(StringIds.str_next));
        }
        executeBindingsOn(nextButton);
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final Unit _internalCallbackInvoke(int sourceId) {
        // localize variables for thread safety
        // viewModel
        InterestsNotificationViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // viewModel.clearNotification()
            viewModel.clearNotification();
        }
        return null;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nextButton
        flag 1 (0x2L): viewModel.notifications
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
