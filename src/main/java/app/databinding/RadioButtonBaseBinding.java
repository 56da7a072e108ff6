package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * Abstract data-binding base that holds a single Material radio button view, passed in by
 * subclasses, as a final field.
 */
public abstract class RadioButtonBaseBinding extends ViewDataBinding {

    public final MaterialRadioButton radioButton;

    protected RadioButtonBaseBinding(Object obj, View root, int localFieldCount, MaterialRadioButton radioBtn) {
        super(obj, root, localFieldCount);
        this.radioButton = radioBtn;
    }
}
