/*
 * Abstract binding for the profile favourites picker, holding its views, an included
 * primary-button binding and the view-model variable that subclasses apply. Subclasses pass the
 * views in constructor order; ProfilePickNewspapersBinding passes null for column.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesViewModel;

public abstract class ProfilePickFavouritesBindingBase extends ViewDataBinding {

    public final FrameLayout contentFrame;
    public final ImageView backButton;
    public final View column;
    public final TextView description;
    /**
     * An included binding rather than a view; ProfilePickNewspapersBinding forwards invalidation,
     * the lifecycle owner and execution to it.
     */
    public final PrimaryButtonBinding includedButton;
    public final TextView title;
    protected ProfilePickFavouritesViewModel viewModel;

    protected ProfilePickFavouritesBindingBase(Object bindingComponent, View root, int localFieldCount,
            FrameLayout contentFrame, ImageView backButton, View column, TextView description,
            PrimaryButtonBinding includedButton, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.contentFrame = contentFrame;
        this.backButton = backButton;
        this.column = column;
        this.description = description;
        this.includedButton = includedButton;
        this.title = title;
    }

    public abstract void setViewModel(ProfilePickFavouritesViewModel viewModel);

}
