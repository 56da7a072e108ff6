package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.navigation.SheetActions;
import app.navigation.TopNavState;

public abstract class ContentGateFrameBaseBinding extends ViewDataBinding {
    public final FrameLayout contentGateFrame;
    @Bindable
    protected SheetActions mActions;
    @Bindable
    protected TopNavState mTopNavState;
    public final LinearLayout topNavContainer;

    public abstract void setActions(@Nullable SheetActions obj);

    public abstract void setTopNavState(@Nullable TopNavState obj);

    protected ContentGateFrameBaseBinding(Object obj, View view, int i, FrameLayout frameLayout, LinearLayout linearLayout) {
        super(obj, view, i);
        this.contentGateFrame = frameLayout;
        this.topNavContainer = linearLayout;
    }
}
