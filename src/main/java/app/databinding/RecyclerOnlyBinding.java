/*
 * Binding for a layout whose root is the RecyclerView itself, with no variables, observed fields
 * or computed values, so each binding pass only clears the dirty flag.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerOnlyBinding extends RecyclerBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public RecyclerOnlyBinding(DataBindingComponent bindingComponent, View root) {
        // With no includes and no id table, the single slot holds the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private RecyclerOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; the root is cast to RecyclerView, so the layout root must be one.
        super(bindingComponent, root, 0, (RecyclerView) bindings[0]);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag used; hasPendingBindings stays true until executeBindings
            // clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
