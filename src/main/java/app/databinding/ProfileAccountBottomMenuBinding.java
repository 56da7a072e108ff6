package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.navigation.NavigationView;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;

import app.designsystem.modal.NotificationData;
import kotlin.Unit;

/**
 * Binding of layout/profile_account_bottom_menu: the notification above the account menu shows the view model's
 * data; closing it runs the logout action.
 */
public class ProfileAccountBottomMenuBinding extends ProfileBottomMenuBinding {

    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ProfileAccountBottomMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ProfileAccountBottomMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (NavigationView) bindings[2],
                (PelmezaDesignSystemNotification) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navigationView.setTag(null);
        this.notification.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLogoutAction(@Nullable Runnable logoutAction) {
        this.logoutAction = logoutAction;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable NotificationData viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            final Runnable action = this.logoutAction;
            this.notification.setPelmezaDesignSystemNotificationOnClose(action == null ? null : () -> {
                action.run();
                return Unit.INSTANCE;
            });
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.notification.setPelmezaDesignSystemNotificationData(this.viewModel);
        }
    }
}
