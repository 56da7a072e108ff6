/*
 * Holds, for a layout made of a content frame and a top-nav LinearLayout container, both views as
 * final fields, plus the @Bindable actions and top-nav state. ContentGateTopNavBinding implements
 * the two abstract setters by storing the value, marking it dirty and requesting a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import topnav.TopNavPlatform;
import topnav.TopNavViewModel;

public abstract class ContentGateFrameBaseBinding extends ViewDataBinding {
    public final FrameLayout contentGateFrame;
    @Bindable
    protected TopNavPlatform mActions;
    @Bindable
    protected TopNavViewModel mTopNavState;
    public final LinearLayout topNavContainer;

    public abstract void setActions(@Nullable TopNavPlatform obj);

    public abstract void setTopNavState(@Nullable TopNavViewModel obj);

    /**
     * i is the number of observed local fields; it is passed straight to ViewDataBinding.
     */
    protected ContentGateFrameBaseBinding(Object obj, View view, int i, FrameLayout frameLayout, LinearLayout linearLayout) {
        super(obj, view, i);
        this.contentGateFrame = frameLayout;
        this.topNavContainer = linearLayout;
    }
}
