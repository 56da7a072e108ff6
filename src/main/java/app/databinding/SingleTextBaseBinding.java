/*
 * Holds one @Bindable text value for a binding, set through the abstract setText.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBaseBinding extends ViewDataBinding {
    @Bindable
    protected String mText;

    public abstract void setText(@Nullable String str);

    protected SingleTextBaseBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
