/*
 * Binds the column variant of the profile secondary-language layout. It passes the base class a
 * column view in addition to the list, back button, title and included primary-button binding.
 * Like the non-column binding, it binds no values itself. executeBindings just clears the dirty
 * flags and executes the button binding, while setViewModel only stores the view model. Dirty bit
 * 1 marks a change from the button binding, and bit 4 marks the full rebind set by invalidateAll.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.viewmodel.ProfileViewModel;

public class ProfileSecondaryLanguageColumnBinding extends ProfileBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_INT_ARRAY;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // There are six slots. Root slot 0 includes the primary button into slot 1. The column,
        // back button, title and list are found by id and go into slots 2 to 5.
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(0,
                new String[] {"pelmeza_design_system_primary_button"},
                new int[] {1},
                new int[] {LayoutIds.pelmeza_design_system_primary_button});

        SPARSE_INT_ARRAY = new SparseIntArray();
        SPARSE_INT_ARRAY.put(ViewIds.profile_secondary_language_column, 2);
                SPARSE_INT_ARRAY.put(ViewIds.profile_secondary_language_back_button, 3);
                SPARSE_INT_ARRAY.put(ViewIds.profile_secondary_language_title, 4);
                SPARSE_INT_ARRAY.put(ViewIds.profile_secondary_lanaguage_recyclerview, 5);
                }

    public ProfileSecondaryLanguageColumnBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, INCLUDES, SPARSE_INT_ARRAY));
    }

    /**
     * Only field id 0 from the button binding counts. It sets bit 1 and returns true; other ids
     * return false.
     */
    private boolean onChangeButton(PrimaryButtonBinding button, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned, not ORed, so a pending bit 1 is replaced by the full-rebind
            // bit.
            mDirtyFlags = 4;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Always reports false, because this binding owns no variable ids.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeButton((PrimaryButtonBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(ProfileViewModel viewModel) {
        // Stored without a dirty bit or a rebind request. No code in this class reads it.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

        // Runs the button's pending bindings even when nothing in this binding has changed.
        androidx.databinding.ViewDataBinding.executeBindingsOn(headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        {
            if (headerBinding.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    private ProfileSecondaryLanguageColumnBinding(DataBindingComponent bindingComponent, View view,
                                                  Object [] bindings) {
        super(bindingComponent, view, 1
                , (RecyclerView) bindings[5]
                , (ImageView) bindings[3]
                , (View) bindings[2]
                , (PrimaryButtonBinding) bindings[1]
                , (TextView) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registered after super, which assigns headerBinding. The invalidateAll that follows
        // calls into it.
        setContainedBinding(headerBinding);
        setRootTag(view);
        invalidateAll();
    }
}
