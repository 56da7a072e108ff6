/*
 * Builds the preference row binding by mapping the inflated layout into four slots and handing the
 * switch and text views to the parent class. It has no variables and observes nothing: setVariable
 * rejects every id, onFieldChange ignores every change, and executeBindings only clears the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.ViewIds;

public class PreferenceSwitchBindingImpl extends PreferenceSwitchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        includes = null;
        viewIds.put(ViewIds.title, 1);
        viewIds.put(ViewIds.summary, 2);
        viewIds.put(ViewIds.preference_switch, 3);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    public PreferenceSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private PreferenceSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Zero local fields are declared, since nothing is observed. Slots 3, 2 and 1 fill the
        // switch, summary and title.
        super(bindingComponent, root, 0
                , (SwitchCompat) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 only marks that a pass is due; executeBindings has nothing to
            // write and just clears it.
            mDirtyFlags = 0x1L;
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
