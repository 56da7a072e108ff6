/*
 * Abstract base for a scrollable dialog binding holding eight view references, one of them the
 * included primary button's binding. It declares no variables or setters, so it only gives typed
 * access to the views a concrete binding passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollableDialogBinding extends ViewDataBinding {
    public final View backdrop;
    public final Button actionButton;
    public final PrimaryButtonBinding saveButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView bodyView;
    public final TextView footerView;
    public final ScrollView scrollView;
    /**
     * All eight references are final and are assigned once here, in argument order.
     */
    protected ScrollableDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, View backdrop, Button actionButton, PrimaryButtonBinding saveButton, TextView titleView, TextView subtitleView, TextView bodyView, TextView footerView, ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backdrop = backdrop;
        this.actionButton = actionButton;
        this.saveButton = saveButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.bodyView = bodyView;
        this.footerView = footerView;
        this.scrollView = scrollView;
    }
}
