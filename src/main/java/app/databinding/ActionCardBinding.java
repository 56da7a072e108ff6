/*
 * Binds an action card layout made of an icon, a title, a subtitle and an included primary button,
 * all driven by six variables. Each setter stores its value in the base class, sets one bit in
 * dirtyFlags and requests a rebind. executeBindings later takes the flags, clears them and updates
 * only the views whose mask bits are set. The included button binding is invalidated, bound and
 * checked for pending work together with this one. A change it reports arrives through
 * onFieldChange as local field 0.
 */
package app.databinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelmeza.client.LayoutIds;

public class ActionCardBinding extends ActionCardBindingBase {
    /**
     * Declares one layout included under the view in slot 1 and bound into slot 5 of the array
     * that mapBindings fills.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Null because every bound view is found by its binding tag and none by id alone.
     */
    @Nullable
    private static final SparseIntArray viewIds;
    private final ConstraintLayout container;
    private final LinearLayout actionRow;
    private final ImageView icon2;
    private final TextView titleView;
    private final TextView subtitleView;
    /**
     * Bit set of pending changes: 0x1 button binding changed, 0x2 button text, 0x4 title, 0x8
     * icon, 0x10 click listener, 0x20 visible, 0x40 subtitle and 0x80 full invalidation.
     * executeBindings also ORs 0x100 or 0x200 into its local copy for the visible branch.
     */
    private long dirtyFlags;

    static {
        (includes = new ViewDataBinding.IncludedLayouts(6)).setIncludes(1, new String[] { "pelmeza_design_system_primary_button" }, new int[] { 5 }, new int[] { LayoutIds.pelmeza_design_system_primary_button });
        viewIds = null;
    }

    public ActionCardBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks the root and returns six slots, one for each tagged view plus one for
        // the included button, and the private constructor unpacks them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIds));
    }

    private ActionCardBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view, final Object[] array) {
        // Declares 1 observed local field, the button binding at field 0, and hands the included
        // binding from slot 5 to the base.
        super(bindingComponent, view, 1, (PrimaryButtonBinding) array[5]);
        dirtyFlags = -1L;
        // Makes the included button a child of this binding, so a rebind the button requests is
        // routed through this one.
        setContainedBinding(actionButton);
        container = (ConstraintLayout) array[0];
        // Clears the layout's binding tag once the view has been captured into its field.
        container.setTag(null);
        actionRow = (LinearLayout) array[1];
        actionRow.setTag(null);
        icon2 = (ImageView) array[2];
        icon2.setTag(null);
        titleView = (TextView) array[3];
        titleView.setTag(null);
        subtitleView = (TextView) array[4];
        subtitleView.setTag(null);
        this.setRootTag(view);
        // Sets the full-invalidation bit, so the first executeBindings pushes every current value
        // into the views, including nulls and false.
        invalidateAll();
    }

    /**
     * Only field id 0 counts as a change of the button. Any other id returns false, and no rebind
     * follows.
     */
    private boolean onButtonChanged(final PrimaryButtonBinding primaryButtonBinding, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is 0x80, a bit that every mask in executeBindings includes, so the next pass
            // rewrites all views.
            dirtyFlags = 128L;
        }
        // Also resets the included button, so it rebinds fully in the same pass.
        actionButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id. An unknown id leaves all state alone and returns false, which
        // tells the caller the variable does not belong to this layout.
        if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setButtonText((String) variable);
        }
        else if (27 == variableId) {
            setIcon((Drawable) variable);
        }
        else if (42 == variableId) {
            setSubtitle((String) variable);
        }
        else if (106 == variableId) {
            // The cast unboxes a Boolean, so passing null for id 106 throws NullPointerException.
            setVisible((boolean) variable);
        }
        else if (115 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int fieldId, final Object o, final int n) {
        // Only local field 0, the button binding, is observed, so other ids report no change.
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onButtonChanged((PrimaryButtonBinding) o, n);
            }
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included button shares this binding's lifecycle owner.
        actionButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        // Stores the value first, then marks bit 0x10 under the lock, notifies property id 20 and
        // schedules a rebind. The other setters follow the same order, each with its own bit and
        // id.
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setButtonText(@Nullable final String buttonText) {
        this.buttonText = buttonText;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }
    
    @Override
    public void setIcon(@Nullable final Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }
    
    @Override
    public void setSubtitle(@Nullable final String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(42);
        super.requestRebind();
    }
    
    @Override
    public void setVisible(final boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(106);
        super.requestRebind();
    }
    
    @Override
    public void setTitle(@Nullable final String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(115);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock. A setter that runs during this pass then
        // marks a fresh bit and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String buttonText = super.buttonText;
        final String title = super.title;
        final Drawable icon = super.icon;
        final View.OnClickListener clickListener = super.clickListener;
        final boolean visible = super.visible;
        final String subtitle = super.subtitle;
        int visibility = 0;
        // 0xA0 means the visible bit or a full invalidation.
        final long visibleFlags = dirtyFlags & 0xA0L;
        if (visibleFlags != 0L) {
            if (visibleFlags != 0L) {
                dirtyFlags |= visible ? 512L : 256L;
            }
            // visibility stays 0 (View.VISIBLE) when visible is true, and false gives 4
            // (View.INVISIBLE), so the button keeps its space. For example, setVisible(false) sets
            // 0x20, the mask test passes and the button root is hidden.
            if (!visible) {
                visibility = 4;
            }
        }
        final long subtitleFlags = 0xC0L & dirtyFlags;
        if ((dirtyFlags & 0xA0L) != 0x0L) {
            // The visibility applies only to the included button's root, not to the whole card.
            actionButton.getRoot().setVisibility(visibility);
        }
        if ((dirtyFlags & 0x90L) != 0x0L) {
            // Each mask pairs one variable's bit with 0x80, so 0x90 fires for a new listener or
            // for a full invalidation.
            actionButton.setClickListener(clickListener);
        }
        if ((dirtyFlags & 0x82L) != 0x0L) {
            actionButton.setText(buttonText);
        }
        if ((dirtyFlags & 0x88L) != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(icon2, icon);
        }
        if ((dirtyFlags & 0x84L) != 0x0L) {
            TextViewBindingAdapter.setText(titleView, title);
        }
        if (subtitleFlags != 0L) {
            TextViewBindingAdapter.setText(subtitleView, subtitle);
        }
        // Binds the included button now, in the same pass, so its text, listener and visibility
        // land together.
        ViewDataBinding.executeBindingsOn(actionButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in this binding or in the included button both count.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return actionButton.hasPendingBindings();
    }
}
