/*
 * Base binding wrapping one MaterialRadioButton and a Boolean checked state that a concrete
 * subclass sets through setChecked.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

public abstract class RadioButtonBinding extends ViewDataBinding {
    public final MaterialRadioButton radioButton;
    /**
     * Boxed, so null is a possible value distinct from false.
     */
    protected Boolean checked;

    protected RadioButtonBinding(Object bindingComponent, View root, int localFieldCount, MaterialRadioButton MaterialRadioButton) {
        super(bindingComponent, root, localFieldCount);
        this.radioButton = MaterialRadioButton;
    }

    public abstract void setChecked(Boolean bool);
}
