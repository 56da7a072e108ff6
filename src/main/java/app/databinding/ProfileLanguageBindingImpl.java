/*
 * Binds the language-choice screen. Five slots are mapped from the layout, the included primary
 * button binding is tied to this one, and a full rebind labels that button with the next-step
 * string and a right-arrow icon from resources. No variables are accepted. Apart from
 * invalidateAll, the only trigger is a whole-object change on local field 0; that change sets bit
 * 0x1 and leads to a pass that runs the button binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.Drawables;
import app.resources.StringIds;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;

public class ProfileLanguageBindingImpl extends ProfileLanguageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // The button layout is included under the root (slot 0) and its binding lands in slot 1.
        // The back button, title and options use slots 2, 3 and 4.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(
                0,
                new String[]{"pelmeza_design_system_primary_button"},
                new int[]{1},
                new int[]{LayoutIds.pelmeza_design_system_primary_button});
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.profile_main_language_back_button, 2);
        viewIds.put(ViewIds.profile_main_language_title, 3);
        viewIds.put(ViewIds.profile_main_language_options, 4);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Dirty bits: 0x1 means the button binding changed and 0x2 means a full rebind.
     */
    private long mDirtyFlags;

    private ProfileLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Null is passed for placeholder, so that field is always null in this binding.
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , null
                , (PrimaryButtonBinding) bindings[1]
                , (RadioGroup) bindings[4]
                , (TextView) bindings[3]
        );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the button binding to this one as its container.
        setContainedBinding(this.primaryButton);
        setRootTag(root);
        invalidateAll();
    }

    @SuppressWarnings("unchecked")
    public ProfileLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The layout must provide the included button in slot 1: this line and hasPendingBindings
        // dereference primaryButton without a null check.
        primaryButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (primaryButton.hasPendingBindings()) {
            return true;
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
            case 0:
                return onChangeButton((PrimaryButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeButton(PrimaryButtonBinding Button, int fieldId) {
        // field id 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int primaryButtonImageResIdIcArrowRight = 0;
        java.lang.String buttonTextNext = null;

        // The icon id and text are resolved only on a full rebind; bit 0x1 alone skips to the
        // button binding run below.
        if ((dirtyFlags & 0x2L) != 0) {
            primaryButtonImageResIdIcArrowRight = Drawables.pelmeza_design_system_icon_arrow_right;

            buttonTextNext = getRoot().getResources().getString(StringIds.str_next);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Both values are pushed into the button binding, which renders them when
            // executeBindingsOn runs below.
            this.primaryButton.setImageResId(primaryButtonImageResIdIcArrowRight);
            this.primaryButton.setText(buttonTextNext);
        }
        // Runs the button's pending bindings on every pass.
        ViewDataBinding.executeBindingsOn(primaryButton);
    }
}
