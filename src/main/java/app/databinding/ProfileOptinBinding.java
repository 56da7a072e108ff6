/*
 * Binds one checkbox to a SecondaryLanguageCellViewModel, showing the view model's language as the
 * checkbox text and its checked flag as the checkbox state. setViewModel and invalidateAll mark
 * bits in dirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the lock and, if either bit is set, pushes both values onto the checkbox. No LiveData is
 * observed, so changes inside the view model reach the view only through a later setViewModel or
 * invalidateAll.
 */
package app.databinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelmeza.client.profile.SecondaryLanguageCellViewModel;

public class ProfileOptinBinding extends AbstractCheckBoxBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: view model, 0x2: invalidate all
    private long dirtyFlags = -1L;

    public ProfileOptinBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs; bit 0x2 alone is enough because executeBindings tests
            // the combined 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(SecondaryLanguageCellViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 104 is the id that setViewModel announces, so the generic setter sends it there; any
        // other id is rejected with false.
        if (104 == variableId) {
            setViewModel((SecondaryLanguageCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        SecondaryLanguageCellViewModel viewModel;
        String language = null;
        boolean checkboxState = false;
        Boolean checked = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                language = viewModel.getLanguage();
                checked = viewModel.getChecked();
            }
            // With a null view model or a null checked value, checked stays null and safeUnbox
            // turns it into false, so the box is unchecked and the text is null.
            checkboxState = ViewDataBinding.safeUnbox(checked);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CompoundButtonBindingAdapter.setChecked(checkBox, checkboxState);
            TextViewBindingAdapter.setText(checkBox, language);
        }
    }

    private ProfileOptinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single mapped slot 0 is the root checkbox; the 0 passed to super means no observed
        // fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0,
                (MaterialCheckBox) bindings[0]);
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
