/*
 * Binds two strings to two text views inside a linear layout. Each setter marks its own bit (1 for
 * primary, 2 for secondary) and requests a rebind. invalidateAll sets bit 4, and executeBindings
 * writes a view only when its mask contains a set bit.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public class PageTextBinding extends PageTextBaseBinding {

    /**
     * There are no includes and no id-only views, so all three slots (root, primary, secondary)
     * come from layout tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView primaryView;
    private final TextView secondaryView;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 4.
     */
    private long dirtyFlags = -1L;

    public PageTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryView = (TextView) bindings[1];
        this.primaryView.setTag(null);
        this.secondaryView = (TextView) bindings[2];
        this.secondaryView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit, which both masks 5 and 6 contain.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, meaning the variable is not declared by this layout.
        if (42 == variableId) {
            setSecondaryText((String) variable);
        }
        else if (115 == variableId) {
            setPrimaryText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so there is nothing to react to.
        return false;
    }

    @Override
    public void setSecondaryText(String str) {
        this.secondaryText = str;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setPrimaryText(String str) {
        this.primaryText = str;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String str = null;
        synchronized (this) {
            // Copy-and-clear under the lock keeps bits set by concurrent setters for the next
            // pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String str2 = this.primaryText;
        String str3 = this.secondaryText;
        // Mask 6 = 4|2 and mask 5 = 4|1. Example: after only setSecondaryText the flags are 2, so
        // 2&5 is 0 and the primary view is left alone while the secondary view is rewritten.
        if ((j & 6) != 0) {
            str = str3;
        }
        if ((j & 5) != 0) {
            TextViewBindingAdapter.setText(this.primaryView, str2);
        }
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.secondaryView, str);
        }
    }
}
