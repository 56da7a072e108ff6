/*
 * Holds three frame containers and the root ConstraintLayout of a layout with several frames. The
 * constructor only stores the view references a subclass hands over, and these references stay
 * fixed for the binding's lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MultiFrameBaseBinding extends ViewDataBinding {

    public final FrameLayout firstFrame;

    public final FrameLayout secondFrame;

    public final FrameLayout thirdFrame;

    public final ConstraintLayout rootLayout;

    protected MultiFrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    FrameLayout firstFrame, FrameLayout secondFrame, FrameLayout thirdFrame,
                                    ConstraintLayout rootLayout) {
        // _localFieldCount tells the base binding how many observer slots a subclass needs.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.rootLayout = rootLayout;
    }
}
