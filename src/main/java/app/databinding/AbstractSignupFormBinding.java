/*
 * Declares the views of the sign-up form, which include text fields, email and password inputs,
 * link buttons, a notification banner and a submit button. It also holds two included layout
 * bindings, for a primary-button container and for social buttons. The constructor copies each
 * argument into the public final field of the same name and keeps no other state. A concrete
 * subclass locates the views, calls the constructor and stores the sign-up/login view model
 * through setViewModel. Nothing here reads that view model.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;
import com.pelmeza.client.rds.PelmezaDesignSystemTextLinkButton;
import com.pelmeza.client.signuplogin.SignupLoginViewModel;

/**
 * Layout binding for the sign up form
 */
public abstract class AbstractSignupFormBinding extends ViewDataBinding {
    public final ImageView logo;
    public final View divider;
    public final Button submitButton;
    public final LinearLayout formContainer;
    /**
     * This is an included layout binding, not a View, so its inner views are reached through the
     * PrimaryButtonBinding's own fields.
     */
    public final PrimaryButtonBinding emailInputContainer;
    public final PelmezaDesignSystemInput emailInput;
    public final View separator;
    public final PelmezaDesignSystemTextLinkButton linkButton;
    public final TextView titleText;
    public final LinearLayout passwordContainer;
    public final PelmezaDesignSystemInput passwordInput;
    /**
     * This is also an included binding, so its views belong to the SignupBinding type rather than
     * to this class.
     */
    public final SignupBinding socialButtons;
    public final TextView subtitleText;
    public final ConstraintLayout contentLayout;
    public final PelmezaDesignSystemNotification notification;
    public final ScrollView scrollView;
    public final PelmezaDesignSystemTextLinkButton secondaryLinkButton;
    public final TextView helperText;
    public final TextView errorText;
    /**
     * Starts null and is written only by the subclass's setViewModel.
     */
    protected SignupLoginViewModel viewModel;

    /**
     * The parameter order differs from the order the fields are declared in. A subclass must pass
     * views in the order listed here, or the views land in the wrong fields; where two
     * neighbouring parameters share a type, the compiler will not catch the mix-up.
     */
    protected AbstractSignupFormBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView logo, View divider, Button submitButton, LinearLayout formContainer
            , PrimaryButtonBinding emailInputContainer, PelmezaDesignSystemInput emailInput,
                                        View separator, PelmezaDesignSystemTextLinkButton linkButton,
                                        TextView titleText, LinearLayout passwordContainer,
                                        PelmezaDesignSystemInput passwordInput,
                                        SignupBinding socialButtons, TextView subtitleText,
                                        ConstraintLayout contentLayout,
                                        PelmezaDesignSystemNotification notification,
                                        ScrollView scrollView,
                                        PelmezaDesignSystemTextLinkButton secondaryLinkButton,
                                        TextView helperText, TextView errorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.divider = divider;
        this.submitButton = submitButton;
        this.formContainer = formContainer;
        this.emailInputContainer = emailInputContainer;
        this.emailInput = emailInput;
        this.separator = separator;
        this.linkButton = linkButton;
        this.titleText = titleText;
        this.passwordContainer = passwordContainer;
        this.passwordInput = passwordInput;
        this.socialButtons = socialButtons;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.notification = notification;
        this.scrollView = scrollView;
        this.secondaryLinkButton = secondaryLinkButton;
        this.helperText = helperText;
        this.errorText = errorText;
    }

    public abstract void setViewModel(SignupLoginViewModel viewModel);
}
