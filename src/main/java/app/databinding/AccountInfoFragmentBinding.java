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
    protected AccountInfoViewModel viewModel;
    public final PrimaryButtonBinding contentGateView;
    public final ImageView imageView;
    public final PelmezaDesignSystemTextLinkButton linkButton;
    public final TextView emailText;
    public final TextView errorText;
    public final RelativeLayout paymentContainer;
    public final Button manageButton;
    public final LinearLayoutCompat contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView paymentText;
    public final LinearLayout logoutContainer;
    public final TextView planText;
    public final TextView statusText;
    public final TextView priceText;
    public final TextView dateText;
    public final ScrollView scrollView;

    protected AccountInfoFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            PrimaryButtonBinding ContentGateView, ImageView ImageView,
            PelmezaDesignSystemTextLinkButton LinkButton, TextView EmailText, TextView ErrorText,
            RelativeLayout PaymentContainer, Button ManageButton,
            LinearLayoutCompat ContentLayout, TextView TitleText, TextView SubtitleText,
            TextView PaymentText, LinearLayout LogoutContainer, TextView PlanText,
            TextView StatusText, TextView PriceText, TextView DateText, ScrollView ScrollView) {
        super(bindingComponent, root, localFieldCount);
        this.contentGateView = ContentGateView;
        this.imageView = ImageView;
        this.linkButton = LinkButton;
        this.emailText = EmailText;
        this.errorText = ErrorText;
        this.paymentContainer = PaymentContainer;
        this.manageButton = ManageButton;
        this.contentLayout = ContentLayout;
        this.titleText = TitleText;
        this.subtitleText = SubtitleText;
        this.paymentText = PaymentText;
        this.logoutContainer = LogoutContainer;
        this.planText = PlanText;
        this.statusText = StatusText;
        this.priceText = PriceText;
        this.dateText = DateText;
        this.scrollView = ScrollView;
    }

    public abstract void setViewModel(AccountInfoViewModel viewModel);
}
