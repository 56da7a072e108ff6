package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.RdsTestViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemDropDown;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;

public abstract class RdsTestBaseBinding extends ViewDataBinding {

    @NonNull
    public final PelmezaDesignSystemDropDown dropDown;
    @NonNull
    public final PelmezaDesignSystemInput emailInput;
    @NonNull
    public final TextView rdsTestHeader;
    @NonNull
    public final PelmezaDesignSystemInput iconInput;
    @NonNull
    public final Button emailButton;
    @NonNull
    public final PelmezaDesignSystemInput nameInput;
    @NonNull
    public final PelmezaDesignSystemInput passwordInput;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final PelmezaDesignSystemInput searchInput;
    @NonNull
    public final Button searchButton;
    @NonNull
    public final Button headerButton;
    @NonNull
    public final View spacerToAllowScrollDownFar;

    @Nullable
    protected RdsTestViewModel viewModel;
    @Nullable
    protected Runnable clickRunnable;

    protected RdsTestBaseBinding(Object bindingComponent, View root, int localFieldCount,
            PelmezaDesignSystemDropDown dropDown, PelmezaDesignSystemInput emailInput, TextView rdsTestHeader,
            PelmezaDesignSystemInput iconInput, Button emailButton, PelmezaDesignSystemInput nameInput,
            PelmezaDesignSystemInput passwordInput, Button secondaryButton, PelmezaDesignSystemInput searchInput,
            Button searchButton, Button headerButton, View spacerToAllowScrollDownFar) {
        super(bindingComponent, root, localFieldCount);
        this.dropDown = dropDown;
        this.emailInput = emailInput;
        this.rdsTestHeader = rdsTestHeader;
        this.iconInput = iconInput;
        this.emailButton = emailButton;
        this.nameInput = nameInput;
        this.passwordInput = passwordInput;
        this.secondaryButton = secondaryButton;
        this.searchInput = searchInput;
        this.searchButton = searchButton;
        this.headerButton = headerButton;
        this.spacerToAllowScrollDownFar = spacerToAllowScrollDownFar;
    }
}
