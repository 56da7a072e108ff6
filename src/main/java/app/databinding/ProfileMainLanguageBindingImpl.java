/*
 * Binds a language-selection screen whose root ConstraintLayout holds an included primary button
 * and four views found by id. The constructor maps the inflated hierarchy into a six-slot array,
 * hands the typed views to the parent and calls invalidateAll, which marks the whole layout dirty
 * and schedules a rebind. executeBindings then takes and clears dirtyFlags under the object lock,
 * sets the button's right-arrow icon and its localized "next" text, and flushes the included
 * button binding in the same pass.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.Drawables;
import app.resources.StringIds;
import com.pelmeza.client.ViewIds;

public class ProfileMainLanguageBindingImpl extends ProfileLanguageBinding {

    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes the primary-button layout, which lands in slot 1 of the
        // bindings array; the size 6 matches the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"pelmeza_design_system_primary_button"},
            new int[] {1},
            new int[] {com.pelmeza.client.LayoutIds.pelmeza_design_system_primary_button});
        // Maps four view ids to array slots 2 to 5, which the private constructor casts in the
        // order the parent constructor expects.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.profile_main_language_column, 2);
        sViewsWithIds.put(ViewIds.profile_main_language_back_button, 3);
        sViewsWithIds.put(ViewIds.profile_main_language_title, 4);
        sViewsWithIds.put(ViewIds.profile_main_language_options, 5);
    }
    
    
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 0x2, the
     * full-rebind bit, while 0x1 records a change reported by the included button.
     */
    private long dirtyFlags = -1;

    public ProfileMainLanguageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ProfileMainLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means slot 0 observes the included button binding, which is why
        // onFieldChange handles only localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[2]
            , (PrimaryButtonBinding) bindings[1]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the include as a child of this binding so it is rebound along with it.
        setContainedBinding(this.primaryButton);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // The include is invalidated too, so both are fully rebound on the next pass.
        primaryButton.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            case 0 :
                return onPrimaryButtonChanged((PrimaryButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPrimaryButtonChanged(PrimaryButtonBinding ViewPrimaryButton, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only marks the change; executeBindings tests only 0x2, so this bit keeps
                        // hasPendingBindings true without reapplying the button's icon or text.
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter called during binding sets
            // flags for the next pass instead of having them lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int nextButtonDrawable = 0;
        android.content.res.Resources nextButtonResources = null;
        java.lang.String nextButtonText = null;
        if ((dirtyFlags & 0x2L) != 0) {


                nextButtonDrawable = Drawables.pelmeza_design_system_icon_arrow_right;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.primaryButton.setImageResId(nextButtonDrawable);
            nextButtonResources = getRoot().getResources();
            nextButtonText = nextButtonResources.getString(StringIds.str_next);
            this.primaryButton.setText(nextButtonText);

        }
        // Runs the include's pending bindings now rather than waiting for its own scheduled
        // rebind.
        ViewDataBinding.executeBindingsOn(primaryButton);
    }
}
