/*
 * Drives a test screen of design-system inputs, a drop-down and four buttons from an
 * RdsTestViewModel. Eight LiveData from the view model are observed in slots 0 to 7, each slot
 * with its own dirty bit from 0x1 up to 0x80. executeBindings fetches each LiveData again from the
 * current view model, registers it again in its slot and hands it to the matching view. Within
 * this class the bit 0x400 is set only by invalidateAll and the -1 start value, and it also runs a
 * setup of hints, input types, icons and click listeners. Clicks come back through
 * _internalCallbackOnClick, which forwards them to the view model or to clickRunnable.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.resources.Drawables;
import app.viewmodel.RdsTestViewModel;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.rds.PelmezaDesignSystemDropDown;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;

public class RdsTestBinding extends RdsTestBaseBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The header text view (slot 11) and the spacer (slot 12) are found by id and, unlike the
        // other views, are not re-tagged.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.rdsTestHeader, 11);
        sViewsWithIds.put(ViewIds.spacerToAllowScrollDownFar, 12);
    }
    /**
     * Each listener carries a source id that _internalCallbackOnClick switches on: header 1,
     * search 2, email 3, runnable 4.
     */
    final private View.OnClickListener onHeaderClick;

    final private View.OnClickListener onSearchClick;

    final private View.OnClickListener onRunnableClick;

    final private View.OnClickListener onEmailClick;

    private final ScrollView scrollView;

    private long mDirtyFlags = -1L;

    public RdsTestBinding(DataBindingComponent bindingComponent, View root) {
        // 13 view slots; slot 0 is the ScrollView root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private RdsTestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 reserves the observer slots that match the eight cases in onFieldChange.
        super(bindingComponent, root, 8
                , (PelmezaDesignSystemDropDown) bindings[10]
                , (PelmezaDesignSystemInput) bindings[6]
                , (TextView) bindings[11]
                , (PelmezaDesignSystemInput) bindings[8]
                , (Button) bindings[3]
                , (PelmezaDesignSystemInput) bindings[7]
                , (PelmezaDesignSystemInput) bindings[5]
                , (Button) bindings[4]
                , (PelmezaDesignSystemInput) bindings[9]
                , (Button) bindings[2]
                , (Button) bindings[1]
                , (View) bindings[12]
        );
        this.dropDown.setTag(null);
        this.emailInput.setTag(null);
        this.iconInput.setTag(null);
        this.emailButton.setTag(null);
        this.nameInput.setTag(null);
        this.passwordInput.setTag(null);
        this.secondaryButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.searchButton.setTag(null);
        this.searchInput.setTag(null);
        this.headerButton.setTag(null);
        setRootTag(root);
        // The listeners are created once the views exist, and they are attached during the first
        // pass in which 0x400 is set.
        onHeaderClick = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        onSearchClick = new com.pelmeza.client.generated.callback.OnClickListener(this, 2);
        onRunnableClick = new com.pelmeza.client.generated.callback.OnClickListener(this, 4);
        onEmailClick = new com.pelmeza.client.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is part of every mask in executeBindings, so a full invalidate reads all eight
            // sources again and repeats the static setup.
            mDirtyFlags = 0x400L;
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
        // Always false, so no variable can be set by id through this binding.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are those passed to updateLiveDataRegistration in executeBindings. Each
        // case sets only that slot's bit, so the next pass refreshes only the views that depend on
        // it.
        switch (localFieldId) {
            case 0:
                return onChangeDropDownPosition((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangePasswordText((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeNameText((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeEmailText((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeSearchText((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeInputErrorResId((MutableLiveData<Integer>) object, fieldId);
            case 6:
                return onChangeIconInputText((MutableLiveData<String>) object, fieldId);
            case 7:
                return onChangeEmailValid((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDropDownPosition(MutableLiveData<Integer> viewModelDropDownPositionLiveData, int fieldId) {
        // A LiveData value change is reported with fieldId 0; any other id is declined with false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmailText(MutableLiveData<String> viewModelEmailTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmailValid(MutableLiveData<Boolean> viewModelIsEmailValidLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInputErrorResId(MutableLiveData<Integer> viewModelInputErrorLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIconInputText(MutableLiveData<String> viewModelIconInputTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNameText(MutableLiveData<String> viewModelNameTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePasswordText(MutableLiveData<String> viewModelPasswordTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchText(MutableLiveData<String> viewModelSearchTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        // Each case reads the field into a local once, so the null check and the call use the same
        // reference. A click with no view model or no runnable does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                RdsTestViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onHeaderButtonClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                RdsTestViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSearchButtonClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                RdsTestViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEmailButtonClick();
                }
                break;
            }
            // The secondary button runs clickRunnable instead of calling the view model.
            case 4: {
                // localize variables for thread safety
                boolean clickRunnableJavaLangObjectNull = false;
                Runnable clickRunnable = this.clickRunnable;

                clickRunnableJavaLangObjectNull = (clickRunnable) != (null);
                if (clickRunnableJavaLangObjectNull) {
                    clickRunnable.run();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        RdsTestViewModel viewModel = this.viewModel;
        // Looked up only on a full invalidate, the only pass that uses it.
        int pelmezaDesignSystemIconCopy = (dirtyFlags & 0x400L) != 0 ? Drawables.pelmeza_design_system_icon_copy : 0;
        MutableLiveData viewModelDropDownPositionLiveData;
        MutableLiveData viewModelPasswordTextLiveData;
        MutableLiveData viewModelNameTextLiveData;
        MutableLiveData viewModelEmailTextLiveData;
        MutableLiveData viewModelSearchTextLiveData;
        int inputErrorResId;
        MutableLiveData viewModelIconInputTextLiveData;
        boolean emailValid;

        // 0x5ff covers 0x400, 0x100 and all eight field bits; when none is set, every LiveData
        // local stays null and no view is written.
        if ((dirtyFlags & 0x5ffL) != 0) {
            // Each branch fetches the LiveData again from the current view model and registers it
            // in its slot, which drops any LiveData observed there before. With no view model,
            // null is registered.
            if ((dirtyFlags & 0x501L) != 0) {
                if (viewModel != null) {
                    viewModelDropDownPositionLiveData = viewModel.getDropDownPosition();
                } else {
                    viewModelDropDownPositionLiveData = null;
                }
                updateLiveDataRegistration(0, viewModelDropDownPositionLiveData);
                if (viewModelDropDownPositionLiveData != null) {
                    Integer dropDownPosition = (Integer) viewModelDropDownPositionLiveData.getValue();
                }
            } else {
                viewModelDropDownPositionLiveData = null;
            }
            if ((dirtyFlags & 0x502L) != 0) {
                if (viewModel != null) {
                    viewModelPasswordTextLiveData = viewModel.getPasswordText();
                } else {
                    viewModelPasswordTextLiveData = null;
                }
                updateLiveDataRegistration(1, viewModelPasswordTextLiveData);
                if (viewModelPasswordTextLiveData != null) {
                    String passwordText = (String) viewModelPasswordTextLiveData.getValue();
                }
            } else {
                viewModelPasswordTextLiveData = null;
            }
            if ((dirtyFlags & 0x504L) != 0) {
                if (viewModel != null) {
                    viewModelNameTextLiveData = viewModel.getNameText();
                } else {
                    viewModelNameTextLiveData = null;
                }
                updateLiveDataRegistration(2, viewModelNameTextLiveData);
                if (viewModelNameTextLiveData != null) {
                    String nameText = (String) viewModelNameTextLiveData.getValue();
                }
            } else {
                viewModelNameTextLiveData = null;
            }
            if ((dirtyFlags & 0x508L) != 0) {
                if (viewModel != null) {
                    viewModelEmailTextLiveData = viewModel.getEmailText();
                } else {
                    viewModelEmailTextLiveData = null;
                }
                updateLiveDataRegistration(3, viewModelEmailTextLiveData);
                if (viewModelEmailTextLiveData != null) {
                    String emailText = (String) viewModelEmailTextLiveData.getValue();
                }
            } else {
                viewModelEmailTextLiveData = null;
            }
            if ((dirtyFlags & 0x510L) != 0) {
                if (viewModel != null) {
                    viewModelSearchTextLiveData = viewModel.getSearchText();
                } else {
                    viewModelSearchTextLiveData = null;
                }
                updateLiveDataRegistration(4, viewModelSearchTextLiveData);
                if (viewModelSearchTextLiveData != null) {
                    String searchText = (String) viewModelSearchTextLiveData.getValue();
                }
            } else {
                viewModelSearchTextLiveData = null;
            }
            if ((dirtyFlags & 0x520L) != 0) {
                LiveData viewModelInputErrorLiveData;
                if (viewModel != null) {
                    viewModelInputErrorLiveData = viewModel.getInputErrorResId();
                } else {
                    viewModelInputErrorLiveData = null;
                }
                updateLiveDataRegistration(5, viewModelInputErrorLiveData);
                // safeUnbox turns a null source or value into 0, and that 0 is then given to all
                // three inputs' error setters.
                inputErrorResId = safeUnbox(viewModelInputErrorLiveData != null
                        ? (Integer) viewModelInputErrorLiveData.getValue() : null);
            } else {
                inputErrorResId = 0;
            }
            if ((dirtyFlags & 0x540L) != 0) {
                if (viewModel != null) {
                    viewModelIconInputTextLiveData = viewModel.getIconInputText();
                } else {
                    viewModelIconInputTextLiveData = null;
                }
                updateLiveDataRegistration(6, viewModelIconInputTextLiveData);
                if (viewModelIconInputTextLiveData != null) {
                    String iconInputText = (String) viewModelIconInputTextLiveData.getValue();
                }
            } else {
                viewModelIconInputTextLiveData = null;
            }
            // Example: the e-mail validity becomes true, onChangeEmailValid sets 0x80, and 0x80 &
            // 0x580 is nonzero, so the value is read as true and 0x1000 is added. checkIconResId
            // below then becomes the check drawable. A false value adds 0x800 instead, and the
            // icon id becomes 0.
            long emailValidFlags = dirtyFlags & 0x580L;
            if (emailValidFlags != 0) {
                LiveData viewModelIsEmailValidLiveData;
                if (viewModel != null) {
                    viewModelIsEmailValidLiveData = viewModel.getEmailValid();
                } else {
                    viewModelIsEmailValidLiveData = null;
                }
                updateLiveDataRegistration(7, viewModelIsEmailValidLiveData);
                emailValid = safeUnbox(viewModelIsEmailValidLiveData != null
                        ? (Boolean) viewModelIsEmailValidLiveData.getValue() : null);
                if (emailValidFlags != 0) {
                    if (emailValid) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            } else {
                emailValid = false;
            }
        } else {
            viewModelNameTextLiveData = null;
            viewModelEmailTextLiveData = null;
            viewModelSearchTextLiveData = null;
            viewModelIconInputTextLiveData = null;
            viewModelDropDownPositionLiveData = null;
            viewModelPasswordTextLiveData = null;
            emailValid = false;
            inputErrorResId = 0;
        }
        // 0x1000 exists only in this local copy, where it was set just above when the e-mail is
        // valid.
        int checkIconResId = (dirtyFlags & 0x1000L) != 0 ? Drawables.pelmeza_design_system_icon_check_light_main : 0;
        long emailIconFlags = dirtyFlags & 0x580L;
        // the check icon is only shown while the e-mail is valid
        int emailErrorIconResId = emailIconFlags != 0 ? emailValid ? checkIconResId : 0 : 0;
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {
            this.dropDown.setPelmezaDesignSystemDropDownHint("Drop down test");
            this.emailInput.setPelmezaDesignSystemInputHint("Email");
            this.emailInput.setPelmezaDesignSystemInputInputType("textEmailAddress");
            this.iconInput.setPelmezaDesignSystemInputRightIconResId(pelmezaDesignSystemIconCopy);
            this.nameInput.setPelmezaDesignSystemInputHint("Name");
            this.passwordInput.setPelmezaDesignSystemInputHint("Password");
            this.passwordInput.setPelmezaDesignSystemInputImeOptions("flagNoExtractUi");
            this.passwordInput.setPelmezaDesignSystemInputInputType("textPassword");
            this.passwordInput.setPelmezaDesignSystemInputPasswordToggleEnabled(true);
            this.searchInput.setPelmezaDesignSystemInputAutoFocusEnabled(true);
            this.searchInput.setPelmezaDesignSystemInputHint("Search");
            // Both search icons are resolved through the search field's own context.
            this.searchInput.setPelmezaDesignSystemInputIconDrawable(AppCompatResources.getDrawable(this.searchInput.getContext(), Drawables.rds_ic_search));
            this.searchInput.setPelmezaDesignSystemInputIconDrawableFocused(AppCompatResources.getDrawable(this.searchInput.getContext(), Drawables.pelmeza_design_system_icon_search_yellow));
            this.searchInput.setPelmezaDesignSystemInputImeOptions("actionSearch");
            this.searchInput.setPelmezaDesignSystemInputInputType("textAutoComplete");
            this.searchInput.setPelmezaDesignSystemInputMaxLength(99);
            searchButton.setOnClickListener(onSearchClick);
            headerButton.setOnClickListener(onHeaderClick);
            this.secondaryButton.setOnClickListener(onRunnableClick);
            this.emailButton.setOnClickListener(onEmailClick);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            // The drop-down receives the MutableLiveData itself rather than its current value, or
            // null when there is no view model.
            this.dropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(viewModelDropDownPositionLiveData);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            // One error resource id is shared by the e-mail, name and password inputs; the search
            // and icon inputs do not get it.
            this.emailInput.setPelmezaDesignSystemInputErrorStringResId(inputErrorResId);
            this.nameInput.setPelmezaDesignSystemInputErrorStringResId(inputErrorResId);
            this.passwordInput.setPelmezaDesignSystemInputErrorStringResId(inputErrorResId);
        }
        if (emailIconFlags != 0) {
            // Written on any validity, 0x100 or full update, so an invalid e-mail replaces an
            // earlier check icon with 0.
            this.emailInput.setPelmezaDesignSystemInputRightIconResId(emailErrorIconResId);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            // As with the drop-down, each input receives its MutableLiveData, refreshed only when
            // its own bit, 0x100 or 0x400 is set.
            this.emailInput.setPelmezaDesignSystemInputText(viewModelEmailTextLiveData);
        }
        if ((dirtyFlags & 0x540L) != 0) {
            this.iconInput.setPelmezaDesignSystemInputText(viewModelIconInputTextLiveData);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            this.nameInput.setPelmezaDesignSystemInputText(viewModelNameTextLiveData);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            this.passwordInput.setPelmezaDesignSystemInputText(viewModelPasswordTextLiveData);
        }
        if ((dirtyFlags & 0x510L) != 0) {
            this.searchInput.setPelmezaDesignSystemInputText(viewModelSearchTextLiveData);
        }
    }
}
