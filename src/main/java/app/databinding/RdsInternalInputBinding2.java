package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.rds.internal.DropDown;
import com.pelmeza.client.rds.internal.InputBackground;
import com.pelmeza.client.rds.internal.InputContainer;
import com.pelmeza.client.rds.internal.InputHint;

public class RdsInternalInputBinding2 extends RdsInternalInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.rdsInternalInputContainer, 1);
        sViewsWithIds.put(ViewIds.rdsInternalInputBackgroundView, 2);
        sViewsWithIds.put(ViewIds.rdsInternalInputIcons, 3);
        sViewsWithIds.put(ViewIds.rdsInternalInputIcon, 4);
        sViewsWithIds.put(ViewIds.rdsInternalInputIconsFocused, 5);
        sViewsWithIds.put(ViewIds.rdsInternalInputIconSpacer, 6);
        sViewsWithIds.put(ViewIds.rdsInternalInputHintId, 7);
        sViewsWithIds.put(ViewIds.rdsInternalInputEditText, 8);
        sViewsWithIds.put(ViewIds.rdsInternalDropDown, 9);
        sViewsWithIds.put(ViewIds.rdsInternalInputClearTextButton, 10);
        sViewsWithIds.put(ViewIds.pelmezaDesignSystemInputShowPasswordCheckBox, 11);
        sViewsWithIds.put(ViewIds.rdsInternalInputRightIcon, 12);
        sViewsWithIds.put(ViewIds.rdsInternalInputErrorTextView, 13);
    }

    @NonNull
    private final LinearLayout rootLayout;

    // the drop-down's selected position written back to textLiveData
    private final InverseBindingListener selectedPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            MutableLiveData data = textLiveData;
            if (data != null) {
                data.setValue(dropDown.getRdsInternalSelectedItemPosition());
            }
        }
    };

    // the edit text's text written back to stateLiveData
    private final InverseBindingListener textAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            MutableLiveData data = stateLiveData;
            if (data != null) {
                data.setValue(editText.getText().toString());
            }
        }
    };

    private long mDirtyFlags = -1L;

    public RdsInternalInputBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RdsInternalInputBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (DropDown) bindings[9]
            , (InputBackground) bindings[2]
            , (ImageButton) bindings[10]
            , (InputContainer) bindings[1]
            , (EditText) bindings[8]
            , (TextView) bindings[13]
            , (InputHint) bindings[7]
            , (ImageView) bindings[4]
            , (View) bindings[6]
            , (FrameLayout) bindings[3]
            , (ImageView) bindings[12]
            , (ImageView) bindings[5]
            , (CheckBox) bindings[11]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    private void markDirty(long flag) {
        synchronized(this) {
            mDirtyFlags |= flag;
        }
        super.requestRebind();
    }

    @Override
    public void setTextLiveData(@Nullable MutableLiveData textLiveData) {
        updateLiveDataRegistration(0, textLiveData);
        this.textLiveData = textLiveData;
        markDirty(0x1L);
    }

    @Override
    public void setStateLiveData(@Nullable MutableLiveData stateLiveData) {
        updateLiveDataRegistration(1, stateLiveData);
        this.stateLiveData = stateLiveData;
        markDirty(0x2L);
    }

    @Override
    public void setEnabledFlag(@Nullable Boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        markDirty(0x4L);
    }

    @Override
    public void setVisibleFlag(@Nullable Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
        markDirty(0x8L);
    }

    @Override
    public void setValue(@Nullable String value) {
        this.value = value;
        markDirty(0x10L);
    }

    @Override
    public void setIconResId(@Nullable Integer iconResId) {
        this.iconResId = iconResId;
        markDirty(0x20L);
    }

    @Override
    public void setHint(@Nullable String hint) {
        this.hint = hint;
        markDirty(0x40L);
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.label = label;
        markDirty(0x80L);
    }

    @Override
    public void setStartIcon(@Nullable Drawable startIcon) {
        this.startIcon = startIcon;
        markDirty(0x100L);
    }

    @Override
    public void setEndIcon(@Nullable Drawable endIcon) {
        this.endIcon = endIcon;
        markDirty(0x200L);
    }

    @Override
    public void setErrorText(@Nullable String errorText) {
        this.errorText = errorText;
        markDirty(0x400L);
    }

    @Override
    public void setHelperText(@Nullable String helperText) {
        this.helperText = helperText;
        markDirty(0x800L);
    }

    @Override
    public void setPlaceholder(@Nullable String placeholder) {
        this.placeholder = placeholder;
        markDirty(0x1000L);
    }

    @Override
    public void setColorResId(@Nullable Integer colorResId) {
        this.colorResId = colorResId;
        markDirty(0x2000L);
    }

    @Override
    public void setFocusChangeListener(@Nullable View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
        markDirty(0x4000L);
    }

    @Override
    public void setFocusable(@Nullable Boolean focusable) {
        this.focusable = focusable;
        markDirty(0x8000L);
    }

    @Override
    public void setClickAction(@Nullable Runnable clickAction) {
        this.clickAction = clickAction;
        markDirty(0x10000L);
    }

    @Override
    public void setBackgroundColorId(@Nullable Integer backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
        markDirty(0x20000L);
    }

    @Override
    public void setContentDescription(@Nullable String contentDescription) {
        this.contentDescription = contentDescription;
        markDirty(0x40000L);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final long all = 0x200000L;
        if ((dirtyFlags & (0x1L | all)) != 0) {
            MutableLiveData data = this.textLiveData;
            Integer position = data != null ? (Integer) data.getValue() : null;
            if (position != null && position != this.dropDown.getRdsInternalSelectedItemPosition()) {
                this.dropDown.setRdsInternalSelectedItemPosition(position);
            }
        }
        if ((dirtyFlags & (0x2L | all)) != 0) {
            MutableLiveData data = this.stateLiveData;
            TextViewBindingAdapter.setText(this.editText, data != null ? (String) data.getValue() : null);
        }
        if ((dirtyFlags & (0x4L | all)) != 0) {
            // the flag switches the field to the drop-down
            boolean dropDownMode = safeUnbox(this.enabledFlag);
            this.dropDown.setVisibility(dropDownMode ? View.VISIBLE : View.GONE);
            this.editText.setVisibility(dropDownMode ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setVisibility(safeUnbox(this.visibleFlag) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.setAutofillHints(this.editText, this.value);
        }
        if ((dirtyFlags & (0x20L | all)) != 0) {
            // the error shown under the field
            int errorResId = safeUnbox(this.iconResId);
            if (errorResId != 0) {
                this.helperView.setText(errorResId);
            } else {
                this.helperView.setText(null);
            }
            this.helperView.setVisibility(errorResId != 0 ? View.VISIBLE : View.GONE);
            this.inputBackground.setTextFieldHasError(errorResId != 0);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.inputContainer.setGaCategory(this.hint);
        }
        if ((dirtyFlags & (0x80L | all)) != 0) {
            this.inputHint.setText(this.label);
        }
        if ((dirtyFlags & (0x100L | all)) != 0) {
            this.leadingIconView.setImageDrawable(this.startIcon);
        }
        if ((dirtyFlags & (0x200L | all)) != 0) {
            this.endIconView.setImageDrawable(this.endIcon);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            BindingAdapters.setPelmezaImeOptions(this.editText, this.errorText);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            BindingAdapters.setImportantForAutofill(this.editText, this.helperText);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            BindingAdapters.setPelmezaInputType(this.editText, this.placeholder);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            int maxLength = safeUnbox(this.colorResId);
            this.editText.setFilters(maxLength > 0
                    ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) } : new InputFilter[0]);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            this.inputContainer.setRdsInternalOnFocusChange(this.focusChangeListener);
        }
        if ((dirtyFlags & (0x8000L | all)) != 0) {
            // the show-password toggle
            this.checkBox.setVisibility(safeUnbox(this.focusable) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x10000L) != 0) {
            final Runnable action = this.clickAction;
            this.rootLayout.setOnClickListener(action != null ? v -> action.run() : null);
        }
        if ((dirtyFlags & (0x20000L | all)) != 0) {
            // the icon on the right of the field
            int rightIconResId = safeUnbox(this.backgroundColorId);
            this.trailingIconView.setImageResource(rightIconResId);
            this.trailingIconView.setVisibility(rightIconResId != 0 ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            this.dropDown.setRdsInternalTag(this.contentDescription);
        }
        if ((dirtyFlags & all) != 0) {
            this.dropDown.setBindingAdapterRdsInternalSelectedItemPositionAttrChangedListener(selectedPositionAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, textAttrChanged);
        }
    }
}
