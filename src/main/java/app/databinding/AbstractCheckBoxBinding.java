/*
 * Holds the checkbox of a one-checkbox layout and the secondary-language cell view model bound to
 * it. A concrete subclass locates the checkbox and implements setViewModel to store and render the
 * model.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelmeza.client.profile.SecondaryLanguageCellViewModel;

/**
 * 	Layout binding for a checkbox layout
 */
public abstract class AbstractCheckBoxBinding extends ViewDataBinding {
    public final MaterialCheckBox checkBox;
    /**
     * Null until a subclass's setViewModel stores a value.
     */
    protected SecondaryLanguageCellViewModel viewModel;

    protected AbstractCheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialCheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }

    public abstract void setViewModel(SecondaryLanguageCellViewModel viewModel);
}
