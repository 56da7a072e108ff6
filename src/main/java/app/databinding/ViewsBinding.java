/*
 * Concrete binding for the publication header logo layout when it inflates into several root
 * views. mapBindings scans the roots array into two slots, the label and the logo, and the first
 * root serves as the binding's root. The layout has no variables or observed fields, so
 * setVariable always returns false and executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewsBinding extends PublicationHeaderLogoBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    public ViewsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Two slots, label 0 and logo 1, both bound, so no id lookups are needed.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }

    private ViewsBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The parent gets only roots[0] as its root view, while the bindings were mapped from
        // every root in the array.
        super(bindingComponent, roots[0], 0, (TextView) bindings[0], (ImageView) bindings[1]);
        mLabel.setTag(null);
        mLogo.setTag(null);
        // The whole array is passed here, unlike the single root given to the parent constructor.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the flags, and hasPendingBindings returns false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
