package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.R;

/**
 * Binding of layout/sub_items_action_item: one action of the sub-items sheet, its [title] and, when
 * [label] (selected) is set, the check mark.
 */
public class SubItemsActionBinding extends ViewDataBinding {

    public final TextView titleText;

    public final ImageView selectedIcon;

    protected boolean label;

    protected String title;

    private long mDirtyFlags = 0x3L;

    public SubItemsActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.titleText = root.findViewById(R.id.sub_items_action_title);
        this.selectedIcon = root.findViewById(R.id.sub_items_action_selected);
        setRootTag(root);
        invalidateAll();
    }

    public boolean getLabel() {
        return label;
    }

    public void setLabel(boolean label) {
        this.label = label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            selectedIcon.setVisibility(label ? View.VISIBLE : View.INVISIBLE);
            getRoot().setSelected(label);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            titleText.setText(title);
        }
    }
}
