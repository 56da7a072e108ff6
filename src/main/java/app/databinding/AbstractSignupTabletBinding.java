/*
 * Declares the four decorative ImageViews of the tablet sign-up layout, the spacer views around
 * them and the container. It also holds protected slots for the LiveData sources that a subclass
 * draws into those images. The setters take raw LiveData, so the type of each value is checked
 * only when the subclass casts it during binding. SignupTabletBinding casts each value to
 * Drawable.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.signuplogin.SignupLoginViewModel;

/**
 * Layout binding for sign up screen for tablet, containing decorative images for left, right, top and bottom
 */
public abstract class AbstractSignupTabletBinding extends ViewDataBinding {
    public final ImageView leftImage;
    public final ImageView topImage;
    public final ImageView rightImage;
    public final ImageView bottomImage;
    public final View spacer;
    public final ConstraintLayout container;
    public final View leftSpacer;
    public final View rightSpacer;
    public final View bottomSpacer;
    /**
     * These are raw LiveData slots, null until a subclass setter stores into one of them.
     */
    protected LiveData bottomLiveData;
    protected SignupLoginViewModel viewModel;
    protected LiveData topLiveData;
    protected LiveData rightLiveData;
    protected LiveData imageLiveData;

    /**
     * As in the other bindings, the argument order differs from the field order, so callers must
     * follow this parameter list exactly.
     */
    protected AbstractSignupTabletBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView leftImage, ImageView topImage, View spacer, ConstraintLayout container
            , View leftSpacer, View rightSpacer, View bottomSpacer, ImageView rightImage
            , ImageView bottomImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftImage = leftImage;
        this.topImage = topImage;
        this.spacer = spacer;
        this.container = container;
        this.leftSpacer = leftSpacer;
        this.rightSpacer = rightSpacer;
        this.bottomSpacer = bottomSpacer;
        this.rightImage = rightImage;
        this.bottomImage = bottomImage;
    }

    /**
     * The LiveData setters are abstract so that the subclass can register each LiveData for
     * observation before storing it.
     */
    public abstract void setLeftImage(LiveData value);

    public abstract void setBottomImage(LiveData value);

    public abstract void setViewModel(SignupLoginViewModel viewModel);

    public abstract void setImageLiveData(LiveData value);

    public abstract void setTopLiveData(LiveData value);
}
