/*
 * Abstract data-binding base for a page with two text values. It declares setters for the primary
 * and secondary strings and keeps both in protected fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PageTextBaseBinding extends ViewDataBinding {

    protected String primaryText;
    protected String secondaryText;

    protected PageTextBaseBinding(Object obj, View root, int localFieldCount) {
        super(obj, root, localFieldCount);
    }

    public abstract void setSecondaryText(String str);

    public abstract void setPrimaryText(String str);
}
