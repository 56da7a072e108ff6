/*
 * Abstract binding for the profile account bottom menu layout, holding its navigation view and
 * notification view plus a notification model and a logout action that subclasses set through the
 * two abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.navigation.NavigationView;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import app.designsystem.modal.NotificationData;

public abstract class ProfileBottomMenuBinding extends ViewDataBinding {

    public final NavigationView navigationView;

    public final PelmezaDesignSystemNotification notification;

    protected NotificationData viewModel;
    protected Runnable logoutAction;

    protected ProfileBottomMenuBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final NavigationView navigationView,
        final PelmezaDesignSystemNotification notification) {
        super(bindingComponent, root, localFieldCount);
        this.navigationView = navigationView;
        this.notification = notification;
    }

    public static ProfileBottomMenuBinding inflate(final LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Inflates without a parent and without attaching, passing a null binding component.
        return inflate(inflater, null);
    }

    public static ProfileBottomMenuBinding inflate(final LayoutInflater inflater,
            final Object bindingComponent) {
        // inflateInternal builds the binding for layout profile_account_bottom_menu; the cast
        // assumes that layout binds to a subclass of this type.
        return (ProfileBottomMenuBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.profile_account_bottom_menu,
                null, false, bindingComponent);
    }

    public abstract void setLogoutAction(Runnable logoutAction);

    public abstract void setViewModel(NotificationData viewModel);
}
