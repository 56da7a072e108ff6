/*
 * Binds an account-information screen to an AccountInfoViewModel that exposes eight LiveData
 * values. The screen is a scroll view holding a constraint layout with one included primary-button
 * binding. Setting the view model, or a change in any observed LiveData, ORs a bit into dirtyFlags
 * and requests a rebind. executeBindings then snapshots and clears those bits, re-reads and
 * re-registers only the LiveData whose group bit is set, and pushes text and visibility into the
 * views. The included button is invalidated, given the lifecycle owner and executed together with
 * this binding, so values set on it land in the same pass.
 */
package app.databinding;

import androidx.core.text.HtmlCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.resources.Drawables;
import app.resources.StringIds;


import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.accountinfo.AccountInfoViewModel;
import com.pelmeza.client.parseddata.SubscriptionPaymentType;
import com.pelmeza.client.rds.PelmezaDesignSystemTextLinkButton;


public class AccountInfoBinding extends AccountInfoFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // mapBindings resolves twenty-one slots; slot 1, the constraint layout, includes the
        // primary button layout, and the binding of that layout is placed in slot 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(1, 
            new String[] {"pelmeza_design_system_primary_button"},
            new int[] {14},
            new int[] {LayoutIds.pelmeza_design_system_primary_button});
        // Views that carry an ID but no binding expression go to slots 15 to 20, so the
        // constructor can hand them to the superclass with the others.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.account_information_header, 15);
        sViewsWithIds.put(ViewIds.account_information_close_button, 16);
        sViewsWithIds.put(ViewIds.account_information_title, 17);
        sViewsWithIds.put(ViewIds.account_information_description, 18);
        sViewsWithIds.put(ViewIds.account_information_payment_channel_title, 19);
        sViewsWithIds.put(ViewIds.account_information_manage_subscription_title, 20);
    }

    /**
     * These views are kept only in this class because it sets their visibility directly; the rest
     * are superclass fields filled through the super call.
     */
    private final ConstraintLayout rootLayout;
    private final TextView firstText;
    private final TextView secondText;
    private final TextView thirdText;

    /**
     * Bit set of pending work: 0x1 for the included button, 0x2 to 0x100 for LiveData local fields
     * 1 to 8, 0x200 for the view model and 0x400 for a full refresh. It starts as all ones, and
     * the invalidateAll call at the end of the constructor resets it to 0x400.
     */
    private long dirtyFlags = -1L;

    public AccountInfoBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns the views and included bindings,
        // indexed as the two static tables describe.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private AccountInfoBinding(DataBindingComponent bindingComponent,
                               View root,
                               Object[] objs) {
        // localFieldCount 9 reserves local field 0 for the included button and fields 1 to 8 for
        // the LiveData registered in executeBindings; each objs index must match the static
        // tables, or the casts fail.
        super(bindingComponent, root, 9 /* localFieldCount */,
                (PrimaryButtonBinding) objs[14],
                (ImageView) objs[16],
                (PelmezaDesignSystemTextLinkButton) objs[12],
                (TextView) objs[18],
                (TextView) objs[2],
                (RelativeLayout) objs[15],
                (Button) objs[9],
                (LinearLayoutCompat) objs[6],
                (TextView) objs[7],
                (TextView) objs[8],
                (TextView) objs[20],
                (LinearLayout) objs[3],
                (TextView) objs[19],
                (TextView) objs[4],
                (TextView) objs[5],
                (TextView) objs[17],
                (ScrollView) objs[0]
                );
        // Registers the included button as a child binding, so its pending state and lifecycle
        // follow this one.
        setContainedBinding(this.contentGateView);
        // The tags that the layout places on bound views are cleared once those views have been
        // resolved into fields.
        this.loggedInLabel.setTag(null);
        this.emailText.setTag(null);
        this.manageButton.setTag(null);
        this.manageContainer.setTag(null);
        this.iapHelpText.setTag(null);
        this.webHelpText.setTag(null);
        this.paymentContainer.setTag(null);
        this.paymentLabel.setTag(null);
        this.linkText.setTag(null);
        // Slot 1 is the parent of the included button; slots 10, 11 and 13 hold the texts whose
        // visibility follows the logged-in state.
        this.rootLayout = (ConstraintLayout) objs[1];
        this.rootLayout.setTag(null);
        this.firstText = (TextView) objs[10];
        this.firstText.setTag(null);
        this.secondText = (TextView) objs[11];
        this.secondText.setTag(null);
        this.thirdText = (TextView) objs[13];
        this.thirdText.setTag(null);
        this.scrollView.setTag(null);
        // The root tag lets the binding be found from its root view; invalidateAll then schedules
        // the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x400 bit is needed, because every group mask in executeBindings
                // contains it, so one bit forces every value to be read and every view to be set,
                // including the texts that come only from resources.
                dirtyFlags = 0x400L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately.
        contentGateView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending while any local bit remains set or the included button still
            // has work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (contentGateView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AccountInfoViewModel ViewModel) {
        // Bit 0x200 is part of every LiveData group mask, so a new view model makes each of the
        // eight LiveData be fetched from it and registered again in place of the previous model's.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        // 126 is the same variable id that setVariable dispatches on, so observers of this binding
        // hear about the change.
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller the variable does not belong to this
        // layout; a value of the wrong type makes the cast throw ClassCastException.
        if (126 == variableId) {
            setViewModel((AccountInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration in executeBindings, so
        // case 1 is the email LiveData, 2 loggedIn, 3 the payment type, 4 noSubscription, 5
        // showManageButton, 6 the payment label, 7 the manage button text and 8 hasPaymentText;
        // handlers are matched by index, not by their names.
        switch (localFieldId) {
            case 0 :
                return onChangeIncluded((PrimaryButtonBinding) object, fieldId);
            case 1 :
                return onChangeTitleData((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeChannelData((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeSubscribedData((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeManageData((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeHelpData((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeDescriptionData((MutableLiveData) object, fieldId);
            case 7 :
                return onChangePaymentFlag((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeCloseData((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncluded(PrimaryButtonBinding Included, int fieldId) {
        // Only fieldId 0, a change of the whole object, dirties the binding, and returning true
        // tells the framework that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 marks local field 1, the email LiveData; of the group masks, only 0x602 contains it.
     */
    private boolean onChangeTitleData(MutableLiveData TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentFlag(MutableLiveData PaymentFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubscribedData(MutableLiveData SubscribedData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionData(MutableLiveData DescriptionData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeManageData(MutableLiveData ManageData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChannelData(MutableLiveData ChannelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelpData(MutableLiveData HelpData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 marks local field 8, hasPaymentText; of the group masks, only 0x700 contains it.
     */
    private boolean onChangeCloseData(MutableLiveData CloseData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the included button observe its own LiveData bindings with the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        contentGateView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being set re-marks its bit and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AccountInfoViewModel viewModel = this.viewModel;
        // The arrow icon id is resolved only when the captured flags include the 0x400
        // full-refresh bit; otherwise it is 0.
        int drawableArrowRightRes = (dirtyFlags & 0x400L) != 0
                ? Drawables.pelmeza_design_system_icon_arrow_right : 0;
        String emailVar = null;
        int loggedInVisibility = 0;
        int loggedOutVisibility = 0;
        int webHelpTextVisibility = 0;
        int iapHelpTextVisibility = 0;
        int contentGateVisibility = 0;
        int manageContainerVisibility = 0;
        int linkTextVisibility = 0;
        int paymentLabelTextId = 0;
        int manageButtonTextId = 0;
        int paymentContainerVisibility = 0;

        // 0x7fe covers bits 0x2 to 0x400, so this section is skipped when only 0x1, the included
        // button bit, is pending. Example: showManageButton changes, onChangeHelpData sets 0x20,
        // and of the group masks only 0x620 matches, so only that LiveData is read again and, of
        // this binding's own views, only manageContainer and linkText are updated.
        if (((dirtyFlags & 0x7feL) != 0)) {
                if (((dirtyFlags & 0x602L) != 0)) {
                    LiveData email = null;
                    if (viewModel != null) {
                        // read viewModel.email
                        email = viewModel.getEmail();
                    }
                    // Registering on each pass follows whichever LiveData the current view model
                    // returns; a null view model leaves it null, and emailText then receives null.
                    updateLiveDataRegistration(1, email);

                    if (email != null) {
                        // read viewModel.email.getValue()
                        emailVar = (String) email.getValue();
                    }
                }
                if (((dirtyFlags & 0x604L) != 0)) {
                    LiveData loggedIn = null;
                    if (viewModel != null) {
                        // read viewModel.loggedIn
                        loggedIn = viewModel.getIsLoggedIn();
                    }
                    updateLiveDataRegistration(2, loggedIn);

                    // safeUnbox turns a missing LiveData or a null value into false, so in that
                    // case the logged-out text shows and the logged-in views are hidden.
                    boolean loggedInGetValueBoo = ViewDataBinding.safeUnbox(
                            loggedIn != null ? (Boolean) loggedIn.getValue() : null);
                    // These ORs change only the local copy, because the field was already cleared
                    // above.
                    if((dirtyFlags & 0x604L) != 0) {
                        if(loggedInGetValueBoo) {
                                dirtyFlags |= 0x401000L;
                        }
                        else {
                                dirtyFlags |= 0x200800L;
                        }
                    }
                    // The logged-in views and the logged-out text are kept exclusive: true gives
                    // VISIBLE to the first and GONE to the second, and false gives the reverse.
                    loggedInVisibility = loggedInGetValueBoo ? View.VISIBLE : View.GONE;
                    loggedOutVisibility = loggedInGetValueBoo ? View.GONE : View.VISIBLE;
                }
                if (((dirtyFlags & 0x608L) != 0)) {
                    LiveData paymentFlag = null;
                    if (viewModel != null) {
                        // read viewModel.paymentFlag
                        paymentFlag = viewModel.getPaymentType();
                    }
                    updateLiveDataRegistration(3, paymentFlag);

                    SubscriptionPaymentType paymentFlagGetValue = null;
                    if (paymentFlag != null) {
                        // read viewModel.paymentFlag.getValue()
                        paymentFlagGetValue = (SubscriptionPaymentType) paymentFlag.getValue();
                    }

                    // Enum constants are compared by identity: WEB shows only the web help text,
                    // GOOGLE_IN_APP shows only the in-app one, and null or any other type leaves
                    // both GONE.
                    boolean paymentFlagEqWEB = paymentFlagGetValue == SubscriptionPaymentType.WEB;
                    boolean paymentFlagEqGOOGLEINAPP = paymentFlagGetValue == SubscriptionPaymentType.GOOGLE_IN_APP;

                    if((dirtyFlags & 0x608L) != 0) {
                        if(paymentFlagEqWEB) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if((dirtyFlags & 0x608L) != 0) {
                        if(paymentFlagEqGOOGLEINAPP) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                    webHelpTextVisibility = paymentFlagEqWEB ? View.VISIBLE : View.GONE;
                    iapHelpTextVisibility = paymentFlagEqGOOGLEINAPP ? View.VISIBLE : View.GONE;
                }
                if (((dirtyFlags & 0x610L) != 0)) {
                    LiveData noSubscription = null;
                    if (viewModel != null) {
                        // read viewModel.noSubscription
                        noSubscription = viewModel.getNoSubscription();
                    }
                    updateLiveDataRegistration(4, noSubscription);

                    boolean noSubscriptionGetValueBoolea = ViewDataBinding.safeUnbox(
                            noSubscription != null ? (Boolean) noSubscription.getValue() : null);
                    if((dirtyFlags & 0x610L) != 0) {
                        if(noSubscriptionGetValueBoolea) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                    // The included button's root is shown only when noSubscription is true; a null
                    // value hides it.
                    contentGateVisibility = noSubscriptionGetValueBoolea ? View.VISIBLE : View.GONE;
                }
                if (((dirtyFlags & 0x620L) != 0)) {
                    LiveData showManageButton = null;
                    if (viewModel != null) {
                        // read viewModel.showManageButton
                        showManageButton = viewModel.getShowManageButton();
                    }
                    updateLiveDataRegistration(5, showManageButton);

                    boolean showManageButtonGetValueBoole = ViewDataBinding.safeUnbox(
                            showManageButton != null ? (Boolean) showManageButton.getValue() : null);
                    if((dirtyFlags & 0x620L) != 0) {
                        if(showManageButtonGetValueBoole) {
                                dirtyFlags |= 0x110000L;
                        }
                        else {
                                dirtyFlags |= 0x88000L;
                        }
                    }
                    manageContainerVisibility = showManageButtonGetValueBoole ? View.VISIBLE : View.GONE;
                    // The manage container and the link text swap: true shows the container and
                    // hides the link, and false or null does the opposite.
                    linkTextVisibility = showManageButtonGetValueBoole ? View.GONE : View.VISIBLE;
                }
                if (((dirtyFlags & 0x640L) != 0)) {
                    LiveData paymentLabelId = null;
                    if (viewModel != null) {
                        // read viewModel.paymentLabelId
                        paymentLabelId = viewModel.getPaymentLabel();
                    }
                    updateLiveDataRegistration(6, paymentLabelId);

                    // The label is held as a string resource id; a null value unboxes to 0, and
                    // that 0 is what the 0x640 block passes to setText.
                    paymentLabelTextId = ViewDataBinding.safeUnbox(
                            paymentLabelId != null ? (Integer) paymentLabelId.getValue() : null);
                }
                if (((dirtyFlags & 0x680L) != 0)) {
                    LiveData manageButtonText = null;
                    if (viewModel != null) {
                        // read viewModel.manageButtonText
                        manageButtonText = viewModel.getManageButtonText();
                    }
                    updateLiveDataRegistration(7, manageButtonText);

                    manageButtonTextId = ViewDataBinding.safeUnbox(
                            manageButtonText != null ? (Integer) manageButtonText.getValue() : null);
                }
                if (((dirtyFlags & 0x700L) != 0)) {
                    LiveData hasPaymentText = null;
                    if (viewModel != null) {
                        // read viewModel.hasPaymentText
                        hasPaymentText = viewModel.getHasPaymentText();
                    }
                    updateLiveDataRegistration(8, hasPaymentText);

                    boolean hasPaymentTextGetValueBoole = ViewDataBinding.safeUnbox(
                            hasPaymentText != null ? (Boolean) hasPaymentText.getValue() : null);
                    // The payment container is visible only when hasPaymentText holds true.
                    paymentContainerVisibility = hasPaymentTextGetValueBoole ? View.VISIBLE : View.GONE;
                    if((dirtyFlags & 0x700L) != 0) {
                        if(hasPaymentTextGetValueBoole) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }
        }

        if ((dirtyFlags & 0x610L) != 0) {
            // Visibility is applied to the included layout's root view, since the included binding
            // itself is not a view.
            this.contentGateView.getRoot().setVisibility(contentGateVisibility);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // These values come from resources alone, so they are pushed only when the 0x400 bit
            // is set.
            this.contentGateView.setImageResId(drawableArrowRightRes);
            this.contentGateView.setText(getRoot().getResources().getString(StringIds.str_account_information_buy));
            TextView iapHelpView = this.iapHelpText;
            // The help and link strings are parsed as HTML in legacy mode, flag 0, so their markup
            // is shown as styled text.
            TextViewBindingAdapter.setText(iapHelpView, HtmlCompat.fromHtml(iapHelpView.getResources()
                    .getString(StringIds.str_account_information_manage_subscription_help_text_iap), 0));
            TextView linkView = this.linkText;
            TextViewBindingAdapter.setText(linkView, HtmlCompat.fromHtml(linkView.getResources()
                    .getString(StringIds.str_account_information_link), 0));
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.loggedInLabel.setVisibility(loggedInVisibility);
            this.firstText.setVisibility(loggedInVisibility);
            this.secondText.setVisibility(loggedInVisibility);
            // thirdText follows the logged-out value, while the other three views follow the
            // logged-in one.
            this.thirdText.setVisibility(loggedOutVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.emailText, emailVar);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            this.manageButton.setText(manageButtonTextId);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            this.manageContainer.setVisibility(manageContainerVisibility);
            this.linkText.setVisibility(linkTextVisibility);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            this.iapHelpText.setVisibility(iapHelpTextVisibility);
            this.webHelpText.setVisibility(webHelpTextVisibility);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            this.paymentContainer.setVisibility(paymentContainerVisibility);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            this.paymentLabel.setText(paymentLabelTextId);
        }
        // Runs the included button's pending bindings now, so the values set on it above are
        // applied in this pass.
        executeBindingsOn(contentGateView);
    }
}
