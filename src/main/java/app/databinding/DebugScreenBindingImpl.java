/*
 * Connects the debug screen layout to its view fields. Each child view is found by its id and
 * handed to the parent in parameter order, and the root LinearLayout is kept privately. There are
 * no variables and no observed fields, so executeBindings writes nothing and only clears the dirty
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.ViewIds;

public class DebugScreenBindingImpl extends DebugScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewIdMap = new android.util.SparseIntArray();
    static {
        // Each view id maps to a binding slot from 1 to 10; slot 0 is the root, which the
        // constructor reads from bindings[0].
        sViewIdMap.put(com.pelmeza.client.ViewIds.scrollView, 1);
        sViewIdMap.put(com.pelmeza.client.ViewIds.avarage_download_file_delay, 2);
        sViewIdMap.put(com.pelmeza.client.ViewIds.memory_info, 3);
        sViewIdMap.put(com.pelmeza.client.ViewIds.cpu_info, 4);
        sViewIdMap.put(com.pelmeza.client.ViewIds.screen_info, 5);
        sViewIdMap.put(com.pelmeza.client.ViewIds.device_info, 6);
        sViewIdMap.put(com.pelmeza.client.ViewIds.thread_pool_executor, 7);
        sViewIdMap.put(com.pelmeza.client.ViewIds.debug_text, 8);
        sViewIdMap.put(com.pelmeza.client.ViewIds.debug_state, 9);
        sViewIdMap.put(com.pelmeza.client.ViewIds.debug_test_survey, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DebugScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root plus the ten mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewIdMap));
    }
    private DebugScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's parameter order, so the slots are not in
        // sequence; for example, slot 2 (average download delay) comes first, slot 4 (cpu info)
        // second and slot 9 (debug state) third.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single 0x1 bit, so hasPendingBindings reports true until the first
        // executeBindings clears it.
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
        // The binding has no variables, so every id is rejected.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag reset is needed, because no view depends on any variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
