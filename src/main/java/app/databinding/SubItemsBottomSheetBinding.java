package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.R;

/** Binding of layout/sub_items_bottom_sheet_dialog_fragment: the sub-items list and its close button. */
public class SubItemsBottomSheetBinding extends ViewDataBinding {

    public final RecyclerView itemsList;

    public final View closeButton;

    public SubItemsBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.itemsList = root.findViewById(R.id.sub_items_list);
        this.closeButton = root.findViewById(R.id.sub_items_close_button);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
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
    }
}
