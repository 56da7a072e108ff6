/*
 * Binds a ProfileViewModel to the profile create/edit layout and writes the age-restriction switch
 * back into the model. setViewModel, invalidateAll and the LiveData callbacks routed through
 * onFieldChange only OR bits into the shared dirtyFlags under a lock and ask for a rebind.
 * executeBindings later takes and clears those bits, re-reads the model, re-registers each
 * LiveData under its local field id, and pushes visibilities, texts, margins and LiveData objects
 * into the views and the included primary button binding. Bit 0x1000, set from the constructor
 * through invalidateAll, is the only trigger for installing the switch listener and the fixed
 * input hints and types.
 */
package app.databinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.StringIds;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.StringUtils;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.utils.CollectionUtils;
import com.pelmeza.client.viewmodel.ProfileViewModel;

import java.util.List;

public class ProfileEditCreateBinding3 extends ProfileEditCreateBinding {

    /**
     * Holds 30 binding slots. The primary button layout included at the root (slot 0) lands in
     * slot 23, which the constructor passes on as avatarInclude.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Views that carry no binding tag are found by id and placed in slots 24-29. They are handed
     * to the parent constructor but never written in executeBindings.
     */
    private static final SparseIntArray VIEW_ID_TO_INDEX;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(30);
        INCLUDES.setIncludes(0, new String[] {"pelmeza_design_system_primary_button"}, new int[] {23}, new int[] {LayoutIds.pelmeza_design_system_primary_button});
        VIEW_ID_TO_INDEX = new SparseIntArray();
        VIEW_ID_TO_INDEX.put(ViewIds.profileEditCreateColumn, 24);
        VIEW_ID_TO_INDEX.put(ViewIds.profileEditCreateInnerConstraintLayout, 25);
        VIEW_ID_TO_INDEX.put(ViewIds.profileEditCreateLeftPadding, 26);
        VIEW_ID_TO_INDEX.put(ViewIds.profileEditCreateRightPadding, 27);
        VIEW_ID_TO_INDEX.put(ViewIds.profileEditCreateChangeSecondaryLanguageIcon, 28);
        VIEW_ID_TO_INDEX.put(ViewIds.profileEditCreateBottomPadding, 29);
    }

    // listeners
    private InverseBindingListener switchCheckedListener = new InverseBindingListener() {
        // This listener only runs through the OnCheckedChangeListener that executeBindings
        // attaches to enabledSwitch during a full rebind (bit 0x1000).
        @Override
        public void onChange() {
            // Writes the switch state back into viewModel.getAgeRestrictedData()
            boolean checked = ProfileEditCreateBinding3.this.enabledSwitch.isChecked();
            ProfileViewModel viewModel = ProfileEditCreateBinding3.this.viewModel;
            // With no view model or no LiveData, the toggle is silently dropped. Otherwise
            // setValue, which MutableLiveData requires on the main thread, fires
            // onChangeAgeRestricted (bit 0x80), and the next pass re-applies the checked state and
            // the pin/gender visibilities.
            if (viewModel != null) {
                MutableLiveData ageRestrictedData = viewModel.getAgeRestrictedData();
                if (ageRestrictedData != null) {
                    ageRestrictedData.setValue(checked);
                }
            }
        }
    };
    // state
    private long dirtyFlags = -1;

    /**
     * mapBindings walks the inflated hierarchy once and returns 30 view references. Tagged views
     * go into their tag's slot, the include into slot 23, and the id-mapped views into slots
     * 24-29.
     */
    public ProfileEditCreateBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, INCLUDES, VIEW_ID_TO_INDEX));
    }
    /**
     * The 12 passed to the parent is the number of observable local fields. These are ids 0-11,
     * the same ids dispatched in onFieldChange and passed to updateLiveDataRegistration. Raising a
     * new id above 11 would need this count raised too.
     */
    private ProfileEditCreateBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 12
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.pelmeza.client.rds.PelmezaDesignSystemDropDown) bindings[14]
            , (android.widget.Space) bindings[29]
            , (app.databinding.PrimaryButtonBinding) bindings[23]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[28]
            , (android.view.View) bindings[24]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[11]
            , (com.pelmeza.client.rds.PelmezaDesignSystemInput) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (com.pelmeza.client.rds.PelmezaDesignSystemDropDown) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.Space) bindings[26]
            , (com.pelmeza.client.rds.PelmezaDesignSystemDropDown) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (com.pelmeza.client.rds.PelmezaDesignSystemInput) bindings[12]
            , (com.pelmeza.client.rds.PelmezaDesignSystemInput) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.Space) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the layout tags that mapBindings used to locate each view. The root instead gets
        // the binding itself as its tag through setRootTag below.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.enabledSwitch.setTag(null);
        this.switchLabel.setTag(null);
        this.countryDropDown.setTag(null);
        // Registers the included button binding as a child, so its rebind requests are routed
        // through this binding. Its pending work is then run at the end of executeBindings.
        setContainedBinding(this.avatarInclude);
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
        // Schedules the first pass with the full-rebind bit. Without it, the switch listener,
        // hints and input types set under 0x1000 would never be applied.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, because 0x1000 is part of every low-bit mask tested in
     * executeBindings, so every section runs anyway. The field starts at -1, meaning all bits set.
     * This call, reached from the constructor, narrows it to 0x1000 before any pass runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1000L;
        }
        avatarInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Also reports pending work in the included button binding, so a caller waiting for a clean
     * state sees that child's updates as well.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (avatarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

        /**
         * Returns false for every id and stores nothing, so the view model can only be supplied
         * through setViewModel.
         */
        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
                boolean variableSet = true;
                variableSet = false;
                return variableSet;
        }

    /**
     * Local field id i maps to dirty bit 1 << i, for example id 0 to 0x1 and id 11 to 0x800.
     * LiveData changes always arrive with fieldId 0, and each handler ignores any other fieldId. A
     * true result makes the base class schedule a rebind. An unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBirthYear((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeMainLanguage((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeMainLanguageIndex((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeEmail((MutableLiveData) object, fieldId);
            case 4 :
                return onChangePin((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeSecondaryLanguage((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeLoadingState((androidx.lifecycle.LiveData) object, fieldId);
            case 7 :
                return onChangeAgeRestricted((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeButtonBinding((PrimaryButtonBinding) object, fieldId);
            case 9 :
                return onChangeGender((MutableLiveData) object, fieldId);
            case 10 :
                return onChangeProfileName((MutableLiveData) object, fieldId);
            case 11 :
                return onChangeSubmitError((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Shares bit 0x800 with setViewModel. A submit-error change therefore recomputes every value
     * derived under the 0x1800 mask, not only the error text.
     */
    private boolean onChangeSubmitError(LiveData submitErrorData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x100 for the included button binding, registered as local field 8.
     */
    private boolean onChangeButtonBinding(PrimaryButtonBinding buttonBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 falls under the 0x1880 mask. That mask covers the switch's checked state,
     * genderDropDown, emailInput and saveHint visibility. A pass triggered by the switch itself
     * re-sets checked to the value it already has.
     */
    private boolean onChangeAgeRestricted(MutableLiveData ageRestrictedData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1 drives the countryDropDown selected-position update under the 0x1801 mask.
     */
    private boolean onChangeBirthYear(MutableLiveData birthYearIndexData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 re-sends the email LiveData to nameInput under the 0x1808 mask.
     */
    private boolean onChangeEmail(MutableLiveData emailData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 updates genderDropDown's selected position under the 0x1a00 mask.
     */
    private boolean onChangeGender(MutableLiveData genderIndexData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 updates ageDropDown's selected position under the 0x1804 mask.
     */
    private boolean onChangeMainLanguageIndex(MutableLiveData mainLanguageIndexData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 re-sends the name LiveData to phoneInput under the 0x1c00 mask.
     */
    private boolean onChangeProfileName(MutableLiveData nameData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 re-sends the pin LiveData to emailInput under the 0x1810 mask.
     */
    private boolean onChangePin(MutableLiveData pinData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 recomputes whether the included button is enabled, under the 0x1840 mask.
     */
    private boolean onChangeLoadingState(androidx.lifecycle.LiveData loadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 refreshes ageDropDown's hint and the footer visibility. Because 0x2 is also in the
     * 0x1822 mask, it re-derives the onboarding flag and nameInput's top margin too.
     */
    private boolean onChangeMainLanguage(MutableLiveData mainLanguageData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 refreshes cancelButton visibility and the submitButton adapters. Through the 0x1822
     * mask it also recomputes nameInput's top margin.
     */
    private boolean onChangeSecondaryLanguage(MutableLiveData secondaryLanguagesData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Hands the same owner to the included button binding, so its LiveData registrations follow
     * the same lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.avatarInclude.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x800 together with 0x1000 forms the 0x1800 mask. That mask gates every model-derived
     * value and is part of every LiveData block's mask, so a new model re-fetches and re-registers
     * all twelve observed fields. requestRebind defers the work to the next binding pass rather
     * than running it here.
     */
    @Override
    public void setViewModel(ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    // Bits 0x1 - 0x400 mark changed live data, 0x800 a new view model or submit error and 0x1000 a full rebind;
    // the higher bits record which branch each conditional expression took.
    @Override
    protected void executeBindings() {
        // The bits are read and zeroed under the same lock the handlers use. A change arriving
        // mid-pass therefore lands in the field and triggers another pass instead of being lost.
        // The branch bits computed below live only in this local copy and never reach the field.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfileViewModel viewModel = this.viewModel;
        // 8 is View.GONE. Visibilities below use 0 for VISIBLE, 4 for INVISIBLE and 8 for GONE.
        int gone = 8;
        float errorTextMarginTop;
        float submitButtonMarginTop;
        int switchVisibility;
        int cancelButtonVisibility;
        boolean ageRestricted;
        int genderVisibility;
        boolean onboarding;
        int avatarImageVisibility;
        List secondaryLanguages;
        boolean hasDescription;
        MutableLiveData birthYearIndexData;
        int emailLabelTextRes;
        MutableLiveData mainLanguageIndexData;
        int errorTextVisibility;
        String description;
        int emailVisibility;
        int subtitleVisibility;
        boolean buttonEnabled;
        int titleTextRes;
        String buttonText;
        int clearIconVisibility;
        LiveData mainLanguageData;
        int errorTextRes;
        MutableLiveData nameData;
        boolean mainLanguageSet;
        String mainLanguage;
        boolean notExistingProfile;
        String mainLanguageHint;
        MutableLiveData genderIndexData;
        int titleVisibility;
        MutableLiveData emailData;
        MutableLiveData pinData;
        int saveButtonTextVisibility;
        int emailLabelVisibility;
        MutableLiveData secondaryLanguagesData;
        int mainLanguageVisibility;
        int pinVisibility;

        // 0x1effL covers bits 0x1-0x80 and 0x200-0x1000 but not 0x100. When none of them is set,
        // the else branch at the end leaves every local at a neutral default.
        if ((dirtyFlags & 0x1effL) != 0) {
            // Non-zero on a full rebind, a new view model or a submit-error change. These are the
            // only cases in which the plain model getters below are re-read.
            long viewModelFlags = dirtyFlags & 0x1800L;
            if (viewModelFlags != 0) {
                boolean avatarImageVisible;
                boolean clearIconVisible;
                boolean existingProfile;
                boolean saveButtonTextVisible;
                int buttonTextRes;
                // Each getter is read once per pass. A null model yields false/0/null for
                // everything, and the submit-error registration is dropped.
                if (viewModel != null) {
                    hasDescription = viewModel.getDescriptionRes() != 0;
                    description = StringUtils.getStringRes(viewModel.getDescriptionRes());
                    avatarImageVisible = !viewModel.isCreatingDefaultProfile();
                    clearIconVisible = viewModel.isEditingExisting();
                    buttonTextRes = viewModel.getSaveLabelRes();
                    titleTextRes = viewModel.getOnboardingTitleRes();
                    existingProfile = viewModel.isEditingExisting();
                    saveButtonTextVisible = !viewModel.needsSetup();
                    // Registering under local id 11 is what makes later submit-error changes reach
                    // onChangeSubmitError and set 0x800.
                    updateLiveDataRegistration(11, viewModel.getSubmitError());
                    // safeUnbox turns a null Boolean into false. So only an explicit true shows
                    // the general error header, and 0 later clears the text.
                    errorTextRes = safeUnbox(viewModel.getSubmitError().getValue()) ? StringIds.generalErrorHeader : 0;
                    emailLabelTextRes = viewModel.getOnboardingTitleRes();
                } else {
                    hasDescription = false;
                    description = null;
                    buttonTextRes = 0;
                    titleTextRes = 0;
                    avatarImageVisible = false;
                    clearIconVisible = false;
                    existingProfile = false;
                    saveButtonTextVisible = false;
                    updateLiveDataRegistration(11, null);
                    errorTextRes = 0;
                    emailLabelTextRes = 0;
                }
                if (viewModelFlags != 0) {
                    dirtyFlags |= hasDescription ? 4294967296L : 2147483648L;
                }
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= avatarImageVisible ? 1152921504606846976L : 576460752303423488L;
                }
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= clearIconVisible ? 281474976710656L : 140737488355328L;
                }
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= existingProfile ? 1073807360L : 536903680L;
                }
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= saveButtonTextVisible ? 18014398509481984L : 9007199254740992L;
                }
                // For example, getDescriptionRes() == 0 gives hasDescription false, so the
                // subtitle is GONE (8).
                subtitleVisibility = hasDescription ? 0 : 8;
                avatarImageVisibility = avatarImageVisible ? 0 : 8;
                clearIconVisibility = clearIconVisible ? 0 : 8;
                buttonText = getRoot().getContext().getString(buttonTextRes);
                // Editing an existing profile hides nameInput and nameLabel (emailVisibility 8)
                // and shows errorText (0). A new profile does the opposite.
                emailVisibility = existingProfile ? 8 : 0;
                errorTextVisibility = existingProfile ? 0 : 8;
                notExistingProfile = !existingProfile;
                saveButtonTextVisibility = saveButtonTextVisible ? 0 : 8;
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= !existingProfile ? 272629760L : 136314880L;
                }
                // The switch and its label only appear when not editing an existing profile.
                switchVisibility = !existingProfile ? 0 : 8;
            } else {
                // These defaults are never pushed to views. Every setter that reads them sits
                // under the same 0x1800 mask that was just found clear.
                hasDescription = false;
                description = null;
                buttonText = null;
                titleTextRes = 0;
                emailVisibility = 0;
                errorTextVisibility = 0;
                subtitleVisibility = 0;
                avatarImageVisibility = 0;
                clearIconVisibility = 0;
                switchVisibility = 0;
                saveButtonTextVisibility = 0;
                errorTextRes = 0;
                emailLabelTextRes = 0;
                notExistingProfile = false;
            }
            // Each LiveData block follows one pattern. It re-fetches the LiveData when its own bit
            // or 0x1800 is set, re-registers it under its local id so the observer follows the
            // current instance, and hands the LiveData object itself, not its value, to the widget
            // setter.
            if ((dirtyFlags & 0x1801L) != 0) {
                if (viewModel != null) {
                    birthYearIndexData = viewModel.getBirthyearIndexData();
                } else {
                    birthYearIndexData = null;
                }
                updateLiveDataRegistration(0, birthYearIndexData);
                if (birthYearIndexData != null) {
                    birthYearIndexData.getValue();
                }
            } else {
                birthYearIndexData = null;
            }
            // mainLanguageFlags is true when the main language changed, or on a full or view-model
            // rebind.
            long mainLanguageFlags = dirtyFlags & 0x1802L;
            if (mainLanguageFlags != 0) {
                if (viewModel != null) {
                    mainLanguageData = viewModel.getMainLanguageData();
                } else {
                    mainLanguageData = null;
                }
                updateLiveDataRegistration(1, mainLanguageData);
                if (mainLanguageData != null) {
                    mainLanguage = (String) mainLanguageData.getValue();
                } else {
                    mainLanguage = null;
                }
                // Decides both the hint text below and, through the branch bits, the footer and
                // email margin later in the pass.
                mainLanguageSet = !StringUtils.isEmpty(mainLanguage);
                if (mainLanguageFlags != 0) {
                    if (mainLanguageSet) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                if ((dirtyFlags & 0x8000000000L) != 0) {
                    if (mainLanguageSet) {
                        dirtyFlags |= 0x400000000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000000L;
                    }
                }
                // The header string is used once a main language is chosen, and the title string
                // while it is empty.
                if (mainLanguageSet) {
                    mainLanguageHint = this.ageDropDown.getResources().getString(StringIds.str_profile_main_language_header);
                } else {
                    mainLanguageHint = this.ageDropDown.getResources().getString(StringIds.str_profile_main_language_title);
                }
            } else {
                mainLanguageHint = null;
                mainLanguageData = null;
                mainLanguage = null;
                mainLanguageSet = false;
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                if (viewModel != null) {
                    mainLanguageIndexData = viewModel.getLanguageIndexData();
                } else {
                    mainLanguageIndexData = null;
                }
                updateLiveDataRegistration(2, mainLanguageIndexData);
                if (mainLanguageIndexData != null) {
                    mainLanguageIndexData.getValue();
                }
            } else {
                mainLanguageIndexData = null;
            }
            // onboarding is re-derived whenever the model, main language or secondary languages
            // changed. Every later decision that reads it sits under one of those masks.
            if ((dirtyFlags & 0x1822L) != 0) {
                if (viewModel != null) {
                    onboarding = viewModel.isOnboardingNew();
                } else {
                    onboarding = false;
                }
                if ((dirtyFlags & 0x1802L) != 0) {
                    // Bit 0x20000 records not-onboarding for a main-language pass. Together with
                    // bit 0x8000000000 below, it triggers the main-language re-check after the
                    // onboarding block.
                    dirtyFlags |= onboarding ? 262144L : 131072L;
                }
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= onboarding ? 1148165018353664L : 574082509176832L;
                }
                if ((dirtyFlags & 0x1822L) != 0) {
                    if (onboarding) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x1800L) != 0) {
                    emailLabelVisibility = onboarding ? 0 : 8;
                    mainLanguageVisibility = onboarding ? 8 : 0;
                    // 4 is INVISIBLE, so during onboarding the title keeps its space in the layout
                    // instead of collapsing as GONE would.
                    titleVisibility = onboarding ? 4 : 0;
                    if (onboarding) {
                        errorTextMarginTop = this.errorText.getResources()
                                .getDimension(Dimens.pelmeza_design_system_onboarding_margin_title_description);
                    } else {
                        errorTextMarginTop = 0.0F;
                    }
                } else {
                    errorTextMarginTop = 0.0F;
                    emailLabelVisibility = 0;
                    mainLanguageVisibility = 0;
                    titleVisibility = 0;
                }
            } else {
                errorTextMarginTop = 0.0F;
                onboarding = false;
                emailLabelVisibility = 0;
                mainLanguageVisibility = 0;
                titleVisibility = 0;
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                if (viewModel != null) {
                    emailData = viewModel.getEmailData();
                } else {
                    emailData = null;
                }
                updateLiveDataRegistration(3, emailData);
                if (emailData != null) {
                    emailData.getValue();
                }
            } else {
                emailData = null;
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                if (viewModel != null) {
                    pinData = viewModel.getPinData();
                } else {
                    pinData = null;
                }
                updateLiveDataRegistration(4, pinData);
                if (pinData != null) {
                    pinData.getValue();
                }
            } else {
                pinData = null;
            }
            // secondaryLanguagesFlags is true when the secondary languages changed, or on a full
            // or view-model rebind.
            long secondaryLanguagesFlags = dirtyFlags & 0x1820L;
            if (secondaryLanguagesFlags != 0) {
                if (viewModel != null) {
                    secondaryLanguagesData = viewModel.getSecondaryLanguagesData();
                } else {
                    secondaryLanguagesData = null;
                }
                updateLiveDataRegistration(5, secondaryLanguagesData);
                if (secondaryLanguagesData != null) {
                    secondaryLanguages = (List) secondaryLanguagesData.getValue();
                } else {
                    secondaryLanguages = null;
                }
                // A null list and an empty list are treated alike as no secondary languages.
                boolean noSecondaryLanguages = CollectionUtils.isNullOrEmpty(secondaryLanguages);
                if (secondaryLanguagesFlags != 0) {
                    if (noSecondaryLanguages) {
                        dirtyFlags |= 0x100000400000000L;
                    } else {
                        dirtyFlags |= 0x80000200000000L;
                    }
                }
                // With no secondary languages, cancelButton is GONE and submitButton gets the zero
                // top margin. Otherwise cancelButton is shown and submitButton gets the small
                // margin.
                cancelButtonVisibility = noSecondaryLanguages ? 8 : 0;
                Resources resources;
                int marginResId;
                if (noSecondaryLanguages) {
                    resources = this.submitButton.getResources();
                    marginResId = Dimens.profile_edit_create_dialog_zero_margin_top;
                } else {
                    resources = this.submitButton.getResources();
                    marginResId = Dimens.profile_edit_create_dialog_small_margin_top;
                }
                submitButtonMarginTop = resources.getDimension(marginResId);
            } else {
                submitButtonMarginTop = 0.0F;
                secondaryLanguages = null;
                cancelButtonVisibility = 0;
                secondaryLanguagesData = null;
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                LiveData loadingState;
                if (viewModel != null) {
                    loadingState = viewModel.getLoadingState();
                } else {
                    loadingState = null;
                }
                updateLiveDataRegistration(6, loadingState);
                // A null LiveData or null value unboxes to false, so the button is enabled. It is
                // disabled only while the loading value is true.
                buttonEnabled = !ViewDataBinding.safeUnbox(loadingState != null ? (Boolean) loadingState.getValue() : null);
            } else {
                buttonEnabled = false;
            }
            long ageRestrictedFlags = dirtyFlags & 0x1880L;
            if (ageRestrictedFlags != 0) {
                LiveData ageRestrictedData;
                if (viewModel != null) {
                    ageRestrictedData = viewModel.getAgeRestrictedData();
                } else {
                    ageRestrictedData = null;
                }
                updateLiveDataRegistration(7, ageRestrictedData);
                // With ageRestricted true, pinVisibility is 0 and genderVisibility 8, so
                // emailInput and saveHint show and genderDropDown hides. A null value counts as
                // false, which gives the reverse.
                ageRestricted = ViewDataBinding.safeUnbox(ageRestrictedData != null ? (Boolean) ageRestrictedData.getValue() : null);
                if (ageRestrictedFlags != 0) {
                    dirtyFlags |= ageRestricted ? 70368760954880L : 35184380477440L;
                }
                pinVisibility = ageRestricted ? 0 : 8;
                genderVisibility = ageRestricted ? 8 : 0;
            } else {
                ageRestricted = false;
                pinVisibility = 0;
                genderVisibility = 0;
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                if (viewModel != null) {
                    genderIndexData = viewModel.getGenderIndexData();
                } else {
                    genderIndexData = null;
                }
                updateLiveDataRegistration(9, genderIndexData);
                if (genderIndexData != null) {
                    genderIndexData.getValue();
                }
            } else {
                genderIndexData = null;
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                if (viewModel != null) {
                    nameData = viewModel.getNameData();
                } else {
                    nameData = null;
                }
                updateLiveDataRegistration(10, nameData);
                if (nameData != null) {
                    nameData.getValue();
                }
            } else {
                nameData = null;
            }
        } else {
            // Nothing relevant changed, so every local gets a neutral default. Each setter below
            // is skipped by its own mask check.
            titleVisibility = 0;
            emailLabelVisibility = 0;
            switchVisibility = 0;
            saveButtonTextVisibility = 0;
            mainLanguageVisibility = 0;
            emailLabelTextRes = 0;
            subtitleVisibility = 0;
            description = null;
            errorTextRes = 0;
            avatarImageVisibility = 0;
            clearIconVisibility = 0;
            buttonText = null;
            titleTextRes = 0;
            emailVisibility = 0;
            errorTextVisibility = 0;
            buttonEnabled = false;
            hasDescription = false;
            mainLanguageData = null;
            onboarding = false;
            pinData = null;
            nameData = null;
            mainLanguageIndexData = null;
            mainLanguageHint = null;
            notExistingProfile = false;
            mainLanguage = null;
            mainLanguageSet = false;
            genderIndexData = null;
            emailData = null;
            errorTextMarginTop = 0.0F;
            birthYearIndexData = null;
            submitButtonMarginTop = 0.0F;
            secondaryLanguages = null;
            secondaryLanguagesData = null;
            cancelButtonVisibility = 0;
            ageRestricted = false;
            pinVisibility = 0;
            genderVisibility = 0;
        }
        // The user icon resource is resolved only on a full rebind, matching the full-rebind block
        // that applies it to phoneInput.
        int userIconResId = (dirtyFlags & 0x1000L) != 0 ? Drawables.pelmeza_design_system_icon_user_light_main : 0;
        long viewModelFlags = dirtyFlags & 0x1800L;
        int separatorVisibility;
        if (viewModelFlags != 0) {
            // The separator shows when there is a description or when the profile is new. For
            // example, editing an existing profile whose description resource is 0 gives
            // separatorVisibility 8.
            if (notExistingProfile) {
                hasDescription = true;
            }
            if (viewModelFlags != 0) {
                dirtyFlags |= hasDescription ? 16384L : 8192L;
            }
            separatorVisibility = hasDescription ? 0 : 8;
        } else {
            separatorVisibility = 0;
        }
        // Bits 0x8000000000L and 0x20000L are only set in the onboarding block, after the
        // main-language block has already run. This re-check re-reads the main language whenever
        // the pass found not-onboarding. That covers passes where only the secondary languages
        // changed and the main-language block was skipped.
        if ((dirtyFlags & 0x8000020000L) != 0) {
            LiveData mainLanguageLiveData = viewModel != null ? viewModel.getMainLanguageData() : mainLanguageData;
            updateLiveDataRegistration(1, mainLanguageLiveData);
            mainLanguageSet = !StringUtils.isEmpty(mainLanguageLiveData != null ? (String) mainLanguageLiveData.getValue() : mainLanguage);
            if ((dirtyFlags & 0x1802L) != 0) {
                if (mainLanguageSet) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
            if ((dirtyFlags & 0x8000000000L) != 0) {
                if (mainLanguageSet) {
                    dirtyFlags |= 0x400000000000000L;
                } else {
                    dirtyFlags |= 0x200000000000000L;
                }
            }
        }
        int buttonIconResId;
        // Bit 0x4000000000L is recorded only when onboarding was evaluated under 0x1800. The arrow
        // icon then goes to the included button.
        if ((dirtyFlags & 0x4000000000L) != 0) {
            buttonIconResId = Drawables.pelmeza_design_system_icon_arrow_right;
        } else {
            buttonIconResId = 0;
        }
        // The footer shows only when not onboarding and no main language is set. For example,
        // onboarding false and main language empty give footerVisibility 0. Either condition true
        // gives GONE.
        long mainLanguageFlags = dirtyFlags & 0x1802L;
        int footerVisibility;
        if (mainLanguageFlags != 0) {
            boolean languageSetOrOnboarding;
            if (onboarding) {
                languageSetOrOnboarding = true;
            } else {
                languageSetOrOnboarding = mainLanguageSet;
            }
            if (mainLanguageFlags != 0) {
                dirtyFlags |= languageSetOrOnboarding ? 68719476736L : 34359738368L;
            }
            footerVisibility = !languageSetOrOnboarding ? 0 : gone;
        } else {
            footerVisibility = 0;
        }
        // The icon survives only when the model part ran this pass and onboarding is true.
        // Otherwise the included button gets resource 0.
        if ((dirtyFlags & 0x1800L) == 0 || !onboarding) {
            buttonIconResId = 0;
        }
        boolean defaultEmailMargin;
        // Bit 0x200000000000000L means not onboarding and no main language. Only then do the
        // secondary languages decide the email margin, so they are re-read here in case their own
        // block was skipped.
        if ((dirtyFlags & 0x200000000000000L) != 0) {
            secondaryLanguagesData = viewModel != null ? viewModel.getSecondaryLanguagesData() : secondaryLanguagesData;
            updateLiveDataRegistration(5, secondaryLanguagesData);
            boolean secondaryLanguagesEmpty = CollectionUtils.isNullOrEmpty(secondaryLanguagesData != null ? (List) secondaryLanguagesData.getValue() : secondaryLanguages);
            if ((dirtyFlags & 0x1820L) != 0) {
                if (secondaryLanguagesEmpty) {
                    dirtyFlags |= 0x100000400000000L;
                } else {
                    dirtyFlags |= 0x80000200000000L;
                }
            }
            defaultEmailMargin = !secondaryLanguagesEmpty;
        } else {
            defaultEmailMargin = false;
        }
        // Outside the not-onboarding case this resets the flag to false. A chosen main language
        // forces the default margin.
        if ((dirtyFlags & 0x8000000000L) != 0) {
            if (mainLanguageSet) {
                defaultEmailMargin = true;
            }
        } else {
            defaultEmailMargin = false;
        }
        // The default top margin applies if any one of three holds: onboarding, a main language is
        // set, or secondary languages are present. For example, not onboarding, empty main
        // language and an empty secondary list give false, so nameInput gets the zero margin.
        long emailMarginFlags = dirtyFlags & 0x1822L;
        float emailMarginTop;
        if (emailMarginFlags != 0) {
            if (onboarding) {
                defaultEmailMargin = true;
            }
            if (emailMarginFlags != 0) {
                dirtyFlags |= defaultEmailMargin ? 67108864L : 33554432L;
            }
            if (defaultEmailMargin) {
                emailMarginTop = this.nameInput.getResources().getDimension(Dimens.profile_edit_create_dialog_default_margin_top);
            } else {
                emailMarginTop = this.nameInput.getResources().getDimension(Dimens.profile_edit_create_dialog_zero_margin_top);
            }
        } else {
            emailMarginTop = 0.0F;
        }
        // Everything applied here depends only on model-level getters and onboarding, so it is
        // limited to full, view-model and submit-error passes.
        if ((dirtyFlags & 0x1800L) != 0) {
            this.titleText.setText(titleTextRes);
            this.titleText.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, description);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.enabledSwitch.setVisibility(switchVisibility);
            this.switchLabel.setVisibility(switchVisibility);
            this.avatarInclude.setImageResId(buttonIconResId);
            this.avatarInclude.setText(buttonText);
            this.avatarImage.setVisibility(avatarImageVisibility);
            this.clearIcon.setVisibility(clearIconVisibility);
            // A resource of 0 sets null text, clearing any earlier error header.
            this.errorText.setText(errorTextRes != 0 ? this.errorText.getResources().getText(errorTextRes) : null);
            this.errorText.setVisibility(errorTextVisibility);
            BindingAdapters.setTopMargin(this.errorText, errorTextMarginTop);
            this.separator.setVisibility(separatorVisibility);
            this.nameInput.setVisibility(emailVisibility);
            this.nameLabel.setVisibility(emailVisibility);
            this.emailLabel.setText(emailLabelTextRes);
            this.emailLabel.setVisibility(emailLabelVisibility);
            this.ageDropDown.setVisibility(mainLanguageVisibility);
            this.ageLabel.setVisibility(mainLanguageVisibility);
            this.saveButtonText.setVisibility(saveButtonTextVisibility);
        }
        // Applies the age-restriction state. Setting checked here does not loop indefinitely: the
        // resulting inverse write stores the same value back.
        if ((dirtyFlags & 0x1880L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, ageRestricted);
            this.genderDropDown.setVisibility(genderVisibility);
            this.emailInput.setVisibility(pinVisibility);
            this.saveHint.setVisibility(pinVisibility);
        }
        // Runs once per full rebind. It attaches the switch's two-way listener and sets the fixed
        // hints, autofill flags and input types, none of which depend on model data.
        if ((dirtyFlags & 0x1000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, null, switchCheckedListener);
            this.countryDropDown.setPelmezaDesignSystemDropDownHint(this.countryDropDown.getResources().getString(StringIds.profileselectbirthyearplaceholder));
            this.nameInput.setPelmezaDesignSystemInputHint(this.nameInput.getResources().getString(StringIds.str_email));
            this.nameInput.setPelmezaDesignSystemInputImportantForAutofill("no");
            this.nameInput.setPelmezaDesignSystemInputInputType("textEmailAddress");
            this.genderDropDown.setPelmezaDesignSystemDropDownHint(this.genderDropDown.getResources().getString(StringIds.str_gender));
            this.phoneInput.setPelmezaDesignSystemInputHint(this.phoneInput.getResources().getString(StringIds.str_name));
            this.phoneInput.setPelmezaDesignSystemInputImportantForAutofill("no");
            this.phoneInput.setPelmezaDesignSystemInputInputType("textPersonName");
            this.phoneInput.setPelmezaDesignSystemInputRightIconResId(userIconResId);
            this.emailInput.setPelmezaDesignSystemInputAutofillHints("password");
            this.emailInput.setPelmezaDesignSystemInputHint(this.emailInput.getResources().getString(StringIds.profileAgeRestrictedPIN));
            this.emailInput.setPelmezaDesignSystemInputImportantForAutofill("no");
            this.emailInput.setPelmezaDesignSystemInputInputType("numberPassword");
            // The pin field accepts at most 4 characters and has a visibility toggle.
            this.emailInput.setPelmezaDesignSystemInputMaxLength(4);
            this.emailInput.setPelmezaDesignSystemInputPasswordToggleEnabled(true);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // The LiveData object itself is passed to the drop-down, which reads the position from
            // it.
            this.countryDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(birthYearIndexData);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // Enables or disables the included primary button from the loading state computed
            // above.
            this.avatarInclude.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 0x1822L) != 0) {
            // Uses the 0x1822 mask because the margin depends on the main language (0x2), the
            // secondary languages (0x20) and the onboarding flag.
            BindingAdapters.setTopMargin(this.nameInput, emailMarginTop);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            this.nameInput.setPelmezaDesignSystemInputText(emailData);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            this.genderDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(genderIndexData);
        }
        // The hint and the footer share the main-language mask because both derive from whether a
        // main language is set.
        if ((dirtyFlags & 0x1802L) != 0) {
            this.ageDropDown.setPelmezaDesignSystemDropDownHint(mainLanguageHint);
            this.footerContainer.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.ageDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(mainLanguageIndexData);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            this.phoneInput.setPelmezaDesignSystemInputText(nameData);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            this.emailInput.setPelmezaDesignSystemInputText(pinData);
        }
        // cancelButton visibility and both submitButton adapters derive from the same
        // secondary-languages value.
        if ((dirtyFlags & 0x1820L) != 0) {
            this.cancelButton.setVisibility(cancelButtonVisibility);
            BindingAdapters.setSecondaryLanguages(this.submitButton, secondaryLanguagesData);
            BindingAdapters.setTopMargin(this.submitButton, submitButtonMarginTop);
        }
        // Runs the included button's pending bindings now. The image, text and enabled state set
        // on it earlier in this pass then take effect in the same pass.
        ViewDataBinding.executeBindingsOn(avatarInclude);
    }
}
