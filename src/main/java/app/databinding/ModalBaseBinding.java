/*
 * Declares the views and LiveData sources of the modal layout that a concrete modal binding fills
 * in. The constructor only stores the view references handed over by a subclass, and the five
 * abstract setters are where a subclass registers each LiveData and schedules a rebind. The
 * LiveData fields stay null until their setter is called.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

/**
 * Base-class for Modal-databinding
 */

public abstract class ModalBaseBinding extends ViewDataBinding {

    public final ImageView closeButton;

    public final LinearLayout contentContainer;

    public final TextView titleView;

    public final ImageView iconView;

    public final TextView subtitleView;

    public final ConstraintLayout rootLayout;

    public final ProgressBar progressBar;

    public final TextView footerView;

    /**
     * Raw LiveData sources read by the subclass during a rebind; each value is cast there to the
     * type it expects.
     */
    protected LiveData icon;

    protected LiveData message;

    protected LiveData loading;

    protected LiveData title;

    protected LiveData subtitle;

    /**
     * _localFieldCount tells the base binding how many observer slots to reserve; a subclass
     * passes the number of LiveData it observes.
     */
    protected ModalBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView closeButton, LinearLayout contentContainer, TextView titleView,
                               ImageView iconView, TextView subtitleView,
                               ConstraintLayout rootLayout, ProgressBar progressBar, TextView footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.footerView = footerView;
    }

    public abstract void setTitle(LiveData LiveData);

    public abstract void setIcon(LiveData LiveData);

    public abstract void setSubtitle(LiveData LiveData);

    public abstract void setMessage(LiveData LiveData);

    public abstract void setLoading(LiveData LiveData);
}
