/*
 * Binds the profile favourites screen to ProfilePickFavouritesViewModel. It observes the view
 * model's error-message LiveData, shows its NotificationData in the notification view, and clears
 * the message when that notification is closed. On full rebinds the primary button gets a fixed
 * arrow icon and the next text. Dirty bits are 1 for the messages LiveData, 2 for the included
 * button, 4 for a new view model and 8 for a full invalidate. executeBindings consumes these bits
 * and then executes the button binding.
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
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import app.designsystem.modal.NotificationData;
import app.resources.Drawables;
import app.resources.StringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ProfilePickFavouritesBindingImpl extends ProfilePickFavouritesBinding implements com.pelmeza.client.generated.callback.Function0.Listener {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // One included button layout sits at slot 2 inside the root at slot 0; view ids fill slots
        // 3 to 7 of an 8-entry array.
        includes = new ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(0, new String[] { "pelmeza_design_system_primary_button" }, new int[] { 2 },
                new int[] { com.pelmeza.client.LayoutIds.pelmeza_design_system_primary_button });
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.pelmeza.client.ViewIds.profile_pick_favourites_column, 3);
        viewsWithIds.put(com.pelmeza.client.ViewIds.profile_pick_favourites_back_button, 4);
        viewsWithIds.put(com.pelmeza.client.ViewIds.profile_pick_favourites_title, 5);
        viewsWithIds.put(com.pelmeza.client.ViewIds.profile_pick_favourites_description, 6);
        viewsWithIds.put(com.pelmeza.client.ViewIds.content_gate_frame, 7);
    }

    /**
     * Kotlin callback given to the notification as its close action; it is constructed with this
     * binding and id 1, and _internalCallbackInvoke handles it.
     */
    private final Function0 closeAction;
    private final ConstraintLayout rootLayout;
    private final PelmezaDesignSystemNotification notification;

    private long mDirtyFlags = -1L;

    public ProfilePickFavouritesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ProfilePickFavouritesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers the messages LiveData in slot 0 and the included button
        // in slot 1.
        super(bindingComponent, root, 2, (FrameLayout) bindings[7], (ImageView) bindings[4],
                (View) bindings[3], (TextView) bindings[6], (PrimaryButtonBinding) bindings[2],
                (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notification = (PelmezaDesignSystemNotification) bindings[1];
        this.notification.setTag(null);
        setContainedBinding(this.primaryButton);
        setRootTag(root);
        // Built before invalidateAll so the first pass can hand it to the notification.
        this.closeAction = new com.pelmeza.client.generated.callback.Function0(this, 1);
        invalidateAll();
    }

    private boolean onChangeIncludedButton(PrimaryButtonBinding includedButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 handler: only fieldId 0 sets bit 1, which causes the notification data to be re-read.
     */
    private boolean onChangeModelData(LiveData modelData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone matches both masks in executeBindings, 0xd and 0x8, so a full pass
            // reapplies everything.
            this.mDirtyFlags = 8;
        }
        primaryButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (primaryButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 49 is the only accepted variable id; any other id returns false without effect.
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
        case 0:
            return onChangeModelData((LiveData) object, fieldId);
        case 1:
            return onChangeIncludedButton((PrimaryButtonBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        primaryButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(ProfilePickFavouritesViewModel viewModel) {
        // Bit 4 is part of mask 0xd, so a new view model causes its messages LiveData to be
        // registered again and re-read.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public final Unit _internalCallbackInvoke(int v) {
        // The field is copied to a local before the null check; with no view model set, closing
        // the notification does nothing.
        ProfilePickFavouritesViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.clearErrorMessage();
        }
        return null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfilePickFavouritesViewModel viewModel = this.viewModel;
        LiveData modelMessages = null;
        NotificationData modelNotificationData = null;
        // 0xd is 8, 4 and 1: a full rebind, a new view model or a message change. Example: a
        // message update sets 1, the value is re-read and pushed to the notification, and the 0x8
        // blocks are skipped.
        if ((dirtyFlags & 0xdL) != 0) {

            if (viewModel != null) {
                modelMessages = viewModel.getErrorMessages();
            }
            // Slot 0 registration replaces any earlier LiveData; with no view model it is null,
            // and modelNotificationData stays null as well.
            updateLiveDataRegistration(0, modelMessages);

            if (modelMessages != null) {
                modelNotificationData = (NotificationData) modelMessages.getValue();
            }
        }
        // The icon id is resolved only on a full rebind; otherwise it stays 0 and is not used.
        int includedButtonViewIconResId = 0;
        if ((dirtyFlags & 0x8L) != 0) {
            includedButtonViewIconResId = Drawables.pelmeza_design_system_icon_arrow_right;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.notification.setPelmezaDesignSystemNotificationData(modelNotificationData);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.notification.setPelmezaDesignSystemNotificationOnClose(closeAction);
            this.primaryButton.setImageResId(includedButtonViewIconResId);
            this.primaryButton.setText(getRoot().getResources().getString(StringIds.str_next));
        }
        // Runs the included button's pending bindings, including the icon and text set above.
        ViewDataBinding.executeBindingsOn(primaryButton);
    }

}
