/*
 * Binding for a signup country list item: a LinearLayout root holding a title TextView and a check
 * ImageView, which are handed to ImageTitleBindingBase. It declares no variables and observes
 * nothing, so each binding pass only clears the dirty flag.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SignupCountryItemBinding extends ImageTitleBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // The title view maps to slot 1 and the check view to slot 2 of a 3-entry array; slot 0 is
        // the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.pelmeza.client.ViewIds.signup_country_item_title_text_view, 1);
        viewsWithIds.put(com.pelmeza.client.ViewIds.signup_country_item_check, 2);
    }

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public SignupCountryItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private SignupCountryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the ImageView before the TextView, so slot 2 is passed ahead
        // of slot 1.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only bit used; because the constructor calls this, hasPendingBindings is
            // true until the first pass.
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
        // No variable ids are accepted, so false is always returned.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply; clearing the flag ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
