/*
 * Abstract base that holds the action card's variables and its included primary button binding.
 * Subclasses implement each setter to store the value and trigger a rebind.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActionCardBindingBase extends ViewDataBinding {
    protected ActionCardBindingBase(final Object o, final View view, final int n, final PrimaryButtonBinding actionButton) {
        super(o, view, n);
        // Fixed for the life of the binding. The subclass binds and invalidates it along with its
        // own views.
        this.actionButton = actionButton;
    }

    public final PrimaryButtonBinding actionButton;

    public abstract void setButtonText(@Nullable final String buttonText);

    public abstract void setClickListener(@Nullable final View.OnClickListener clickListener);

    public abstract void setIcon(@Nullable final Drawable icon);

    /**
     * Last values given to the setters, which executeBindings reads. visible defaults to false
     * until it is set.
     */
    protected String buttonText;
    protected Drawable icon;
    protected boolean visible;
    protected View.OnClickListener clickListener;
    protected String subtitle;
    protected String title;

    public abstract void setSubtitle(@Nullable final String subtitle);

    public abstract void setTitle(@Nullable final String title);

    public abstract void setVisible(final boolean visible);
}
