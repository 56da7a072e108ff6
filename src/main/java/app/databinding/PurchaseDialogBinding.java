/*
 * Binding for a scrolling purchase dialog layout that declares no variables. Its only dynamic part
 * is the included primary save button. Changes to that include set a flag here, and each pass only
 * clears this binding's flags and flushes the include's own pending bindings. Every other view is
 * simply resolved into the superclass's fields.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class PurchaseDialogBinding extends ScrollableDialogBinding {

    /**
     * Nine slots: the scroll-view root 0, an inner constraint layout 1, the primary-button include
     * 2, and six views found by id in slots 3 to 8.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public PurchaseDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PurchaseDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the scroll view, is the root; the constraint layout in slot 1 is kept as this
        // class's rootLayout.
        super(bindingComponent, root, 1, (View) bindings[4], (Button) bindings[3], (PrimaryButtonBinding) bindings[2], (TextView) bindings[5], (TextView) bindings[7], (TextView) bindings[8],
                (TextView) bindings[6], (ScrollView) bindings[0]);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setContainedBinding(saveButton);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-refresh bit; bit 1 comes from the included button.
            this.dirtyFlags = 2L;
        }
        // Resets the include too, so a full refresh also rebinds the button.
        saveButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The include's flags are checked after this binding's lock is released.
        if (this.saveButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.saveButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables are declared here, so every id is rejected.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the included save button, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeSubContent((PrimaryButtonBinding) object, fieldId);
    }

    private boolean onChangeSubContent(PrimaryButtonBinding primaryButtonBind, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // No views of its own carry expressions, so the pass only clears the flags and flushes the
        // button.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.saveButton);
    }

    static {
        // The include sits inside view index 1, the constraint layout, and is stored in slot 2.
        sIncludes.setIncludes(1, new String[]{"pelmeza_design_system_primary_button"}, new int[]{2}, new int[]{com.pelmeza.client.LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no binding tags, so they are located by id into slots 3 to 8.
        sViewsWithIds.put(com.pelmeza.client.ViewIds.close_button, 3);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.center_column_view, 4);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.purchase_header, 5);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.purchase_usps, 6);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.purchase_price, 7);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.purchase_terms, 8);
    }
}
