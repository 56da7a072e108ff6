/*
 * Binds a single MaterialRadioButton, which is also the root view, so that its text appearance
 * switches between a bold and a regular style according to the checked variable. setChecked
 * records bit 0x1 and requests a rebind. executeBindings reads and clears the flags, picks the
 * style id and applies it where the platform allows.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.StyleIds;

import com.google.android.material.radiobutton.MaterialRadioButton;

public class RadioButtonBinding2 extends RadioButtonBinding  {

    /**
     * The layout has one bound view and no includes or ID-only views, so both lookup tables are
     * null and mapBindings fills a single slot.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1L;

    public RadioButtonBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RadioButtonBinding2(DataBindingComponent bindingComponent,
                                View root,
                                Object[] objs) {
        super(bindingComponent, root, 0 /* localFieldCount */,
                (MaterialRadioButton) objs[0]
                );
        this.radioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; together with 0x1 it forms the 0x3 mask that every
                // update in executeBindings tests.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChecked(Boolean Checked) {
        this.checked = Checked;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (32 == variableId) {
            setChecked((Boolean) variable);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSystA = 0;
        Boolean checked = this.checked;
        boolean checkedBoolean = false;

        if (((dirtyFlags & 0x3L) != 0)) {


                // A null checked value unboxes to false, so the regular style is chosen.
                checkedBoolean = ViewDataBinding.safeUnbox(checked);
                if((dirtyFlags & 0x3L) != 0) {
                    // The branch bits go only to the local copy: 0x8 selects the bold style id and
                    // 0x4 the regular one. Example: setChecked(true) sets 0x1, checkedBoolean is
                    // true, 0x8 is added, and the bold style is applied.
                    if(checkedBoolean) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // read R.style.PelmezaDesignSystem_Text_White_Size3_Left_Bold
        int radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSystemTe = (dirtyFlags & 0x8L) != 0
                ? StyleIds.PelmezaDesignSystem_Text_White_Size3_Left_Bold : 0;

        // read R.style.PelmezaDesignSystem_Text_White_Size3_Left_Regular
        int radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSyst = (dirtyFlags & 0x4L) != 0
                ? StyleIds.PelmezaDesignSystem_Text_White_Size3_Left_Regular : 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (checkedBoolean) {
                radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSystA = radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSystemTe;
            } else {
                radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSystA = radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSyst;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextView.setTextAppearance(int) exists only from API 23, so on older devices the
            // style is left unchanged.
            if (getBuildSdkInt() >= 23) {
                this.radioButton.setTextAppearance(radioButtonCheckedPelmezaDesignSystemTextWhiteSize3LeftBoldPelmezaDesignSystA);
            }
        }
    }
}
