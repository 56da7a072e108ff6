/*
 * Binds the refer-a-friend screen to a ReferAFriendViewModel: a subtitle, a message, a link input,
 * a notification and an included primary button. Each LiveData the view model exposes is observed
 * through a numbered slot. When one changes, onFieldChange sets its dirty bit, and executeBindings
 * later re-reads only the affected values and pushes them to the views. Fixed settings such as
 * icons, input type and the notification close handler are applied only on a full rebind. The
 * primary button is a contained binding, so invalidation, pending checks, the lifecycle owner and
 * execution are forwarded to it.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.StringUtils;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.referafriend.ReferAFriendViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;

import app.designsystem.modal.NotificationData;
import app.resources.Drawables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ReferAFriendBinding2 extends ReferAFriendBinding implements com.pelmeza.client.generated.callback.Function0.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Close handler with id 1 that calls _internalCallbackInvoke, which clears the view model's
     * message.
     */
    private final Function0 mCloseCallback;
    /**
     * Pending-change bits: 1 progressVisible, 2 primary button, 4 loadingText, 8 buttonEnabled, 16
     * freeMonth, 32 linkReady, 64 linkUrl, 128 message, 256 viewModel, 512 full rebind; bits from
     * 1024 up record visibility branches inside executeBindings.
     */
    private long mDirtyFlags;

    static {
        // Eleven binding slots: slot 6, inside the view in slot 1, holds the included primary
        // button layout. The ids below map four views that have ids but no expressions to slots 7
        // to 10.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"pelmeza_design_system_primary_button"}, new int[]{6},
                new int[]{LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.centerColumnView, 7);
        sViewsWithIds.put(ViewIds.yellowHeaderTextView, 8);
        sViewsWithIds.put(ViewIds.gift_image, 9);
        sViewsWithIds.put(ViewIds.cancelButton, 10);
    }
    
    public ReferAFriendBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ReferAFriendBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 8 provides observer slots 0 to 7, used by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 8, (Button) bindings[10], (View) bindings[7], (TextView) bindings[4],
                (ImageView) bindings[9], (TextView) bindings[2], (PelmezaDesignSystemInput) bindings[3],
                (ConstraintLayout) bindings[1], (ScrollView) bindings[0], (PrimaryButtonBinding) bindings[6],
                (PelmezaDesignSystemNotification) bindings[5], (TextView) bindings[8]);
        this.mDirtyFlags = -1;
        this.messageView.setTag(null);
        this.subtitleView.setTag(null);
        this.input.setTag(null);
        this.rootLayout.setTag(null);
        this.scrollView.setTag(null);
        // Registers the included button binding so that its changes and lifecycle are tied to this
        // binding.
        setContainedBinding(this.primaryButton);
        this.notification.setTag(null);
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
        ReferAFriendViewModel viewModel = this.viewModel;
        int inputIcon = 0;
        int primaryButtonIcon = 0;
        // Icon resources are constants and are needed only on a full rebind.
        if ((dirtyFlags & 512) != 0) {
            inputIcon = Drawables.pelmeza_design_system_icon_copy;
            primaryButtonIcon = Drawables.pelmeza_design_system_icon_share;
        }
        NotificationData notificationData = null;
        Boolean loading = null;
        int titleRes = 0;
        Boolean buttonEnabled = null;
        int infoVisibility = 0;
        int inputVisibility = 0;
        MutableLiveData text = null;
        String buttonLabel = null;
        // 1021 is every bit from 1 to 512 except the button bit 2, so any view model or LiveData
        // change enters this block.
        if ((dirtyFlags & 1021) != 0) {
            // Each mask is one LiveData's bit plus 256 and 512, so the value is re-read when that
            // LiveData fires, when the view model is replaced or on a full rebind; for example 769
            // = 512 | 256 | 1.
            if ((dirtyFlags & 769) != 0) {
                LiveData loadingLiveData = null;
                if (viewModel != null) {
                    loadingLiveData = viewModel.getProgressVisible();
                }
                // Re-registering moves the observer in slot 0 to the current LiveData, or drops it
                // when null, so an old view model's data stops triggering rebinds.
                updateLiveDataRegistration(0, loadingLiveData);
                if (loadingLiveData != null) {
                    loading = (Boolean) loadingLiveData.getValue();
                }
            }
            if ((dirtyFlags & 772) != 0) {
                if (viewModel != null) {
                    titleRes = viewModel.getTitleRes();
                }
            }
            if ((dirtyFlags & 776) != 0) {
                LiveData enabledLiveData = null;
                if (viewModel != null) {
                    enabledLiveData = viewModel.getButtonEnabled();
                }
                updateLiveDataRegistration(3, enabledLiveData);
                if (enabledLiveData != null) {
                    buttonEnabled = (Boolean) enabledLiveData.getValue();
                }
            }
            if ((dirtyFlags & 784) != 0) {
                LiveData infoVisibleLiveData = null;
                if (viewModel != null) {
                    infoVisibleLiveData = viewModel.getFreeMonth();
                }
                updateLiveDataRegistration(4, infoVisibleLiveData);
                // A null LiveData or null value unboxes to false; false maps to GONE (8) and true
                // to VISIBLE (0) for messageView.
                boolean value = safeUnbox(infoVisibleLiveData != null ? (Boolean) infoVisibleLiveData.getValue() : null);
                if ((dirtyFlags & 784) != 0) {
                    if (value) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                if (!value) {
                    infoVisibility = 8;
                } else {
                    infoVisibility = 0;
                }
            }
            if ((dirtyFlags & 800) != 0) {
                LiveData codeVisibleLiveData = null;
                if (viewModel != null) {
                    codeVisibleLiveData = viewModel.getLinkReady();
                }
                updateLiveDataRegistration(5, codeVisibleLiveData);
                // linkReady sets the visibility of both subtitleView and input, with the same
                // false-to-GONE rule.
                boolean value = safeUnbox(codeVisibleLiveData != null ? (Boolean) codeVisibleLiveData.getValue() : null);
                if ((dirtyFlags & 800) != 0) {
                    if (value) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                if (!value) {
                    inputVisibility = 8;
                } else {
                    inputVisibility = 0;
                }
            }
            if ((dirtyFlags & 832) != 0) {
                if (viewModel != null) {
                    text = viewModel.getLinkUrl();
                }
                // The LiveData itself, not its current value, is handed to the input below.
                updateLiveDataRegistration(6, text);
                if (text != null) {
                    String inputText = (String) text.getValue();
                }
            }
            if ((dirtyFlags & 772) != 0) {
                // The loading-text LiveData shares bit 4 with titleRes, so a loading-text change
                // also refreshes the subtitle text.
                updateLiveDataRegistration(2, viewModel != null ? viewModel.getLoadingText() : null);
                // The label is the string StringUtils.getStringRes returns for the loading-text
                // value, or for 0 when there is no view model.
                buttonLabel = StringUtils.getStringRes(viewModel != null ? safeUnbox(viewModel.getLoadingText().getValue()) : 0);
            }
            if ((dirtyFlags & 896) != 0) {
                LiveData notificationLiveData = null;
                if (viewModel != null) {
                    notificationLiveData = viewModel.getMessage();
                }
                updateLiveDataRegistration(7, notificationLiveData);
                if (notificationLiveData != null) {
                    notificationData = (NotificationData) notificationLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 784) != 0) {
            this.messageView.setVisibility(infoVisibility);
        }
        if ((dirtyFlags & 772) != 0) {
            this.subtitleView.setText(titleRes);
        }
        if ((dirtyFlags & 800) != 0) {
            this.subtitleView.setVisibility(inputVisibility);
            this.input.setVisibility(inputVisibility);
        }
        // One-time setup on a full rebind: autofill off and no suggestions on the input, a copy
        // icon on the input, a share icon on the button and the close handler on the notification.
        if ((dirtyFlags & 512) != 0) {
            this.input.setPelmezaDesignSystemInputImportantForAutofill("no");
            this.input.setPelmezaDesignSystemInputInputType("textNoSuggestions");
            this.input.setPelmezaDesignSystemInputRightIconResId(inputIcon);
            this.primaryButton.setImageResId(primaryButtonIcon);
            this.notification.setPelmezaDesignSystemNotificationOnClose(this.mCloseCallback);
        }
        if ((dirtyFlags & 832) != 0) {
            this.input.setPelmezaDesignSystemInputText(text);
        }
        if ((dirtyFlags & 769) != 0) {
            // loading and buttonEnabled stay null when the view model or its LiveData is null, and
            // are passed on as null.
            this.primaryButton.setLoading(loading);
        }
        if ((dirtyFlags & 772) != 0) {
            this.primaryButton.setText(buttonLabel);
        }
        if ((dirtyFlags & 776) != 0) {
            this.primaryButton.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 896) != 0) {
            this.notification.setPelmezaDesignSystemNotificationData(notificationData);
        }
        // Runs the included button's pending bindings after the setters above have been called.
        executeBindingsOn(this.primaryButton);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit and also invalidates the included button, whose bindings
            // are tracked separately.
            this.mDirtyFlags = 512;
        }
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
        // Pending work in the included button counts as pending here, even when this binding's own
        // bits are clear.
        if(this.primaryButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the button's LiveData observers follow the same lifecycle.
        this.primaryButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 97 is accepted; any other id returns false and leaves the view model unchanged.
        if (97 == variableId) {
            setViewModel((ReferAFriendViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings; slot 1 is
        // the contained primary button.
        switch (localFieldId) {
            case 0 :
                return onChangeModelProgressVisible((LiveData) object, fieldId);
            case 1 :
                return onChangePrimaryButton((PrimaryButtonBinding) object, fieldId);
            case 2 :
                return onChangeModelLoadingText((LiveData) object, fieldId);
            case 3 :
                return onChangeModelButtonEnabled((LiveData) object, fieldId);
            case 4 :
                return onChangeModelFreeMonth((LiveData) object, fieldId);
            case 5 :
                return onChangeModelLinkReady((LiveData) object, fieldId);
            case 6 :
                return onChangeModelLinkUrl((MutableLiveData) object, fieldId);
            case 7 :
                return onChangeModelMessage((LiveData) object, fieldId);
            default :
                return false;
        }
    }

    private boolean onChangeModelProgressVisible(LiveData liveData, int localFieldId) {
        // Only a change to the whole object (field id 0) sets the bit; other field ids return
        // false and cause no rebind. Each handler below follows this rule with its own bit.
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

    private boolean onChangeModelLoadingText(LiveData liveData, int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeModelButtonEnabled(LiveData liveData, int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeModelFreeMonth(LiveData liveData, int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeModelLinkReady(LiveData liveData, int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeModelLinkUrl(MutableLiveData mutableLiveData, int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeModelMessage(LiveData liveData, int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    @Override
    public void setViewModel(ReferAFriendViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            // Bit 256 makes every LiveData block re-read its value and re-register against the new
            // view model.
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    @Override
    public final Unit _internalCallbackInvoke(int i) {
        ReferAFriendViewModel vm = this.viewModel;
        if (vm != null) {
            vm.clearMessage();
        }
        return null;
    }
}
