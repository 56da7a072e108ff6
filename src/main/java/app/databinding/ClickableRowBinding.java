/*
 * Binds a row with a text and an icon to two variables, a string and a click listener. Setters
 * flag dirty bits and request a rebind. executeBindings writes the text when it changes and
 * attaches a fixed callback to the icon once. That callback forwards each click to whichever
 * listener is current when the click happens.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public class ClickableRowBinding extends ActionButtonBaseBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    private final LinearLayout container;
    /**
     * Built once with this binding as its Listener and source id 1, so clicks on the icon arrive
     * at _internalCallbackOnClick.
     */
    private final View.OnClickListener clickListener2;
    /**
     * Bits: 0x1 text, 0x2 click listener and 0x4 full invalidation.
     */
    private long dirtyFlags;

    static {
        viewIds = null;
        includes = null;
    }

    public ClickableRowBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three slots hold the container, the text and the icon, each found by binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    
    private ClickableRowBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] array) {
        // Declares no observed local fields and hands the text and icon views to the base class.
        super(bindingComponent, root, 0, (TextView) array[1], (ImageView) array[2]);
        dirtyFlags = -1L;
        textView.setTag(null);
        container = (LinearLayout) array[0];
        container.setTag(null);
        iconView.setTag(null);
        setRootTag(root);
        clickListener2 = (View.OnClickListener) new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-invalidation bit, which both masks in executeBindings test.
            dirtyFlags = 4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setText((String) variable);
        }
        else if (43 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }
    
    @Override
    public void setText(@Nullable final String text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }
    
    @Override
    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x2 is not tested in executeBindings, because the listener is read when a click
            // happens and setting it needs no view update.
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(43);
        super.requestRebind();
    }
    
    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        final View.OnClickListener clickListener = this.clickListener;
        // A click with no listener set does nothing. The source id n is not checked, since this
        // layout has only one callback.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String text = super.text;
        // 5 means a text change or a full invalidation.
        if ((5L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
        // The icon's listener is attached only on full invalidation, because the callback object
        // itself never changes.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.iconView.setOnClickListener(this.clickListener2);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
}
