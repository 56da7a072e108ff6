/*
 * Abstract base for an alert card binding that keeps the card's title, message, icon, action
 * button and container views. These are captured once in the constructor, and a subclass binds the
 * AlertCard variable into them through setAlertCard.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.protocol.AlertCard;

public abstract class AlertCardBindingBase extends ViewDataBinding {
    public final Button actionButton;
    public final LinearLayout container;
    public final ImageView iconView;
    public final TextView messageView;
    public final TextView titleView;
    /**
     * Set by the subclass's setAlertCard and null until a card is given.
     */
    protected AlertCard alertCard;

    protected AlertCardBindingBase(final Object o, final View view, final int n, final TextView titleView, final LinearLayout container, final Button actionButton, final ImageView iconView, final TextView messageView) {
        super(o, view, n);
        this.titleView = titleView;
        this.container = container;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.messageView = messageView;
    }

    public abstract void setAlertCard(@Nullable final AlertCard alertCard);
}
