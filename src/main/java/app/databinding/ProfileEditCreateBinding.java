/*
 * Declares the data binding for the profile edit/create layout. It holds thirty view fields fixed
 * at construction, one typed as an included PrimaryButtonBinding, plus a ProfileViewModel variable
 * that the concrete subclass stores and binds. Both static inflate methods go through
 * ViewDataBinding.inflateInternal with the profile_edit_create layout id. Callers receive whatever
 * binding that call creates for the layout, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.rds.PelmezaDesignSystemDropDown;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;
import com.pelmeza.client.viewmodel.ProfileViewModel;

public abstract class ProfileEditCreateBinding extends ViewDataBinding {

    protected ProfileViewModel viewModel;
    public final PelmezaDesignSystemDropDown ageDropDown;
    public final TextView ageLabel;
    public final PrimaryButtonBinding avatarInclude;
    public final ImageView avatarImage;
    public final PelmezaDesignSystemDropDown countryDropDown;
    public final TextView cancelButton;
    public final ImageView clearIcon;
    public final ConstraintLayout buttonContainer;
    public final TextView emailLabel;
    public final PelmezaDesignSystemInput emailInput;
    public final TextView errorText;
    public final ConstraintLayout footerContainer;
    public final PelmezaDesignSystemDropDown genderDropDown;
    public final ConstraintLayout genderLayout;
    public final TextView nameLabel;
    public final PelmezaDesignSystemInput nameInput;
    public final ImageView editAvatarIcon;
    public final TextView saveButtonText;
    public final TextView saveHint;
    public final TextView subtitleText;
    public final View divider;
    public final SwitchCompat enabledSwitch;
    public final PelmezaDesignSystemInput phoneInput;
    public final View separator;
    public final Space spacerBottom;
    public final Space spacerTop;
    public final Space spacerMiddle;
    public final TextView submitButton;
    public final TextView switchLabel;
    public final TextView titleText;

    /**
     * The thirty view parameters are positional and follow a different order from the field
     * declarations. For example, the first three fill titleText, subtitleText and enabledSwitch,
     * and the seventh is the PrimaryButtonBinding. A subclass must pass them in exactly this
     * order, or views land in the wrong fields. i is the observable local-field count given to
     * ViewDataBinding.
     */
    protected ProfileEditCreateBinding(Object obj, View view, int i, TextView textView, TextView textView2, SwitchCompat switchCompat, TextView textView3, PelmezaDesignSystemDropDown pelmezaDesignSystemDropDown, Space space, PrimaryButtonBinding primaryButtonBinding, ImageView imageView, ImageView imageView2, View view2, ImageView imageView3, TextView textView4, View view3, PelmezaDesignSystemInput pelmezaDesignSystemInput, TextView textView5, TextView textView6, PelmezaDesignSystemDropDown pelmezaDesignSystemDropDown2, ConstraintLayout constraintLayout, Space space2, PelmezaDesignSystemDropDown pelmezaDesignSystemDropDown3, TextView textView7, PelmezaDesignSystemInput pelmezaDesignSystemInput2, PelmezaDesignSystemInput pelmezaDesignSystemInput3, TextView textView8, TextView textView9, Space space3, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, TextView textView10, TextView textView11) {
        super(obj, view, i);
        this.titleText = textView;
        this.subtitleText = textView2;
        this.enabledSwitch = switchCompat;
        this.switchLabel = textView3;
        this.countryDropDown = pelmezaDesignSystemDropDown;
        this.spacerTop = space;
        this.avatarInclude = primaryButtonBinding;
        this.avatarImage = imageView;
        this.editAvatarIcon = imageView2;
        this.divider = view2;
        this.clearIcon = imageView3;
        this.errorText = textView4;
        this.separator = view3;
        this.nameInput = pelmezaDesignSystemInput;
        this.nameLabel = textView5;
        this.emailLabel = textView6;
        this.genderDropDown = pelmezaDesignSystemDropDown2;
        this.genderLayout = constraintLayout;
        this.spacerBottom = space2;
        this.ageDropDown = pelmezaDesignSystemDropDown3;
        this.ageLabel = textView7;
        this.phoneInput = pelmezaDesignSystemInput2;
        this.emailInput = pelmezaDesignSystemInput3;
        this.saveHint = textView8;
        this.saveButtonText = textView9;
        this.spacerMiddle = space3;
        this.footerContainer = constraintLayout2;
        this.buttonContainer = constraintLayout3;
        this.cancelButton = textView10;
        this.submitButton = textView11;
    }

    /**
     * Calls DataBindingUtil.getDefaultComponent() and ignores its result, then inflates with a
     * null component. attachToRoot decides whether the inflated view is added to root.
     */
    public static ProfileEditCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ProfileEditCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast succeeds only if the binding created for LayoutIds.profile_edit_create is a
        // ProfileEditCreateBinding. Otherwise it throws ClassCastException.
        return (ProfileEditCreateBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.profile_edit_create, root, attachToRoot, component);
    }

    /**
     * Abstract, so storing the model and scheduling a rebind are left to the concrete subclass.
     */
    public abstract void setViewModel(ProfileViewModel profileViewModel);
}
