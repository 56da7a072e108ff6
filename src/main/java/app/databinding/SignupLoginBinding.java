/*
 * Binds a signup/login screen to a SignupLoginViewModel, taking visibility flags, texts and
 * resource ids from its LiveData and pushing them onto the mapped views, the design-system inputs
 * and two included bindings (socialButtons, emailInputContainer). An observed LiveData change
 * arrives through onFieldChange with a local field id from 0 to 9, and each id sets its own bit in
 * dirtyFlags; setViewModel sets 0x400 and invalidateAll sets 0x800. executeBindings takes the
 * bits, re-reads and re-registers only the LiveData whose mask is hit, and applies only the
 * matching view setters. Clicks, the email focus change and the notification close come back
 * through numbered callback wrappers and go to view model methods.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.pelmeza.client.StringUtils;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import com.pelmeza.client.rds.PelmezaDesignSystemTextLinkButton;
import com.pelmeza.client.signuplogin.SignupLoginViewModel;
import com.pelmeza.client.utils.CallbackLiveData;
import com.pelmeza.client.utils.ExtraAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The three listener interfaces let the callback wrappers built in the constructor call back into
 * _internalCallbackOnClick, _internalCallbackOnFocusChange and _internalCallbackInvoke with their
 * source id.
 */
public class SignupLoginBinding extends AbstractSignupFormBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener, com.pelmeza.client.generated.callback.OnFocusChangeListener.Listener, com.pelmeza.client.generated.callback.Function0.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final View.OnClickListener logoClickListener;
    private final View.OnClickListener primaryButtonClickListener;
    private final View.OnClickListener secondaryTextClickListener;
    private final View.OnFocusChangeListener inputFocusListener;
    private final Function0 notificationCloseListener;
    private final View.OnClickListener secondaryLinkClickListener;
    // bits 0x1..0x200: observed fields, 0x400: view model, 0x800: invalidate all
    private long dirtyFlags = -1L;

    static {
        // The array is sized for the 19 slots that mapBindings fills. The view at index 1
        // (contentLayout) hosts the two included layouts, which land in slots 15 and 16 and become
        // the SignupBinding and PrimaryButtonBinding passed to the super constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1,
                new String[]{"signup_intro_grid", "pelmeza_design_system_primary_button"},
                new int[]{15, 16},
                new int[]{LayoutIds.signup_intro_grid, LayoutIds.pelmeza_design_system_primary_button});
        // These views have no binding expression, but finding them by id maps them into slots 17
        // and 18 so the super constructor receives them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.centerColumnView, 17);
        sViewsWithIds.put(ViewIds.countryButtonContainer, 18);
    }

    public SignupLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing, which drops other pending bits. Nothing is lost,
            // because 0x800 is in every mask that executeBindings tests, so the next pass re-reads
            // all LiveData and also runs the one-time listener and input setup. The included
            // bindings keep separate flags, so they are invalidated as well.
            dirtyFlags = 0x800L;
        }
        socialButtons.invalidateAll();
        emailInputContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in either included binding also counts, because executeBindings runs
            // both as part of this binding's pass.
            if (dirtyFlags != 0) return true;
        }
        if (socialButtons.hasPendingBindings())
            return true;
        if (emailInputContainer.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the included bindings observe their own data under the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        socialButtons.setLifecycleOwner(lifecycleOwner);
        emailInputContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(SignupLoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x400 is part of every per-LiveData mask, so after a new view model the next pass
            // swaps every LiveData registration to the new instance. It does not rerun the block
            // gated only by 0x800, so listeners and input hints stay as they were set.
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 110 is the id that setViewModel announces; any other id returns false.
        if (110 == variableId) {
            setViewModel((SignupLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local field ids match the first argument of updateLiveDataRegistration in
        // executeBindings: 0 notification data, 1 state, 2 email error, 4 country button, 5
        // password text, 7 password error, 8 email text, 9 country name. Ids 3 and 6 carry the
        // included intro grid and primary button bindings. An unknown id returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0:
                return onNotificationDataChanged((LiveData) object, fieldId);
            case 1:
                return onStateChanged((LiveData) object, fieldId);
            case 2:
                return onEmailErrorChanged((LiveData) object, fieldId);
            case 3:
                return onIntroGridChanged((SignupBinding) object, fieldId);
            case 4:
                return onSubmitVisibleChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 5:
                return onPasswordTextChanged((CallbackLiveData) object, fieldId);
            case 6:
                return onPrimaryButtonChanged((PrimaryButtonBinding) object, fieldId);
            case 7:
                return onPasswordErrorChanged((LiveData) object, fieldId);
            case 8:
                return onEmailTextChanged((CallbackLiveData) object, fieldId);
            case 9:
                return onCountryNameChanged((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onNotificationDataChanged(LiveData liveData, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other property id returns false and requests
        // no rebind. Each sibling handler follows this pattern with its own bit, from 0x1 for
        // field 0 up to 0x200 for field 9.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onStateChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onEmailErrorChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onIntroGridChanged(SignupBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bits 0x8 and 0x40 (set by the primary button handler) lie outside every mask in
                // executeBindings. A change reported only by an included binding therefore reads
                // no view model data and sets no views here, and only the included bindings
                // execute.
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubmitVisibleChanged(androidx.lifecycle.LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onPasswordTextChanged(CallbackLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onPrimaryButtonChanged(PrimaryButtonBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onPasswordErrorChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onEmailTextChanged(CallbackLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onCountryNameChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the flags under the lock means that field changes arriving
            // during the pass set fresh bits for the next pass instead of being lost. Derived bits
            // are then added to the local copy only, never to the field.
            this.dirtyFlags = 0L;
        }
        SignupLoginViewModel viewModel = this.viewModel;
        int primaryButtonImageResId;
        boolean loading;
        boolean primaryButtonEnabled;
        boolean emailCheckIconShown;
        CallbackLiveData passwordText;
        CallbackLiveData emailText;
        int passwordErrorResId;
        int passwordInputVisibility;
        int linkButtonVisibility;
        int emailInputVisibility;
        int subtitleVisibility;
        int secondaryTextResId;
        int titleTextResId;
        int logoVisibility;
        int emailErrorResId;
        int secondaryLinkTextResId;
        int countryButtonVisibility;
        String countryName;
        String primaryButtonText;
        NotificationData notificationData;
        String errorMessage;
        int separatorVisibility;
        int secondaryVisibility;
        // 0xfb7 is the union of every bit that leads to a view model read, which is every bit
        // except 0x8 and 0x40. Each setter further down is gated by a mask inside 0xfb7.
        if ((dirtyFlags & 0xfb7L) != 0) {
            // Each LiveData block has the same shape. If its own bit, 0x400 or 0x800 is set, it
            // fetches the LiveData from the view model (null without one), registers it under its
            // local field id so that later changes reach onFieldChange, and reads the current
            // value, which stays null or zero when there is no LiveData.
            if ((dirtyFlags & 0xc01L) != 0) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getNotificationData();
                } else {
                    data = null;
                }
                // Registering null releases whatever was observed under id 0, so the LiveData of a
                // replaced view model stops reporting here.
                updateLiveDataRegistration(0, data);
                if (data != null) {
                    notificationData = (NotificationData) data.getValue();
                } else {
                    notificationData = null;
                }
            } else {
                notificationData = null;
            }
            // stateDirty keeps the 0xc02 result, and stateDirtyFlags repeats the same test when
            // the views are set.
            long stateDirty = dirtyFlags & 0xc02L;
            if (stateDirty != 0) {
                LiveData stateData;
                if (viewModel != null) {
                    stateData = viewModel.state;
                } else {
                    stateData = null;
                }
                updateLiveDataRegistration(1, stateData);
                SignupLoginViewModel.State state;
                if (stateData != null) {
                    state = (SignupLoginViewModel.State) stateData.getValue();
                } else {
                    state = null;
                }
                boolean passwordInputVisible;
                boolean linkButtonVisible;
                boolean emailInputVisible;
                boolean subtitleVisible;
                int errorTextResId;
                boolean separatorVisible;
                boolean logoVisible;
                int primaryButtonTextResId;
                // Without a state every flag is false and every id is 0. Each flag-driven
                // visibility then becomes GONE (8), while secondaryVisibility becomes 0, because
                // it follows the false logo flag.
                if (state != null) {
                    secondaryLinkTextResId = state.getSecondaryLinkTextResId();
                    passwordInputVisible = state.isPasswordInputVisible();
                    primaryButtonImageResId = state.getPrimaryButtonImageResId();
                    loading = state.isLoading();
                    linkButtonVisible = state.isLinkButtonVisible();
                    primaryButtonEnabled = state.isPrimaryButtonEnabled();
                    emailCheckIconShown = state.isEmailCheckIconShown();
                    emailInputVisible = state.isEmailInputVisible();
                    subtitleVisible = state.isSubtitleVisible();
                    secondaryTextResId = state.getSecondaryTextResId();
                    errorTextResId = state.getErrorTextResId();
                    titleTextResId = state.getTitleTextResId();
                    separatorVisible = state.isSeparatorVisible();
                    logoVisible = state.isLogoVisible();
                    primaryButtonTextResId = state.getPrimaryButtonTextResId();
                } else {
                    primaryButtonTextResId = 0;
                    secondaryLinkTextResId = 0;
                    passwordInputVisible = false;
                    primaryButtonImageResId = 0;
                    loading = false;
                    linkButtonVisible = false;
                    primaryButtonEnabled = false;
                    emailCheckIconShown = false;
                    emailInputVisible = false;
                    subtitleVisible = false;
                    secondaryTextResId = 0;
                    errorTextResId = 0;
                    titleTextResId = 0;
                    separatorVisible = false;
                    logoVisible = false;
                }

                if (stateDirty != 0) {
                    if (passwordInputVisible) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (linkButtonVisible) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (emailCheckIconShown) {
                        // Bit 0x8000 is read after this block to choose the check drawable, so it
                        // has to be set in the local copy during this same pass.
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (emailInputVisible) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (subtitleVisible) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (separatorVisible) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (logoVisible) {
                        dirtyFlags |= 0x22000L;
                    } else {
                        dirtyFlags |= 0x11000L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE: a state whose isPasswordInputVisible is
                // true gives passwordInputVisibility 0, and false gives 8.
                if (passwordInputVisible) {
                    passwordInputVisibility = 0;
                } else {
                    passwordInputVisibility = 8;
                }
                if (linkButtonVisible) {
                    linkButtonVisibility = 0;
                } else {
                    linkButtonVisibility = 8;
                }
                if (emailInputVisible) {
                    emailInputVisibility = 0;
                } else {
                    emailInputVisibility = 8;
                }
                if (subtitleVisible) {
                    subtitleVisibility = 0;
                } else {
                    subtitleVisibility = 8;
                }
                // The error text and the primary button label are resolved here from resource ids
                // through StringUtils; the other texts are passed to their views as resource ids.
                errorMessage = StringUtils.getStringRes(errorTextResId);
                if (separatorVisible) {
                    separatorVisibility = 0;
                } else {
                    separatorVisibility = 8;
                }
                if (logoVisible) {
                    logoVisibility = 0;
                } else {
                    logoVisibility = 8;
                }
                // the secondary texts are hidden (but keep their space) while the logo is shown
                if (logoVisible) {
                    secondaryVisibility = 4;
                } else {
                    secondaryVisibility = 0;
                }
                primaryButtonText = StringUtils.getStringRes(primaryButtonTextResId);
            } else {
                // These defaults reach no view, because every setter that uses them is gated by
                // the same 0xc02 mask that was just found clear.
                primaryButtonText = null;
                secondaryLinkTextResId = 0;
                passwordInputVisibility = 0;
                linkButtonVisibility = 0;
                primaryButtonImageResId = 0;
                loading = false;
                emailInputVisibility = 0;
                primaryButtonEnabled = false;
                emailCheckIconShown = false;
                subtitleVisibility = 0;
                errorMessage = null;
                secondaryTextResId = 0;
                separatorVisibility = 0;
                titleTextResId = 0;
                logoVisibility = 0;
                secondaryVisibility = 0;
            }

            if ((dirtyFlags & 0xc04L) != 0) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getEmailErrorResId();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(2, data);
                // A missing LiveData or a null value unboxes to 0 through safeUnbox, and that 0 is
                // passed on as the email error resource id.
                emailErrorResId = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
            } else {
                emailErrorResId = 0;
            }

            long countryButtonDirty = dirtyFlags & 0xc10L;
            if (countryButtonDirty != 0) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getShowCountryButton();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(4, data);
                boolean countryButtonVisible = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (countryButtonDirty != 0) {
                    if (countryButtonVisible) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // Visible maps to 0 and hidden to 8. With no view model, safeUnbox yields false,
                // so submitButton, which shows the country, is hidden.
                if (!countryButtonVisible) {
                    countryButtonVisibility = 8;
                } else {
                    countryButtonVisibility = 0;
                }
            } else {
                countryButtonVisibility = 0;
            }

            if ((dirtyFlags & 0xc20L) != 0) {
                if (viewModel != null) {
                    // The LiveData holder itself is kept and later handed to the password input,
                    // so the input receives the holder rather than a snapshot of its text; the
                    // email text below works the same way.
                    passwordText = viewModel.getPasswordText();
                } else {
                    passwordText = null;
                }
                updateLiveDataRegistration(5, passwordText);
                if (passwordText != null) {
                    String passwordValue = (String) passwordText.getValue();
                }
            } else {
                passwordText = null;
            }

            if ((dirtyFlags & 0xc80L) != 0) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getPasswordErrorResId();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(7, data);
                passwordErrorResId = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
            } else {
                passwordErrorResId = 0;
            }

            if ((dirtyFlags & 0xd00L) != 0) {
                if (viewModel != null) {
                    emailText = viewModel.getEmailText();
                } else {
                    emailText = null;
                }
                updateLiveDataRegistration(8, emailText);
                if (emailText != null) {
                    String emailValue = (String) emailText.getValue();
                }
            } else {
                emailText = null;
            }

            if ((dirtyFlags & 0xe00L) != 0) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getCountryName();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(9, data);
                // Without a LiveData, null is passed to StringUtils.getCountryName; the result
                // becomes the text of submitButton.
                countryName = StringUtils.getCountryName(data != null ? (String) data.getValue() : null);
            } else {
                countryName = null;
            }
        } else {
            // This is reached when only bits outside 0xfb7 are set; none of these defaults is
            // applied, because every setter below is gated by a mask inside 0xfb7.
            primaryButtonText = null;
            errorMessage = null;
            countryName = null;
            notificationData = null;
            countryButtonVisibility = 0;
            secondaryLinkTextResId = 0;
            passwordText = null;
            emailErrorResId = 0;
            emailText = null;
            passwordErrorResId = 0;
            passwordInputVisibility = 0;
            primaryButtonImageResId = 0;
            loading = false;
            primaryButtonEnabled = false;
            emailCheckIconShown = false;
            linkButtonVisibility = 0;
            emailInputVisibility = 0;
            subtitleVisibility = 0;
            secondaryTextResId = 0;
            separatorVisibility = 0;
            titleTextResId = 0;
            logoVisibility = 0;
            secondaryVisibility = 0;
        }

        // Worked example: a state with the check icon shown sets 0x8000 above, so checkIconResId
        // is the light check drawable and emailRightIconResId takes it. A false flag gives 0, so
        // the input's right icon is set to 0.
        int checkIconResId = (dirtyFlags & 0x8000L) != 0 ? Drawables.pelmeza_design_system_icon_check_light_main : 0;
        long stateDirtyFlags = dirtyFlags & 0xc02L;
        int emailRightIconResId = stateDirtyFlags != 0 ? emailCheckIconShown ? checkIconResId : 0 : 0;

        // This runs only on a full invalidation (bit 0x800, set by the constructor through
        // invalidateAll). It attaches the listener wrappers and fixes the inputs' hints, autofill
        // settings, input types and password toggle, none of which depend on the view model.
        if ((dirtyFlags & 0x800L) != 0) {
            this.logo.setOnClickListener(this.logoClickListener);
            this.emailInputContainer.setClickListener(this.primaryButtonClickListener);
            this.emailInput.setPelmezaDesignSystemInputAutofillHints("username,emailAddress");
            this.emailInput.setPelmezaDesignSystemInputHint(this.emailInput.getResources().getString(StringIds.str_your_email_address));
            this.emailInput.setPelmezaDesignSystemInputImportantForAutofill("yes");
            this.emailInput.setPelmezaDesignSystemInputInputType("textEmailAddress");
            this.emailInput.setPelmezaDesignSystemInputOnFocusChange(this.inputFocusListener);
            this.passwordInput.setPelmezaDesignSystemInputAutofillHints("password");
            this.passwordInput.setPelmezaDesignSystemInputGaCategory("Create and Login");
            this.passwordInput.setPelmezaDesignSystemInputHint(this.passwordInput.getResources().getString(StringIds.str_password));
            this.passwordInput.setPelmezaDesignSystemInputImportantForAutofill("yes");
            this.passwordInput.setPelmezaDesignSystemInputInputType("textPassword");
            this.passwordInput.setPelmezaDesignSystemInputPasswordToggleEnabled(true);
            this.notification.setPelmezaDesignSystemNotificationOnClose(this.notificationCloseListener);
            this.secondaryLinkButton.setOnClickListener(this.secondaryLinkClickListener);
            this.helperText.setOnClickListener(this.secondaryTextClickListener);
        }
        // All state-derived values are applied together whenever the state LiveData, a new view
        // model or a full invalidation marked 0xc02.
        if (stateDirtyFlags != 0) {
            this.logo.setVisibility(logoVisibility);
            this.emailInputContainer.setLoading(loading);
            this.emailInputContainer.setImageResId(primaryButtonImageResId);
            this.emailInputContainer.setText(primaryButtonText);
            this.emailInputContainer.setEnabled(primaryButtonEnabled);
            this.emailInput.setVisibility(emailInputVisibility);
            this.emailInput.setPelmezaDesignSystemInputRightIconResId(emailRightIconResId);
            this.separator.setVisibility(separatorVisibility);
            this.linkButton.setVisibility(linkButtonVisibility);
            this.titleText.setText(titleTextResId);
            this.passwordContainer.setVisibility(separatorVisibility);
            this.passwordInput.setVisibility(passwordInputVisibility);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.secondaryLinkButton.setText(secondaryLinkTextResId);
            this.secondaryLinkButton.setVisibility(secondaryVisibility);
            this.helperText.setText(secondaryTextResId);
            this.helperText.setVisibility(secondaryVisibility);
            TextViewBindingAdapter.setText(this.errorText, errorMessage);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            TextViewBindingAdapter.setText(this.submitButton, countryName);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.submitButton.setVisibility(countryButtonVisibility);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            this.emailInput.setPelmezaDesignSystemInputErrorStringResId(emailErrorResId);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            // The email input gets the LiveData holder again only when the email text
            // registration, the view model or a full invalidation marked 0xd00.
            this.emailInput.setPelmezaDesignSystemInputText((androidx.lifecycle.MutableLiveData) emailText);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            this.passwordInput.setPelmezaDesignSystemInputErrorStringResId(passwordErrorResId);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            this.passwordInput.setPelmezaDesignSystemInputText((androidx.lifecycle.MutableLiveData) passwordText);
        }
        // The social buttons binding receives the same view model whenever it is replaced or
        // everything is invalidated.
        if ((dirtyFlags & 0xc00L) != 0) {
            this.socialButtons.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            this.notification.setPelmezaDesignSystemNotificationData(notificationData);
        }
        // The included bindings execute on every pass, after their inputs were set above, so they
        // never show values older than this binding's.
        ViewDataBinding.executeBindingsOn(this.socialButtons);
        ViewDataBinding.executeBindingsOn(this.emailInputContainer);
    }

    @Override
    public final Unit _internalCallbackInvoke(int sourceId) {
        // Only one Function0 wrapper exists (source id 6, the notification close), so sourceId is
        // not checked; without a view model the close does nothing.
        SignupLoginViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onNotificationClosed();
        }

        return null;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Source ids come from the wrappers built in the constructor: 1 is the logo, 2 (helper
        // text) and 3 (secondary link) both go to onLinkClicked, and 5 is the primary button. A
        // missing view model makes a click do nothing.
        switch (sourceId) {
            case 1:
                SignupLoginViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onLogoClicked(ExtraAction.AlsoSendGA);
                }
                break;
            case 2:
            case 3:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onLinkClicked();
                }
                break;
            case 5:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onPrimaryButtonClicked();
                }
        }

    }

    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, View view, boolean hasFocus) {
        // Only the email input is given the focus wrapper (id 4), so sourceId is ignored and every
        // focus change goes to onEmailFocusChanged.
        SignupLoginViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onEmailFocusChanged(hasFocus);
        }

    }

    private SignupLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of local field ids handled in onFieldChange (0 to 9). The indices pick
        // views from the 19 mapped slots: 15 and 16 hold the included bindings, and 17 and 18 hold
        // the views mapped only by id.
        super(bindingComponent, root, 10,
                (ImageView) bindings[2],
                (View) bindings[17],
                (Button) bindings[3],
                (LinearLayout) bindings[18],
                (PrimaryButtonBinding) bindings[16],
                (PelmezaDesignSystemInput) bindings[8],
                (View) bindings[12],
                (PelmezaDesignSystemTextLinkButton) bindings[10],
                (TextView) bindings[7],
                (LinearLayout) bindings[13],
                (PelmezaDesignSystemInput) bindings[9],
                (SignupBinding) bindings[15],
                (TextView) bindings[11],
                (ConstraintLayout) bindings[1],
                (PelmezaDesignSystemNotification) bindings[14],
                (ScrollView) bindings[0],
                (PelmezaDesignSystemTextLinkButton) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[6]
        );
        this.logo.setTag(null);
        this.submitButton.setTag(null);
        // emailInputContainer and socialButtons are included bindings, so they are attached as
        // contained bindings instead of having a tag cleared.
        setContainedBinding(this.emailInputContainer);
        this.emailInput.setTag(null);
        this.separator.setTag(null);
        this.linkButton.setTag(null);
        this.titleText.setTag(null);
        this.passwordContainer.setTag(null);
        this.passwordInput.setTag(null);
        setContainedBinding(this.socialButtons);
        this.subtitleText.setTag(null);
        this.contentLayout.setTag(null);
        this.notification.setTag(null);
        this.scrollView.setTag(null);
        this.secondaryLinkButton.setTag(null);
        this.helperText.setTag(null);
        this.errorText.setTag(null);
        setRootTag(root);
        // The listener fields are final, so they are created here, and before invalidateAll, so
        // that the full-invalidation block in executeBindings attaches non-null listeners.
        this.secondaryLinkClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 3);
        this.inputFocusListener = new com.pelmeza.client.generated.callback.OnFocusChangeListener(this, 4);
        this.notificationCloseListener = new com.pelmeza.client.generated.callback.Function0(this, 6);
        this.primaryButtonClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 5);
        this.logoClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        this.secondaryTextClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 2);
        // This sets 0x800 and requests the first rebind, which satisfies every mask in
        // executeBindings.
        invalidateAll();
    }
}
