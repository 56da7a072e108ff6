/*
 * Binds a profile view model to a profile edit/create form and keeps the form's views in step with
 * it. A 29-slot view array is built from the root, with one included primary-button layout, and
 * handed to the superclass; eleven observed slots (ten view-model LiveData plus the included
 * binding) report changes through onFieldChange, which sets one bit per slot in dirtyFlags and
 * asks for a rebind. executeBindings then takes and clears the bits under a lock, recomputes only
 * the values whose masks match, pushes them into views and finally runs the included binding. The
 * age-restriction switch works both ways: checkedListener writes the switch state back into the
 * view model's LiveData.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.StringIds;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.StringUtils;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.rds.PelmezaDesignSystemDropDown;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.utils.CollectionUtils;
import com.pelmeza.client.viewmodel.ProfileViewModel;

import java.util.List;

public class ProfileEditCreateBinding2 extends ProfileEditCreateBinding{

    /**
     * Tells mapBindings that the root (slot 0) includes the primary-button layout, whose binding
     * goes into slot 23 and reaches the superclass as the PrimaryButtonBinding argument.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // 29 is the total slot count and must match the 29 passed to mapBindings in the public
        // constructor.
        includedLayouts = new ViewDataBinding.IncludedLayouts(29);
        includedLayouts.setIncludes(0, new String[]{"pelmeza_design_system_primary_button"}, new int[]{23}, new int[]{LayoutIds.pelmeza_design_system_primary_button});
    }

    /**
     * Views found by resource id rather than by tag, in slots 24 to 28; none of them is bound, so
     * the constructor does not clear their tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.profileEditCreateInnerConstraintLayout, 24);
        viewsWithIds.put(ViewIds.profileEditCreateLeftPadding, 25);
        viewsWithIds.put(ViewIds.profileEditCreateRightPadding, 26);
        viewsWithIds.put(ViewIds.profileEditCreateChangeSecondaryLanguageIcon, 27);
        viewsWithIds.put(ViewIds.profileEditCreateBottomPadding, 28);
    }

    /**
     * Inverse half of the switch binding, installed during a full rebind. On a toggle it copies
     * isChecked into the view model's age-restricted LiveData. If the view model or that LiveData
     * is null, the change is dropped. Setting the value fires slot 7, which re-applies PIN and
     * gender visibility.
     */
    private InverseBindingListener checkedListener
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean ageRestricted = enabledSwitch.isChecked();

            ProfileViewModel ViewModel = ProfileEditCreateBinding2.this.viewModel;
            if (ViewModel != null) {
                androidx.lifecycle.MutableLiveData ageRestrictedData = ViewModel.getAgeRestrictedData();
                if (ageRestrictedData != null) {

                    ageRestrictedData.setValue(ageRestricted);
                }
            }
        }
    };

    // Bits 0x1-0x400 mark changed observables, 0x800 the view model and 0x1000 a full rebind.
    private long dirtyFlags = -1;
    /**
     * Both words start at -1, so a new binding reports pending work until its first
     * executeBindings. invalidateAll and executeBindings reset this word to zero.
     */
    private long dirtyFlags2 = -1;

    /**
     * mapBindings walks the root view and fills the 29-slot array using includedLayouts and
     * viewsWithIds, then the private constructor picks the views out of it.
     */
    public ProfileEditCreateBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, includedLayouts, viewsWithIds));
    }

    /**
     * Setting only 0x1000 is enough, because every section mask in executeBindings contains it.
     * The included binding is invalidated too, so it redraws along with this one.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1000L;
            dirtyFlags2 = 0x0L;
        }
        avatarInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Work is pending if either local flag word is non-zero or the included button binding still
     * has its own pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            if (dirtyFlags2 != 0) {
                return true;
            }
        }
        if (avatarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The 11 passed up is the number of observed local slots, matching onFieldChange cases 0 to
     * 10. Each array slot is cast to the view type the superclass expects for that position.
     */
    private ProfileEditCreateBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11, (TextView) bindings[2], (TextView) bindings[6], (SwitchCompat) bindings[7],
                (TextView) bindings[8], (PelmezaDesignSystemDropDown) bindings[14], (Space) bindings[28],
                (PrimaryButtonBinding) bindings[23], (ImageView) bindings[1], (ImageView) bindings[27], null,
                (ImageView) bindings[3], (TextView) bindings[5], (View) bindings[11],
                (PelmezaDesignSystemInput) bindings[20], (TextView) bindings[21], (TextView) bindings[4],
                (PelmezaDesignSystemDropDown) bindings[13], (ConstraintLayout) bindings[24], (Space) bindings[25],
                (PelmezaDesignSystemDropDown) bindings[15], (TextView) bindings[16],
                (PelmezaDesignSystemInput) bindings[12], (PelmezaDesignSystemInput) bindings[9],
                (TextView) bindings[10], (TextView) bindings[22], (Space) bindings[26],
                (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[0], (TextView) bindings[18],
                (TextView) bindings[19]);
        // Clears the tags that mapBindings used to find the bound views. setRootTag then ties the
        // root to this binding, and invalidateAll makes the first pass apply every value.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.enabledSwitch.setTag(null);
        this.switchLabel.setTag(null);
        this.countryDropDown.setTag(null);
        // Makes the button binding a child of this one, so its pending work runs through this
        // binding's executeBindingsOn call rather than separately.
        this.setContainedBinding(this.avatarInclude);
        this.avatarImage.setTag(null);
        this.clearIcon.setTag(null);
        this.errorText.setTag(null);
        this.separator.setTag(null);
        this.nameInput.setTag(null);
        this.nameLabel.setTag(null);
        this.emailLabel.setTag(null);
        this.genderDropDown.setTag(null);
        this.ageDropDown.setTag(null);
        this.ageLabel.setTag(null);
        this.phoneInput.setTag(null);
        this.emailInput.setTag(null);
        this.saveHint.setTag(null);
        this.saveButtonText.setTag(null);
        this.footerContainer.setTag(null);
        this.buttonContainer.setTag(null);
        this.cancelButton.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

        /**
         * Returns false for every variable id, so a view model cannot be set by id; it has to come
         * through setViewModel.
         */
        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
                boolean variableSet = true;
                variableSet = false;
                return variableSet;
        }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration. fieldId 0 means the
     * whole observed object changed. For example, a change to the slot 5 LiveData sets 0x20, and
     * the next pass recomputes the 0x1820 section that drives the secondary-language views.
     * Returning true lets the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLiveData0((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelLiveData1((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelLiveData2((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelLiveData3((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelLiveData4((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelLiveData5((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6 :
                return onChangeObservable6((androidx.lifecycle.MediatorLiveData) object, fieldId);
            case 7 :
                return onChangeViewModelLiveData7((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 8 :
                return onChangeIncludedBinding((app.databinding.PrimaryButtonBinding) object, fieldId);
            case 9 :
                return onChangeViewModelLiveData9((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 10 :
                return onChangeViewModelLiveData10((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds the LiveData that selects the position of countryDropDown, and its bit 0x1
     * matches the 0x1801 masks.
     */
    private boolean onChangeViewModelLiveData0(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData1(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData2(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData3(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData4(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData5(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservable6(androidx.lifecycle.MediatorLiveData Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData7(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is not part of the 0x1effL gate, so a change on the included button alone
     * recomputes no values here; only executeBindingsOn at the end acts on it.
     */
    private boolean onChangeIncludedBinding(app.databinding.PrimaryButtonBinding IncludedBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData9(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveData10(androidx.lifecycle.MutableLiveData ViewModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Gives the included binding the same lifecycle owner, so its LiveData observers start and
     * stop together with this binding's.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.avatarInclude.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x800 is in every 0x18xx mask, so a new view model makes the next pass re-fetch and
     * re-register all ten LiveData and re-read its plain getters. notifyPropertyChanged(50) tells
     * observers of this binding that property 50 changed.
     */
    @Override
    public void setViewModel(com.pelmeza.client.viewmodel.ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Runs in five phases: take and clear the flags, compute values for the dirty sections, derive
     * extra branch bits in the local copy, apply the values to the views, then run the included
     * binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Only the local copy is used from here on. A change that arrives after the lock is
        // released sets bits in the field again and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
            dirtyFlags2 = 0;
        }
        // A single read of the field, so every section in this pass sees the same view model.
        ProfileViewModel viewModel = this.viewModel;
        float errorTopMargin = 0.0F;
        List secondaryLanguages = null;
        float secondaryLanguagesMargin = 0.0F;
        boolean buttonDisabled = false;
        String buttonText = null;
        int descriptionVisibility = 0;
        int emailVisibility = 0;
        boolean mainLanguageEmpty = false;
        int secondaryLanguagesHintVisibility = 0;
        int genderVisibility = 0;
        boolean ageRestricted = false;
        MutableLiveData genderIndexData = null;
        MutableLiveData emailData = null;
        int descriptionRes = 0;
        MutableLiveData birthyearIndexData = null;
        int clearIconVisibility = 0;
        MutableLiveData nameData = null;
        int titleVisibility = 0;
        String mainLanguage = null;
        String mainLanguageLabel = null;
        boolean switchShown = false;
        int avatarVisibility = 0;
        boolean accountEmailVisible = false;
        int accountEmailVisibility = 0;
        boolean needsSetup = false;
        MutableLiveData birthyearData = null;
        int titleRes = 0;
        String accountEmail = null;
        int emailLabelTextRes = 0;
        boolean showSelectOption = false;
        boolean noMainLanguage = false;
        int switchVisibility = 0;
        MutableLiveData pinData = null;
        int saveButtonTextVisibility = 0;
        LiveData mainLanguageData = null;
        int emailLabelVisibility = 0;
        MutableLiveData secondaryLanguagesData = null;
        int mainLanguageVisibility = 0;
        int pinVisibility = 0;
        Drawable mainLanguageIcon = null;
        // Outer gate covering the view-model bit, the full-rebind bit and slot bits 0x1 to 0x80
        // plus 0x200 and 0x400. When none of these is set, the locals keep the defaults declared
        // above.
        if ((dirtyFlags & 0x1effL) != 0L) {
            // These values come from plain view-model getters, not LiveData, so they change only
            // with a new view model or a full rebind. With no view model, every flag is false and
            // every resource id is 0.
            if ((dirtyFlags & 0x1800L) != 0L) {
                boolean avatarVisible;
                boolean clearIconVisible;
                boolean defaultProfile;
                boolean saveButtonTextVisible;
                int buttonTextRes;
                if (viewModel != null) {
                    accountEmailVisible = viewModel.isDefaultProfile() && viewModel.getAccountEmail() != null;
                    accountEmail = viewModel.getAccountEmail();
                    avatarVisible = !viewModel.isCreatingDefaultProfile();
                    clearIconVisible = viewModel.isEditingExisting();
                    buttonTextRes = viewModel.getSaveLabelRes();
                    titleRes = viewModel.getOnboardingTitleRes();
                    defaultProfile = viewModel.isDefaultProfile();
                    saveButtonTextVisible = !viewModel.needsSetup();
                    descriptionRes = viewModel.getDescriptionRes();
                    emailLabelTextRes = viewModel.getOnboardingTitleRes();
                } else {
                    accountEmailVisible = false;
                    accountEmail = null;
                    buttonTextRes = 0;
                    titleRes = 0;
                    avatarVisible = false;
                    clearIconVisible = false;
                    defaultProfile = false;
                    saveButtonTextVisible = false;
                    descriptionRes = 0;
                    emailLabelTextRes = 0;
                }
                if ((dirtyFlags & 0x1800L) != 0L) {
                    // Each ternary ORs a branch marker into the local flag copy only. Some later
                    // steps test such high bits, such as 0x80000000000L, 0x40000000000L and
                    // 0x8000000000000000L, to decide whether they must run. The field itself was
                    // already cleared.
                    dirtyFlags |= accountEmailVisible ? 17179869184L : 8589934592L;
                }
                if ((dirtyFlags & 0x1800L) != 0L) {
                    dirtyFlags |= clearIconVisible ? 4503599627370496L : 2251799813685248L;
                }
                if ((dirtyFlags & 0x1800L) != 0L) {
                    dirtyFlags |= defaultProfile ? 4295032832L : 2147516416L;
                }
                if ((dirtyFlags & 0x1800L) != 0L) {
                    dirtyFlags |= saveButtonTextVisible ? 288230376151711744L : 144115188075855872L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE. A default profile shows the description
                // and hides the name input, its label and the switch; any other profile does the
                // reverse.
                accountEmailVisibility = accountEmailVisible ? 0 : 8;
                avatarVisibility = avatarVisible ? 0 : 8;
                clearIconVisibility = clearIconVisible ? 0 : 8;
                buttonText = getRoot().getContext().getString(buttonTextRes);
                emailVisibility = defaultProfile ? 8 : 0;
                descriptionVisibility = defaultProfile ? 0 : 8;
                switchShown = !defaultProfile;
                saveButtonTextVisibility = saveButtonTextVisible ? 0 : 8;
                if ((dirtyFlags & 0x1800L) != 0L) {
                    dirtyFlags |= !defaultProfile ? 1077936128L : 538968064L;
                }
                switchVisibility = !defaultProfile ? 0 : 8;
            }
            // Registering under slot 0 replaces any earlier observer in that slot, so a changed
            // view model swaps the watched LiveData. The LiveData object itself goes to
            // countryDropDown further down.
            if ((dirtyFlags & 0x1801L) != 0L) {
                if (viewModel != null) {
                    birthyearData = viewModel.getBirthyearIndexData();
                }
                updateLiveDataRegistration(0, birthyearData);
                if (birthyearData != null) {
                    Integer birthyear = (Integer) birthyearData.getValue();
                }
            }
            // An empty main language gives the header label, the info icon, a highlighted
            // drop-down and no select option. A non-empty one gives the title label, no icon and
            // the select option.
            if ((dirtyFlags & 0x1802L) != 0L) {
                if (viewModel != null) {
                    mainLanguageData = viewModel.getMainLanguageData();
                }
                updateLiveDataRegistration(1, mainLanguageData);
                if (mainLanguageData != null) {
                    mainLanguage = (String) mainLanguageData.getValue();
                }
                mainLanguageEmpty = StringUtils.isEmpty(mainLanguage);
                if ((dirtyFlags & 0x1802L) != 0L) {
                    if (mainLanguageEmpty) {
                        dirtyFlags |= 0x4100010004000000L;
                    } else {
                        dirtyFlags |= 0x2080008002000000L;
                    }
                }
                // The 0x80000000000L marker is set by the needsSetup section below, so this test
                // only sees it if it was already in the local copy before this point.
                if ((dirtyFlags & 0x80000000000L) != 0L && !mainLanguageEmpty) {
                    dirtyFlags |= 0x8000000000000000L;
                }
                showSelectOption = !mainLanguageEmpty;
                if (mainLanguageEmpty) {
                    mainLanguageLabel = ageDropDown.getResources().getString(StringIds.str_profile_main_language_header);
                } else {
                    mainLanguageLabel = ageDropDown.getResources().getString(StringIds.str_profile_main_language_title);
                }
                mainLanguageIcon = mainLanguageEmpty
                        ? AppCompatResources.getDrawable(ageDropDown.getContext(), Drawables.pelmeza_design_system_icon_info)
                        : null;
                noMainLanguage = mainLanguageEmpty;
            }
            // Slot 2's LiveData selects the position of ageDropDown in the apply phase.
            if ((dirtyFlags & 0x1804L) != 0L) {
                if (viewModel != null) {
                    birthyearIndexData = viewModel.getBirthyearIndexData();
                }
                updateLiveDataRegistration(2, birthyearIndexData);
                if (birthyearIndexData != null) {
                    Integer birthyearIndex = (Integer) birthyearIndexData.getValue();
                }
            }
            // The mask also includes the main-language (0x2) and secondary-language (0x20) bits
            // because the footer and the email margin below combine needsSetup with those values.
            // Any pass that applies 0x1802 therefore has a fresh needsSetup.
            if ((dirtyFlags & 0x1822L) != 0L) {
                if (viewModel != null) {
                    needsSetup = viewModel.needsSetup();
                }
                if ((dirtyFlags & 0x1802L) != 0L) {
                    dirtyFlags |= needsSetup ? 262144L : 131072L;
                }
                if ((dirtyFlags & 0x1800L) != 0L) {
                    dirtyFlags |= needsSetup ? 18370640277929984L : 9185320138964992L;
                }
                if ((dirtyFlags & 0x1822L) != 0L) {
                    if (needsSetup) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        // When needsSetup is false, this marker lets the step that follows the
                        // separator re-read the main language and lets the email-margin step weigh
                        // the language state.
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                if ((dirtyFlags & 0x1800L) != 0L) {
                    emailLabelVisibility = needsSetup ? 0 : 8;
                    mainLanguageVisibility = needsSetup ? 8 : 0;
                    // 4 is View.INVISIBLE, which hides the title but keeps its space. For example,
                    // needsSetup true shows emailLabel, removes ageDropDown and ageLabel, hides
                    // the title and gives errorText the onboarding top margin.
                    titleVisibility = needsSetup ? 4 : 0;
                    if (needsSetup) {
                        errorTopMargin = errorText.getResources()
                                .getDimension(Dimens.pelmeza_design_system_onboarding_margin_title_description);
                    } else {
                        errorTopMargin = 0.0F;
                    }
                }
            }
            // Slot 3's LiveData is passed whole to nameInput as its text source.
            if ((dirtyFlags & 0x1808L) != 0L) {
                if (viewModel != null) {
                    emailData = viewModel.getEmailData();
                }
                updateLiveDataRegistration(3, emailData);
                if (emailData != null) {
                    String email = (String) emailData.getValue();
                }
            }
            // Slot 4's LiveData is passed whole to emailInput, which is set up as a 4-digit
            // numeric password field.
            if ((dirtyFlags & 0x1810L) != 0L) {
                if (viewModel != null) {
                    pinData = viewModel.getPinData();
                }
                updateLiveDataRegistration(4, pinData);
                if (pinData != null) {
                    String pin = (String) pinData.getValue();
                }
            }
            // When CollectionUtils reports the list empty, cancelButton is gone and submitButton
            // gets the zero top margin. Otherwise it is visible with the small margin, resolved
            // through submitButton's resources.
            if ((dirtyFlags & 0x1820L) != 0L) {
                if (viewModel != null) {
                    secondaryLanguagesData = viewModel.getSecondaryLanguagesData();
                }
                updateLiveDataRegistration(5, secondaryLanguagesData);
                if (secondaryLanguagesData != null) {
                    secondaryLanguages = (List) secondaryLanguagesData.getValue();
                }
                boolean secondaryLanguagesEmpty = CollectionUtils.isNullOrEmpty(secondaryLanguages);
                if ((dirtyFlags & 0x1820L) != 0L) {
                    if (secondaryLanguagesEmpty) {
                        dirtyFlags |= 0x1000001000000000L;
                    } else {
                        dirtyFlags |= 0x800000800000000L;
                    }
                }
                secondaryLanguagesHintVisibility = secondaryLanguagesEmpty ? 8 : 0;
                int marginRes = secondaryLanguagesEmpty
                        ? Dimens.profile_edit_create_dialog_zero_margin_top
                        : Dimens.profile_edit_create_dialog_small_margin_top;
                secondaryLanguagesMargin = submitButton.getResources().getDimension(marginRes);
            }
            // safeUnbox turns a null Boolean into false, so a missing LiveData or a null value
            // both leave the button disabled.
            if ((dirtyFlags & 0x1840L) != 0L) {
                LiveData formValidData = null;
                if (viewModel != null) {
                    formValidData = viewModel.getFormValid();
                }
                updateLiveDataRegistration(6, formValidData);
                buttonDisabled = !ViewDataBinding.safeUnbox(formValidData != null ? (Boolean) formValidData.getValue() : null);
            }
            // true shows the PIN input and its hint and hides the gender drop-down; false does the
            // reverse.
            if ((dirtyFlags & 0x1880L) != 0L) {
                LiveData ageRestrictedData = null;
                if (viewModel != null) {
                    ageRestrictedData = viewModel.getAgeRestrictedData();
                }
                updateLiveDataRegistration(7, ageRestrictedData);
                ageRestricted = ViewDataBinding.safeUnbox(ageRestrictedData != null ? (Boolean) ageRestrictedData.getValue() : null);
                if ((dirtyFlags & 0x1880L) != 0L) {
                    dirtyFlags |= ageRestricted ? 1125899923619840L : 562949961809920L;
                }
                pinVisibility = ageRestricted ? 0 : 8;
                genderVisibility = ageRestricted ? 8 : 0;
            }
            // Slot 9's LiveData selects the position of genderDropDown.
            if ((dirtyFlags & 0x1a00L) != 0L) {
                if (viewModel != null) {
                    genderIndexData = viewModel.getGenderIndexData();
                }
                updateLiveDataRegistration(9, genderIndexData);
                if (genderIndexData != null) {
                    Integer genderIndex = (Integer) genderIndexData.getValue();
                }
            }
            // Slot 10's LiveData is passed whole to phoneInput as its text source.
            if ((dirtyFlags & 0x1c00L) != 0L) {
                if (viewModel != null) {
                    nameData = viewModel.getNameData();
                }
                updateLiveDataRegistration(10, nameData);
                if (nameData != null) {
                    String name = (String) nameData.getValue();
                }
            }
        }
        // The user icon id is only needed during a full rebind, which is the only time the phone
        // input's right icon is set.
        int nameIconRes = (dirtyFlags & 0x1000L) != 0L ? Drawables.pelmeza_design_system_icon_user_light_main : 0;
        int separatorVisibility;
        // The separator shows when the account email is shown or the switch is shown (any
        // non-default profile). For example, a default profile with no account email gives 8, so
        // the separator is gone.
        if ((dirtyFlags & 0x1800L) != 0L) {
            if (switchShown) {
                accountEmailVisible = true;
            }
            if ((dirtyFlags & 0x1800L) != 0L) {
                dirtyFlags |= accountEmailVisible ? 16384L : 8192L;
            }
            separatorVisibility = accountEmailVisible ? 0 : 8;
        } else {
            separatorVisibility = 0;
        }
        // Re-reads the main language when the branch bits call for it. If the LiveData is null, it
        // falls back to the value read in the main-language section.
        if ((dirtyFlags & 0x80000020000L) != 0L) {
            if (viewModel != null) {
                mainLanguageData = viewModel.getMainLanguageData();
            }
            updateLiveDataRegistration(1, mainLanguageData);
            noMainLanguage = StringUtils.isEmpty(mainLanguageData != null ? (String) mainLanguageData.getValue() : mainLanguage);
            if ((dirtyFlags & 0x1802L) != 0L) {
                if (noMainLanguage) {
                    dirtyFlags |= 0x4100010004000000L;
                } else {
                    dirtyFlags |= 0x2080008002000000L;
                }
            }
            if ((dirtyFlags & 0x80000000000L) != 0L && !noMainLanguage) {
                dirtyFlags |= 0x8000000000000000L;
            }
        }
        int buttonIconRes;
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            buttonIconRes = Drawables.pelmeza_design_system_icon_arrow_right;
        } else {
            buttonIconRes = 0;
        }
        // The footer is hidden when setup is needed or no main language is set; it is visible only
        // when setup is done and a main language exists.
        int footerVisibility;
        if ((dirtyFlags & 0x1802L) != 0L) {
            boolean hideFooter;
            if (needsSetup) {
                hideFooter = true;
            } else {
                hideFooter = noMainLanguage;
            }
            if ((dirtyFlags & 0x1802L) != 0L) {
                dirtyFlags |= hideFooter ? 274877906944L : 137438953472L;
            }
            footerVisibility = !hideFooter ? 0 : 8;
        } else {
            footerVisibility = 0;
        }
        // The arrow icon survives only when the 0x40000000000L marker was set and, with 0x1800
        // dirty, needsSetup is true. Otherwise the button gets icon 0.
        if ((dirtyFlags & 0x1800L) == 0L || !needsSetup) {
            buttonIconRes = 0;
        }
        boolean hasSecondaryLanguages;
        // Reached only when the main language is non-empty and the 0x80000000000L marker is set;
        // it checks whether any secondary languages exist.
        if ((dirtyFlags & 0x8000000000000000L) != 0L) {
            secondaryLanguagesData = viewModel != null ? viewModel.getSecondaryLanguagesData() : secondaryLanguagesData;
            updateLiveDataRegistration(5, secondaryLanguagesData);
            boolean secondaryLanguagesEmpty = CollectionUtils.isNullOrEmpty(
                    secondaryLanguagesData != null ? (List) secondaryLanguagesData.getValue() : secondaryLanguages);
            if ((dirtyFlags & 0x1820L) != 0L) {
                if (secondaryLanguagesEmpty) {
                    dirtyFlags |= 0x1000001000000000L;
                } else {
                    dirtyFlags |= 0x800000800000000L;
                }
            }
            hasSecondaryLanguages = !secondaryLanguagesEmpty;
        } else {
            hasSecondaryLanguages = false;
        }
        // Example: needsSetup false, main language set, secondary list empty gives false, so
        // nameInput gets the zero top margin. needsSetup true forces the default margin below,
        // whatever the language state.
        boolean useDefaultMargin;
        if ((dirtyFlags & 0x80000000000L) != 0L) {
            useDefaultMargin = noMainLanguage ? true : hasSecondaryLanguages;
        } else {
            useDefaultMargin = false;
        }
        float emailTopMargin;
        if ((dirtyFlags & 0x1822L) != 0L) {
            if (needsSetup) {
                useDefaultMargin = true;
            }
            if ((dirtyFlags & 0x1822L) != 0L) {
                dirtyFlags |= useDefaultMargin ? 268435456L : 134217728L;
            }
            if (useDefaultMargin) {
                emailTopMargin = nameInput.getResources().getDimension(Dimens.profile_edit_create_dialog_default_margin_top);
            } else {
                emailTopMargin = nameInput.getResources().getDimension(Dimens.profile_edit_create_dialog_zero_margin_top);
            }
        } else {
            emailTopMargin = 0.0F;
        }
        // Applies the values from the plain-getter section. It shares the 0x1800 gate with that
        // section, so defaults are never pushed on a pass that skipped it.
        if ((dirtyFlags & 0x1800L) != 0L) {
            titleText.setText(titleRes);
            titleText.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(subtitleText, accountEmail);
            subtitleText.setVisibility(accountEmailVisibility);
            enabledSwitch.setVisibility(switchVisibility);
            switchLabel.setVisibility(switchVisibility);
            // Text, icon and enabled state of the included button are set here and picked up when
            // executeBindingsOn runs it at the end.
            avatarInclude.setIconResId(buttonIconRes);
            avatarInclude.setText(buttonText);
            avatarImage.setVisibility(avatarVisibility);
            clearIcon.setVisibility(clearIconVisibility);
            errorText.setText(descriptionRes);
            errorText.setVisibility(descriptionVisibility);
            BindingAdapters.setTopMargin(errorText, errorTopMargin);
            separator.setVisibility(separatorVisibility);
            nameInput.setVisibility(emailVisibility);
            nameLabel.setVisibility(emailVisibility);
            emailLabel.setText(emailLabelTextRes);
            emailLabel.setVisibility(emailLabelVisibility);
            ageDropDown.setVisibility(mainLanguageVisibility);
            ageLabel.setVisibility(mainLanguageVisibility);
            saveButtonText.setVisibility(saveButtonTextVisibility);
        }
        // CompoundButtonBindingAdapter.setChecked only changes the switch when its state differs,
        // so echoing the value written by checkedListener does not loop.
        if ((dirtyFlags & 0x1880L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(enabledSwitch, ageRestricted);
            genderDropDown.setVisibility(genderVisibility);
            emailInput.setVisibility(pinVisibility);
            saveHint.setVisibility(pinVisibility);
        }
        // One-time setup on a full rebind: installs the switch's checked-change listener and sets
        // the fixed hints, input types, autofill settings, the PIN length of 4 and the password
        // toggle.
        if ((dirtyFlags & 0x1000L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(enabledSwitch, null, checkedListener);
            countryDropDown.setPelmezaDesignSystemDropDownHint(countryDropDown.getResources()
                    .getString(StringIds.profileselectbirthyearplaceholder));
            nameInput.setPelmezaDesignSystemInputHint(nameInput.getResources().getString(StringIds.str_email));
            nameInput.setPelmezaDesignSystemInputImportantForAutofill("no");
            nameInput.setPelmezaDesignSystemInputInputType("textEmailAddress");
            genderDropDown.setPelmezaDesignSystemDropDownHint(genderDropDown.getResources().getString(StringIds.str_gender));
            phoneInput.setPelmezaDesignSystemInputHint(phoneInput.getResources().getString(StringIds.str_name));
            phoneInput.setPelmezaDesignSystemInputImportantForAutofill("no");
            phoneInput.setPelmezaDesignSystemInputInputType("textPersonName");
            phoneInput.setPelmezaDesignSystemInputRightIconResId(nameIconRes);
            emailInput.setPelmezaDesignSystemInputAutofillHints("password");
            emailInput.setPelmezaDesignSystemInputHint(emailInput.getResources().getString(StringIds.profileAgeRestrictedPIN));
            emailInput.setPelmezaDesignSystemInputImportantForAutofill("no");
            emailInput.setPelmezaDesignSystemInputInputType("numberPassword");
            emailInput.setPelmezaDesignSystemInputMaxLength(4);
            emailInput.setPelmezaDesignSystemInputPasswordToggleEnabled(true);
        }
        // The LiveData object, not its current value, is passed, and it is passed again whenever
        // the view model or slot 0 changes.
        if ((dirtyFlags & 0x1801L) != 0L) {
            countryDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(birthyearData);
        }
        if ((dirtyFlags & 0x1840L) != 0L) {
            // The button is enabled only when the form-valid value is true.
            avatarInclude.setEnabled(!buttonDisabled);
        }
        if ((dirtyFlags & 0x1822L) != 0L) {
            // Applies the email margin chosen above, in pixels, through the app's margin adapter.
            BindingAdapters.setTopMargin(nameInput, emailTopMargin);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            nameInput.setPelmezaDesignSystemInputText(emailData);
        }
        if ((dirtyFlags & 0x1a00L) != 0L) {
            genderDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(genderIndexData);
        }
        // Main-language state and footer visibility share the 0x1802 gate because both are
        // computed from the main language.
        if ((dirtyFlags & 0x1802L) != 0L) {
            ageDropDown.setPelmezaDesignSystemDropDownHint(mainLanguageLabel);
            ageDropDown.setPelmezaDesignSystemInputHighlighted(mainLanguageEmpty);
            ageDropDown.setPelmezaDesignSystemInputIconDrawable(mainLanguageIcon);
            ageDropDown.setPelmezaDesignSystemInputIconDrawableFocused(mainLanguageIcon);
            ageDropDown.setPelmezaDesignSystemShowSelectOption(showSelectOption);
            footerContainer.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x1804L) != 0L) {
            ageDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(birthyearIndexData);
        }
        if ((dirtyFlags & 0x1c00L) != 0L) {
            phoneInput.setPelmezaDesignSystemInputText(nameData);
        }
        if ((dirtyFlags & 0x1810L) != 0L) {
            emailInput.setPelmezaDesignSystemInputText(pinData);
        }
        // The secondary-language LiveData goes whole to submitButton through the app adapter,
        // along with the margin and hint visibility chosen above.
        if ((dirtyFlags & 0x1820L) != 0L) {
            cancelButton.setVisibility(secondaryLanguagesHintVisibility);
            BindingAdapters.setSecondaryLanguages(submitButton, secondaryLanguagesData);
            BindingAdapters.setTopMargin(submitButton, secondaryLanguagesMargin);
        }
        // Runs last, so the included button binding applies the text, icon and enabled state set
        // in this same pass.
        executeBindingsOn(avatarInclude);
    }
}
