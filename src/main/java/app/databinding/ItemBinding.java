/*
 * Declares the view handles for a list item: title and subtitle text views, a divider view, and
 * the binding of a nested primary-button layout. It has no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleView;
    /**
     * This is a binding object rather than a view, so the nested layout's own views and variables
     * are reached through it.
     */
    @NonNull
    public final PrimaryButtonBinding contentSection;
    @NonNull
    public final TextView subtitleView;

    protected ItemBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.view.View divider
        , android.widget.TextView titleView
        , PrimaryButtonBinding contentSection
        , android.widget.TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.titleView = titleView;
        this.contentSection = contentSection;
        this.subtitleView = subtitleView;
    }
}
