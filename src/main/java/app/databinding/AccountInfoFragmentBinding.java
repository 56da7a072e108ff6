/*
 * Holds fixed references to the views of an account info screen, plus a slot for an
 * AccountInfoViewModel. The constructor receives every view once and stores it in a final field. A
 * concrete subclass fills the view model slot through setViewModel and pushes its values into
 * these views when it binds. This base class keeps no dirty state and reads nothing from the view
 * model itself.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.accountinfo.AccountInfoViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemTextLinkButton;

public abstract class AccountInfoFragmentBinding extends ViewDataBinding {
    /**
     * Null until setViewModel is called on a concrete subclass.
     */
    protected AccountInfoViewModel viewModel;
    /**
     * A nested binding for an included layout rather than a plain view, so the gate's inner views
     * are reached through its own fields.
     */
    public final PrimaryButtonBinding contentGateView;
    public final ImageView imageView;
    public final PelmezaDesignSystemTextLinkButton linkText;
    public final TextView emailText;
    public final TextView loggedInLabel;
    public final RelativeLayout paymentContainer;
    public final Button manageButton;
    public final LinearLayoutCompat manageContainer;
    public final TextView iapHelpText;
    public final TextView webHelpText;
    public final TextView paymentText;
    public final LinearLayout logoutContainer;
    public final TextView planText;
    public final TextView paymentLabel;
    public final TextView priceText;
    public final TextView dateText;
    public final ScrollView scrollView;

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observable values the
     * subclass can register. The view arguments are only stored, with no null checks.
     */
    protected AccountInfoFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            PrimaryButtonBinding ContentGateView, ImageView ImageView,
            PelmezaDesignSystemTextLinkButton LinkText, TextView EmailText, TextView LoggedInLabel,
            RelativeLayout PaymentContainer, Button ManageButton,
            LinearLayoutCompat ManageContainer, TextView IapHelpText, TextView WebHelpText,
            TextView PaymentText, LinearLayout LogoutContainer, TextView PlanText,
            TextView PaymentLabel, TextView PriceText, TextView DateText, ScrollView ScrollView) {
        super(bindingComponent, root, localFieldCount);
        this.contentGateView = ContentGateView;
        this.imageView = ImageView;
        this.linkText = LinkText;
        this.emailText = EmailText;
        this.loggedInLabel = LoggedInLabel;
        this.paymentContainer = PaymentContainer;
        this.manageButton = ManageButton;
        this.manageContainer = ManageContainer;
        this.iapHelpText = IapHelpText;
        this.webHelpText = WebHelpText;
        this.paymentText = PaymentText;
        this.logoutContainer = LogoutContainer;
        this.planText = PlanText;
        this.paymentLabel = PaymentLabel;
        this.priceText = PriceText;
        this.dateText = DateText;
        this.scrollView = ScrollView;
    }

    /**
     * The only variable this binding exposes; the concrete subclass decides how the view model
     * reaches the views above.
     */
    public abstract void setViewModel(AccountInfoViewModel viewModel);
}
