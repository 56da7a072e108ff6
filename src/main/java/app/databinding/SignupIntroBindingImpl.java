/*
 * Binds a sign-up intro screen to a SignupLoginViewModel: 22 cover views, title, subtitle and
 * footer texts, an included primary button and an included tablet header. The model's state
 * LiveData drives the texts, subtitle visibility and the button's style, loading and enabled
 * values; getIssueCover(0) to (13) supply cover drawables and (14) to (17) go to the header as
 * LiveData. Each observed LiveData or included binding owns a local slot and dirty bit; change
 * callbacks set the bit, and executeBindings re-reads only flagged LiveData, updates their views,
 * then runs the included bindings' passes.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.R;
import com.pelmeza.client.signuplogin.SignupLoginViewModel;

/**
 * Holds one SignupLoginViewModel as its only variable; the views and included bindings it drives
 * are fields of the base class.
 */
public class SignupIntroBindingImpl extends SignupBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Built with this binding as its Listener and source id 1; _internalCallbackOnClick ignores
     * the id, and the listener is attached to the button only on a full rebind.
     */
    private final View.OnClickListener mCallback;

    public SignupIntroBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps 32 views: slot 0 is the root layout, 1 to 3 the texts, 4 to 25 the cover views, 26
        // and 27 the included button and tablet layouts named in sIncludes, and 28 to 31 the
        // id-only views from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private SignupIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 21 is the number of observed slots, matching ids 0 to 20 in onFieldChange. The casts
        // follow the base constructor's parameter order, so the slot numbers below are not in
        // sequence; reordering them would hand views to the wrong fields.
        super(bindingComponent, root, 21
            , (android.view.View) bindings[28]
            , (app.databinding.PrimaryButtonBinding) bindings[26]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[29]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[8]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[7]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[6]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[5]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[4]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[14]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[13]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[12]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[11]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[10]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[9]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[25]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[24]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[23]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[22]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[21]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[20]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[19]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[18]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[17]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[16]
            , (com.pelmeza.client.signuplogin.SignupIssueCoverView) bindings[15]
            , (android.view.View) bindings[30]
            , (com.pelmeza.client.signuplogin.SignupIntroGridConstraintLayout) bindings[0]
            , (app.databinding.AbstractSignupTabletBinding) bindings[27]
            );
        // Setting the button as a contained binding lets a rebind it requests go through this
        // binding; the header gets the same at the end.
        setContainedBinding(this.primaryButton);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        this.issueCover1.setTag(null);
        this.issueCover10.setTag(null);
        this.issueCover11.setTag(null);
        this.issueCover12.setTag(null);
        this.issueCover13.setTag(null);
        this.issueCover14.setTag(null);
        this.issueCover15.setTag(null);
        this.issueCover16.setTag(null);
        this.issueCover17.setTag(null);
        this.issueCover18.setTag(null);
        this.issueCover19.setTag(null);
        this.issueCover2.setTag(null);
        this.issueCover20.setTag(null);
        this.issueCover21.setTag(null);
        this.issueCover22.setTag(null);
        this.issueCover3.setTag(null);
        this.issueCover4.setTag(null);
        this.issueCover5.setTag(null);
        this.issueCover6.setTag(null);
        this.issueCover7.setTag(null);
        this.issueCover8.setTag(null);
        this.issueCover9.setTag(null);
        this.introGrid.setTag(null);
        setContainedBinding(this.header);
        setRootTag(root);
        mCallback = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        // Bit 0x400000 alone is enough for the first pass: every update mask contains it, so all
        // views are filled, the click listener is attached and the header gets its inputs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4194304 is 0x400000, bit 22. Assigning instead of ORing drops other pending
                // bits, which adds nothing since every block checks bit 22.
                this.mDirtyFlags = 4194304L;
        }
        // Each included binding is invalidated as well, so its own pass at the end of
        // executeBindings redoes its views, not just the inputs set from here.
        this.primaryButton.invalidateAll();
        this.header.invalidateAll();
            requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts, since executeBindings ends by running
        // their passes.
        if (primaryButton.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The same owner goes to both included bindings; without one, LiveData they bind is not
        // observed and they would not update.
        super.setLifecycleOwner(lifecycleOwner);
        this.primaryButton.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(SignupLoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 2097152 is 0x200000, bit 21, which every mask of the form 0x6xxxxx holds, so a new
            // model re-fetches every LiveData, re-points every slot at the new model's objects and
            // hands the model to the header.
            mDirtyFlags |= 2097152L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 110 is the only id accepted; any other returns false and leaves the model unchanged. A
        // null model is stored, after which every LiveData read yields null.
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
        // Slot numbers are the registration indices used in executeBindings, not cover numbers:
        // slot 0 watches getIssueCover(14), slot 1 cover 6, slot 4 the state LiveData and slot 15
        // cover 0. Slots 9 and 20 carry the tablet binding and the included button; an id outside
        // 0 to 20 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveDataBit0((LiveData) object, fieldId);
            case 1 :
                return onChangeLiveDataBit1((LiveData) object, fieldId);
            case 2 :
                return onChangeLiveDataBit2((LiveData) object, fieldId);
            case 3 :
                return onChangeLiveDataBit3((LiveData) object, fieldId);
            case 4 :
                return onChangeLiveDataBit4((LiveData) object, fieldId);
            case 5 :
                return onChangeLiveDataBit5((LiveData) object, fieldId);
            case 6 :
                return onChangeLiveDataBit6((LiveData) object, fieldId);
            case 7 :
                return onChangeLiveDataBit7((LiveData) object, fieldId);
            case 8 :
                return onChangeLiveDataBit8((LiveData) object, fieldId);
            case 9 :
                return onChangeIntroItem((AbstractSignupTabletBinding) object, fieldId);
            case 10 :
                return onChangeLiveDataBit10((LiveData) object, fieldId);
            case 11 :
                return onChangeLiveDataBit11((LiveData) object, fieldId);
            case 12 :
                return onChangeLiveDataBit12((LiveData) object, fieldId);
            case 13 :
                return onChangeLiveDataBit13((LiveData) object, fieldId);
            case 14 :
                return onChangeLiveDataBit14((LiveData) object, fieldId);
            case 15 :
                return onChangeLiveDataBit15((LiveData) object, fieldId);
            case 16 :
                return onChangeLiveDataBit16((LiveData) object, fieldId);
            case 17 :
                return onChangeLiveDataBit17((LiveData) object, fieldId);
            case 18 :
                return onChangeLiveDataBit18((LiveData) object, fieldId);
            case 19 :
                return onChangeLiveDataBit19((LiveData) object, fieldId);
            case 20 :
                return onChangeIncludedButton((app.databinding.PrimaryButtonBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the slot's bit and returns true; any other id changes nothing. Each
     * handler below differs only in its bit, which is 1 shifted left by the slot number, e.g. slot
     * 12 sets 0x1000 and slot 19 sets 0x80000.
     */
    private boolean onChangeLiveDataBit0(LiveData LiveDataBit0, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit1(LiveData LiveDataBit1, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit2(LiveData LiveDataBit2, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit3(LiveData LiveDataBit3, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit4(LiveData LiveDataBit4, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit5(LiveData LiveDataBit5, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit6(LiveData LiveDataBit6, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit7(LiveData LiveDataBit7, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit8(LiveData LiveDataBit8, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9's bit 0x200 is missing from executeBindings' outer mask 0x6ffdff and from every inner
     * mask, so a change reported by the tablet binding alone updates no view here.
     */
    private boolean onChangeIntroItem(AbstractSignupTabletBinding IntroItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit10(LiveData LiveDataBit10, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit11(LiveData LiveDataBit11, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit12(LiveData LiveDataBit12, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit13(LiveData LiveDataBit13, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit14(LiveData LiveDataBit14, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit15(LiveData LiveDataBit15, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit16(LiveData LiveDataBit16, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit17(LiveData LiveDataBit17, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit18(LiveData LiveDataBit18, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLiveDataBit19(LiveData LiveDataBit19, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100000 is likewise in no mask of executeBindings; it only keeps hasPendingBindings
     * true until the next pass clears it.
     */
    private boolean onChangeIncludedButton(PrimaryButtonBinding IncludedButton, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        SignupLoginViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Without a view model the tap is ignored; the clicked view is not used.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // This is the only model call a tap makes; the button's style, text and enabled state
            // come from the state block in executeBindings.
            viewModel.onButtonClicked();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a LiveData change that arrives
        // while views are being set leaves a fresh bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        SignupLoginViewModel viewModel = this.viewModel;
        // LiveData handed on to the included tablet header
        LiveData viewModelIssueCover14 = null;
        LiveData viewModelIssueCover15 = null;
        LiveData viewModelIssueCover16 = null;
        LiveData viewModelIssueCover17 = null;
        // drawables for the cover views
        Drawable issueCoverImage0 = null;
        Drawable issueCoverImage1 = null;
        Drawable issueCoverImage2 = null;
        Drawable issueCoverImage3 = null;
        Drawable issueCoverImage4 = null;
        Drawable issueCoverImage5 = null;
        Drawable issueCoverImage6 = null;
        Drawable issueCoverImage7 = null;
        Drawable issueCoverImage8 = null;
        Drawable issueCoverImage9 = null;
        Drawable issueCoverImage10 = null;
        Drawable issueCoverImage11 = null;
        Drawable issueCoverImage12 = null;
        Drawable issueCoverImage13 = null;
        // values read from viewModel.state
        int titleTextRes = 0;
        int buttonStyle = 0;
        boolean loading = false;
        boolean buttonEnabled = false;
        int subtitleVisibility = 0;
        String footerString = null;
        String buttonString = null;

        // 0x6ffdff holds every bit that has a block below, 0 to 8, 10 to 19, 21 and 22; only 9 and
        // 20, the included bindings' slots, are missing. For example, flags of just 0x200 give
        // 0x200 & 0x6ffdff = 0, so no LiveData is read and only the included passes run.
        if ((dirtyFlags & 0x6ffdffL) != 0) {
                // Each block runs for its own slot bit or for 0x600000 (a new model or a full
                // rebind). It fetches the LiveData from the current model, null without one,
                // re-points its slot at it and reads the value; a null LiveData leaves the value
                // null.
                if ((dirtyFlags & 0x600001L) != 0) {
                        if (viewModel != null) {
                            // getIssueCover is called again on every run of a block, so whatever
                            // LiveData the model returns now is the one registered.
                            viewModelIssueCover14 = viewModel.getIssueCover(14);
                        }
                        // Cover 14 is only passed on to the header, but registering it still lets
                        // a change set bit 0x1 and rerun setBottomImage below.
                        updateLiveDataRegistration(0, viewModelIssueCover14);
                        if (viewModelIssueCover14 != null) {
                            // value is read but only the LiveData is passed on
                            viewModelIssueCover14.getValue();
                        }
                }
                // Example: cover 6's LiveData changes and slot 1 sets 0x2; 0x2 & 0x600002 is
                // non-zero, so the drawable is re-read and later set on issueCover20 and
                // issueCover9, while 0x2 & 0x600010 is zero and the state block is skipped.
                if ((dirtyFlags & 0x600002L) != 0) {
                        LiveData viewModelIssueCover6 = null;
                        // The LiveData stays local here since only its drawable is needed later;
                        // covers 14 to 17 are declared outside because the header receives the
                        // LiveData itself.
                        if (viewModel != null) {
                            viewModelIssueCover6 = viewModel.getIssueCover(6);
                        }
                        updateLiveDataRegistration(1, viewModelIssueCover6);
                        if (viewModelIssueCover6 != null) {
                            // Each drawable is held in a local until the update step below that
                            // runs under the same mask.
                            issueCoverImage6 = (Drawable) viewModelIssueCover6.getValue();
                        }
                }
                if ((dirtyFlags & 0x600004L) != 0) {
                        LiveData viewModelIssueCover8 = null;
                        if (viewModel != null) {
                            viewModelIssueCover8 = viewModel.getIssueCover(8);
                        }
                        updateLiveDataRegistration(2, viewModelIssueCover8);
                        if (viewModelIssueCover8 != null) {
                            issueCoverImage8 = (Drawable) viewModelIssueCover8.getValue();
                        }
                }
                if ((dirtyFlags & 0x600008L) != 0) {
                        if (viewModel != null) {
                            viewModelIssueCover16 = viewModel.getIssueCover(16);
                        }
                        updateLiveDataRegistration(3, viewModelIssueCover16);
                        if (viewModelIssueCover16 != null) {
                            // value is read but only the LiveData is passed on
                            viewModelIssueCover16.getValue();
                        }
                }
                // The state block yields every text, visibility and button value together. If the
                // model or the state value is null, they keep their defaults: resource ids 0,
                // style 0, not loading, button disabled and subtitle not reserved, so the subtitle
                // is GONE.
                if ((dirtyFlags & 0x600010L) != 0) {
                        LiveData viewModelState = null;
                        if (viewModel != null) {
                            // read viewModel.state
                            viewModelState = viewModel.state;
                        }
                        // Registering slot 4 means each new State makes onChangeLiveDataBit4 set
                        // 0x10, which reruns this block and the view updates under mask 0x600010.
                        updateLiveDataRegistration(4, viewModelState);
                        SignupLoginViewModel.State state = null;
                        if (viewModelState != null) {
                            // read viewModel.state.getValue()
                            state = (SignupLoginViewModel.State) viewModelState.getValue();
                        }
                        int footerTextRes = 0;
                        int buttonTextRes = 0;
                        boolean subtitleReserved = false;
                        // All seven values come from one State object, so they change together.
                        if (state != null) {
                            footerTextRes = state.getFooterTextRes();
                            titleTextRes = state.getTitleTextRes();
                            buttonStyle = state.getButtonStyle();
                            loading = state.isLoading();
                            buttonEnabled = state.isButtonEnabled();
                            subtitleReserved = state.isSubtitleReserved();
                            buttonTextRes = state.getButtonTextRes();
                        }
                        if (subtitleReserved) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                        // Footer and button texts are resolved to strings through
                        // StringUtils.getStringRes, while the title's resource id goes straight to
                        // setText below.
                        footerString = com.pelmeza.client.StringUtils.getStringRes(footerTextRes);
                        // INVISIBLE keeps the subtitle's space in the layout, GONE drops it
                        subtitleVisibility = ((subtitleReserved) ? (android.view.View.INVISIBLE) : (android.view.View.GONE));
                        buttonString = com.pelmeza.client.StringUtils.getStringRes(buttonTextRes);
                }
                if ((dirtyFlags & 0x600020L) != 0) {
                        LiveData viewModelIssueCover10 = null;
                        if (viewModel != null) {
                            viewModelIssueCover10 = viewModel.getIssueCover(10);
                        }
                        updateLiveDataRegistration(5, viewModelIssueCover10);
                        if (viewModelIssueCover10 != null) {
                            issueCoverImage10 = (Drawable) viewModelIssueCover10.getValue();
                        }
                }
                if ((dirtyFlags & 0x600040L) != 0) {
                        LiveData viewModelIssueCover2 = null;
                        if (viewModel != null) {
                            viewModelIssueCover2 = viewModel.getIssueCover(2);
                        }
                        updateLiveDataRegistration(6, viewModelIssueCover2);
                        if (viewModelIssueCover2 != null) {
                            issueCoverImage2 = (Drawable) viewModelIssueCover2.getValue();
                        }
                }
                if ((dirtyFlags & 0x600080L) != 0) {
                        LiveData viewModelIssueCover12 = null;
                        if (viewModel != null) {
                            viewModelIssueCover12 = viewModel.getIssueCover(12);
                        }
                        updateLiveDataRegistration(7, viewModelIssueCover12);
                        if (viewModelIssueCover12 != null) {
                            issueCoverImage12 = (Drawable) viewModelIssueCover12.getValue();
                        }
                }
                if ((dirtyFlags & 0x600100L) != 0) {
                        LiveData viewModelIssueCover4 = null;
                        if (viewModel != null) {
                            viewModelIssueCover4 = viewModel.getIssueCover(4);
                        }
                        updateLiveDataRegistration(8, viewModelIssueCover4);
                        if (viewModelIssueCover4 != null) {
                            issueCoverImage4 = (Drawable) viewModelIssueCover4.getValue();
                        }
                }
                // Slot 9 belongs to the tablet binding, so cover 5 is registered at slot 10 and
                // the bits jump from 0x100 to 0x400.
                if ((dirtyFlags & 0x600400L) != 0) {
                        LiveData viewModelIssueCover5 = null;
                        if (viewModel != null) {
                            viewModelIssueCover5 = viewModel.getIssueCover(5);
                        }
                        updateLiveDataRegistration(10, viewModelIssueCover5);
                        if (viewModelIssueCover5 != null) {
                            issueCoverImage5 = (Drawable) viewModelIssueCover5.getValue();
                        }
                }
                // Slots 11 to 15 hold covers 7, 15, 17, 9 and 0, with bits 0x800 to 0x8000.
                if ((dirtyFlags & 0x600800L) != 0) {
                        LiveData viewModelIssueCover7 = null;
                        if (viewModel != null) {
                            viewModelIssueCover7 = viewModel.getIssueCover(7);
                        }
                        updateLiveDataRegistration(11, viewModelIssueCover7);
                        if (viewModelIssueCover7 != null) {
                            issueCoverImage7 = (Drawable) viewModelIssueCover7.getValue();
                        }
                }
                // Covers 15 and 17, like 14 and 16, are kept as LiveData for the header instead of
                // being read as drawables.
                if ((dirtyFlags & 0x601000L) != 0) {
                        if (viewModel != null) {
                            viewModelIssueCover15 = viewModel.getIssueCover(15);
                        }
                        updateLiveDataRegistration(12, viewModelIssueCover15);
                        if (viewModelIssueCover15 != null) {
                            // value is read but only the LiveData is passed on
                            viewModelIssueCover15.getValue();
                        }
                }
                if ((dirtyFlags & 0x602000L) != 0) {
                        if (viewModel != null) {
                            viewModelIssueCover17 = viewModel.getIssueCover(17);
                        }
                        updateLiveDataRegistration(13, viewModelIssueCover17);
                        if (viewModelIssueCover17 != null) {
                            // value is read but only the LiveData is passed on
                            viewModelIssueCover17.getValue();
                        }
                }
                if ((dirtyFlags & 0x604000L) != 0) {
                        LiveData viewModelIssueCover9 = null;
                        if (viewModel != null) {
                            viewModelIssueCover9 = viewModel.getIssueCover(9);
                        }
                        updateLiveDataRegistration(14, viewModelIssueCover9);
                        if (viewModelIssueCover9 != null) {
                            issueCoverImage9 = (Drawable) viewModelIssueCover9.getValue();
                        }
                }
                if ((dirtyFlags & 0x608000L) != 0) {
                        LiveData viewModelIssueCover0 = null;
                        if (viewModel != null) {
                            viewModelIssueCover0 = viewModel.getIssueCover(0);
                        }
                        updateLiveDataRegistration(15, viewModelIssueCover0);
                        if (viewModelIssueCover0 != null) {
                            issueCoverImage0 = (Drawable) viewModelIssueCover0.getValue();
                        }
                }
                // Slots 16 to 19 hold covers 1, 11, 3 and 13, with bits 0x10000 to 0x80000.
                if ((dirtyFlags & 0x610000L) != 0) {
                        LiveData viewModelIssueCover1 = null;
                        if (viewModel != null) {
                            viewModelIssueCover1 = viewModel.getIssueCover(1);
                        }
                        updateLiveDataRegistration(16, viewModelIssueCover1);
                        if (viewModelIssueCover1 != null) {
                            issueCoverImage1 = (Drawable) viewModelIssueCover1.getValue();
                        }
                }
                if ((dirtyFlags & 0x620000L) != 0) {
                        LiveData viewModelIssueCover11 = null;
                        if (viewModel != null) {
                            viewModelIssueCover11 = viewModel.getIssueCover(11);
                        }
                        updateLiveDataRegistration(17, viewModelIssueCover11);
                        if (viewModelIssueCover11 != null) {
                            issueCoverImage11 = (Drawable) viewModelIssueCover11.getValue();
                        }
                }
                if ((dirtyFlags & 0x640000L) != 0) {
                        LiveData viewModelIssueCover3 = null;
                        if (viewModel != null) {
                            viewModelIssueCover3 = viewModel.getIssueCover(3);
                        }
                        updateLiveDataRegistration(18, viewModelIssueCover3);
                        if (viewModelIssueCover3 != null) {
                            issueCoverImage3 = (Drawable) viewModelIssueCover3.getValue();
                        }
                }
                if ((dirtyFlags & 0x680000L) != 0) {
                        LiveData viewModelIssueCover13 = null;
                        if (viewModel != null) {
                            viewModelIssueCover13 = viewModel.getIssueCover(13);
                        }
                        updateLiveDataRegistration(19, viewModelIssueCover13);
                        if (viewModelIssueCover13 != null) {
                            issueCoverImage13 = (Drawable) viewModelIssueCover13.getValue();
                        }
                }
        }
        // The button and text views change only when the state slot, the model or a full rebind is
        // flagged; e.g. a new State sets only 0x10, so these are all set again while the covers
        // keep their drawables.
        if ((dirtyFlags & 0x600010L) != 0) {
            // The included button takes loading, style, text and enabled state through its own
            // setters; executeBindingsOn at the end applies them.
            this.primaryButton.setLoading(loading);
            this.primaryButton.setStyle(buttonStyle);
            this.primaryButton.setText(buttonString);
            this.primaryButton.setEnabled(buttonEnabled);
            this.titleText.setText(titleTextRes);
            this.subtitleText.setVisibility(subtitleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, footerString);
        }
        // mCallback never changes, so it is attached only on a full rebind, not when a new model
        // arrives.
        if ((dirtyFlags & 0x400000L) != 0) {
            this.primaryButton.setClickListener(mCallback);
        }
        // Eight covers feed two cover views each, e.g. cover 10 goes to issueCover1 and
        // issueCover8; covers 9, 0, 13, 1, 3 and 7 feed one view each, giving 22 views from 14
        // drawables.
        if ((dirtyFlags & 0x600020L) != 0) {
            this.issueCover1.setImageDrawable(issueCoverImage10);
            this.issueCover8.setImageDrawable(issueCoverImage10);
        }
        if ((dirtyFlags & 0x600100L) != 0) {
            this.issueCover10.setImageDrawable(issueCoverImage4);
            this.issueCover18.setImageDrawable(issueCoverImage4);
        }
        if ((dirtyFlags & 0x600080L) != 0) {
            this.issueCover11.setImageDrawable(issueCoverImage12);
            this.issueCover4.setImageDrawable(issueCoverImage12);
        }
        if ((dirtyFlags & 0x604000L) != 0) {
            this.issueCover12.setImageDrawable(issueCoverImage9);
        }
        if ((dirtyFlags & 0x600040L) != 0) {
            this.issueCover13.setImageDrawable(issueCoverImage2);
            this.issueCover14.setImageDrawable(issueCoverImage2);
        }
        if ((dirtyFlags & 0x608000L) != 0) {
            this.issueCover15.setImageDrawable(issueCoverImage0);
        }
        if ((dirtyFlags & 0x680000L) != 0) {
            this.issueCover16.setImageDrawable(issueCoverImage13);
        }
        if ((dirtyFlags & 0x600004L) != 0) {
            this.issueCover17.setImageDrawable(issueCoverImage8);
            this.issueCover2.setImageDrawable(issueCoverImage8);
        }
        if ((dirtyFlags & 0x620000L) != 0) {
            this.issueCover19.setImageDrawable(issueCoverImage11);
            this.issueCover6.setImageDrawable(issueCoverImage11);
        }
        if ((dirtyFlags & 0x600002L) != 0) {
            this.issueCover20.setImageDrawable(issueCoverImage6);
            this.issueCover9.setImageDrawable(issueCoverImage6);
        }
        if ((dirtyFlags & 0x610000L) != 0) {
            this.issueCover21.setImageDrawable(issueCoverImage1);
        }
        if ((dirtyFlags & 0x640000L) != 0) {
            this.issueCover22.setImageDrawable(issueCoverImage3);
        }
        if ((dirtyFlags & 0x600400L) != 0) {
            this.issueCover3.setImageDrawable(issueCoverImage5);
            this.issueCover5.setImageDrawable(issueCoverImage5);
        }
        if ((dirtyFlags & 0x600800L) != 0) {
            this.issueCover7.setImageDrawable(issueCoverImage7);
        }
        // The header receives the LiveData objects, not their values, and only when that slot, the
        // model or a full rebind is flagged.
        if ((dirtyFlags & 0x601000L) != 0) {
            this.header.setLeftImage(viewModelIssueCover15);
        }
        if ((dirtyFlags & 0x602000L) != 0) {
            this.header.setImageLiveData(viewModelIssueCover17);
        }
        // Mask 0x600000 has no slot bit, so the header gets the model only when it is replaced or
        // on a full rebind.
        if ((dirtyFlags & 0x600000L) != 0) {
            this.header.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            this.header.setBottomImage(viewModelIssueCover14);
        }
        if ((dirtyFlags & 0x600008L) != 0) {
            this.header.setTopLiveData(viewModelIssueCover16);
        }
        // The included bindings run after this pass has set their inputs, so the button and header
        // apply the new values in this same pass; run earlier, they would keep the previous ones
        // until their next pass.
        executeBindingsOn(this.primaryButton);
        executeBindingsOn(this.header);
    }
    /**
     * The constructor's closing invalidateAll replaces this -1 with 0x400000.
     */
    private long mDirtyFlags = -1;
    static {
        // Sized to the 32 views passed to mapBindings; the includes sit in slot 0, the root
        // layout, and fill slots 26 and 27 in the order of the two layouts listed.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0
            , new String[] {"pelmeza_design_system_primary_button", "signup_intro_tablet"}
            , new int[] {26, 27}
            , new int[] {R.layout.pelmeza_design_system_primary_button, R.layout.signup_intro_tablet});
        // Views referenced only by id take the last four slots, 28 to 31, and reach the base class
        // as plain views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.duplicateCenterColumnView, 28);
        sViewsWithIds.put(R.id.issueCoverAlignmentSpacer, 29);
        sViewsWithIds.put(R.id.lowColumnStart, 30);
        sViewsWithIds.put(R.id.highColumnStart, 31);
    }

}
