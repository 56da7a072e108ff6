/*
 * Binds an AlertCard object onto an alert card layout: a framed root holding an icon, two text
 * views, a container and an action button. setAlertCard and setVariable record a dirty bit and ask
 * for a rebind. executeBindings later takes a locked snapshot of the bits, reads the card's fields
 * once and pushes text, icon and visibility to the views. The dirtyFlags field is the state the
 * setters and the binding pass share.
 */
package app.databinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.SectionIconProvider;
import com.pelmeza.client.contentgate.protocol.AlertCard;
import com.pelmeza.client.contentgate.protocol.CallToAction;

import app.resources.StringIds;

import java.util.List;

public class AlertCardAltBinding extends AlertCardBindingBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    private final FrameLayout rootLayout;

    /**
     * Bit 0x1 means a new alert card was set and bit 0x2 means a full refresh; starting at -1L
     * marks every bit dirty until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public AlertCardAltBinding(final DataBindingComponent bindingComponent,
                              final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private AlertCardAltBinding(final DataBindingComponent bindingComponent, final View root,
                               final Object[] bindings) {
        // Slots 3, 4, 5, 1 and 2 become the title view, container, action button, icon and message
        // view; the local field count is 0 because nothing here is observed for changes.
        super(bindingComponent, root, 0,
                (TextView) bindings[3],
                (LinearLayout) bindings[4],
                (Button) bindings[5],
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        this.titleView.setTag(null);
        this.container.setTag(null);
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.messageView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x2 instead of OR-ing it in: every view update is gated on mask 0x3, so a
        // pending 0x1 bit would change nothing once 0x2 is set.
        synchronized (this) {
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6 is accepted; any other id returns false, and a non-AlertCard value fails the
        // cast with ClassCastException.
        if (6 == variableId) {
            setAlertCard((AlertCard) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Always false because nothing is registered for observation, so edits made inside an
        // AlertCard after it is set reach the views only after setAlertCard or invalidateAll runs
        // again.
        return false;
    }

    @Override
    public void setAlertCard(final AlertCard value) {
        this.alertCard = value;
        synchronized (this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a setter that runs during this pass
        // sets its bit again and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final AlertCard alertCard = this.alertCard;
        boolean alertCardSectionStyleContainsNonDismissible0 = false;
        boolean alertCardCall_to_action_listNull0 = false;
        boolean alertCardDismiss_labelNull0 = false;
        String alertCardBody0 = null;
        String alertCardTitle0 = null;
        String alertCardDismiss_label0 = null;
        Drawable alertCardSectionStyleDrawable1 = null;
        String alertCardSectionStyle0 = null;
        List<CallToAction> alertCardCall_to_action_list0 = null;
        int visibleOrGoneAlertCardCall_to_action_listNull0 = 0;
        int visibleOrGoneAlertCardSectionStyleContainsNonDismissible0 = 0;
        String getResourcesGetStringSectionNoThanks0 = null;
        final boolean sAlertCardAltBinding1 = (dirtyFlags & 0x3L) != 0;
        if (sAlertCardAltBinding1) {
            // With a null card every text stays null, so the container is hidden, the button shows
            // the fallback label and the icon is looked up for a null style; the body later goes
            // to titleView and the title to messageView.
            if (alertCard != null) {
                alertCardBody0 = alertCard.getBody();
                alertCardTitle0 = alertCard.getTitle();
                alertCardCall_to_action_list0 = alertCard.getCall_to_action_list();
                alertCardDismiss_label0 = alertCard.getDismiss_label();
                alertCardSectionStyle0 = alertCard.getStyle();
            }
            // True when the call-to-action list is non-null; an empty list still counts, so the
            // container becomes VISIBLE for it.
            alertCardCall_to_action_listNull0 = (alertCardCall_to_action_list0 != null);
            alertCardDismiss_labelNull0 = (alertCardDismiss_label0 == null);
            alertCardSectionStyleDrawable1 = SectionIconProvider.INSTANCE.iconFor(getRoot().getContext(), alertCardSectionStyle0);
            if (sAlertCardAltBinding1) {
                if (alertCardCall_to_action_listNull0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (alertCardDismiss_labelNull0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // A style counts as non-dismissible when it contains that text anywhere: a style of
            // "alert non-dismissible" gives true and a GONE button, while a null style gives false
            // and a VISIBLE button.
            alertCardSectionStyleContainsNonDismissible0 = (alertCardSectionStyle0 != null) ? alertCardSectionStyle0.contains("non-dismissible") : false;
            if ((dirtyFlags & 0x3L) != 0) {
                if (alertCardSectionStyleContainsNonDismissible0) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            visibleOrGoneAlertCardCall_to_action_listNull0 = alertCardCall_to_action_listNull0 ? android.view.View.VISIBLE : android.view.View.GONE;
            visibleOrGoneAlertCardSectionStyleContainsNonDismissible0 = alertCardSectionStyleContainsNonDismissible0 ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        final boolean sAlertCardAltBinding0 = (dirtyFlags & 0x3L) != 0;
        if (sAlertCardAltBinding0) {
            // A null dismiss label falls back to the str_alert_card_no_thanks string from the
            // button's resources; any non-null label is shown as given.
            if (alertCardDismiss_labelNull0) {
                getResourcesGetStringSectionNoThanks0 = this.actionButton.getResources().getString(StringIds.str_alert_card_no_thanks);
            } else {
                getResourcesGetStringSectionNoThanks0 = alertCardDismiss_label0;
            }
        }
        if (sAlertCardAltBinding0) {
            TextViewBindingAdapter.setText(this.titleView, alertCardBody0);
            this.container.setVisibility(visibleOrGoneAlertCardCall_to_action_listNull0);
            TextViewBindingAdapter.setText(this.actionButton, getResourcesGetStringSectionNoThanks0);
            this.actionButton.setVisibility(visibleOrGoneAlertCardSectionStyleContainsNonDismissible0);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, alertCardSectionStyleDrawable1);
            TextViewBindingAdapter.setText(this.messageView, alertCardTitle0);
        }
    }
}
