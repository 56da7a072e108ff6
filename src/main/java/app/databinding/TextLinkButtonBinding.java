/*
 * Shows or hides a single text link button from a LiveData holding a Boolean. setTextData
 * registers the LiveData in observed slot 0 and marks the view dirty. Each later emission reaches
 * onFieldChange, which sets the same bit so the next pass reads the current value and sets VISIBLE
 * or GONE.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.rds.PelmezaDesignSystemTextLinkButton;

public class TextLinkButtonBinding extends TextLinkButtonBindingBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    /**
     * Bit 0x1 means the LiveData or its value changed and 0x2 a full refresh.
     */
    private long dirtyFlags = -1L;

    public TextLinkButtonBinding(final DataBindingComponent bindingComponent,
                                final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private TextLinkButtonBinding(final DataBindingComponent bindingComponent, final View root,
                                 final Object[] bindings) {
        // A local field count of 1 reserves the observed slot that setTextData registers the
        // LiveData in.
        super(bindingComponent, root, 1,
                (PelmezaDesignSystemTextLinkButton) bindings[0]);
        this.linkButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (44 == variableId) {
            setTextData((LiveData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0 is observed; a change there goes to onChangeData, and returning true lets
        // the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(LiveData data, int fieldId) {
        // Only field id 0 marks the button dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setTextData(final LiveData value) {
        // Registering in slot 0 first replaces any LiveData observed there before, so only the
        // newest one drives the button.
        updateLiveDataRegistration(0, value);
        this.textData = value;
        synchronized (this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean dataBooleanTrue2 = false;
        final LiveData textData = this.textData;
        int androidxDatabindingViewDataBindingSafeUnboxDataBooleanTrue2 = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null LiveData or a null value into false, so the button stays GONE
            // until true arrives; a value that is not a Boolean fails the cast.
            dataBooleanTrue2 = ViewDataBinding.safeUnbox(textData != null ? (Boolean) textData.getValue() : null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataBooleanTrue2) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // true maps to VISIBLE and false to GONE, which takes the button out of the layout.
            androidxDatabindingViewDataBindingSafeUnboxDataBooleanTrue2 = dataBooleanTrue2 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.linkButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxDataBooleanTrue2);
        }
    }
}
