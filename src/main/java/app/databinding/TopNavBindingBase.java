/*
 * Declares the top navigation binding: a logo view plus an actions object and a state object. Each
 * of these is set through an abstract setter that the concrete binding implements, and
 * ReadNextBinding feeds both from its own variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import topnav.TopNavPlatform;
import topnav.TopNavViewModel;

public abstract class TopNavBindingBase extends ViewDataBinding {

    protected TopNavViewModel mTopNavState;
    protected TopNavPlatform mActions;
    public final ImageView logoView;

    protected TopNavBindingBase(Object bindingComponent, View root, int localFieldCount,
        ImageView logoView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
    }

    public abstract void setActions(TopNavPlatform actions);

    public abstract void setTopNavState(TopNavViewModel topNavState);
}
