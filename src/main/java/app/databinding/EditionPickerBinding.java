/*
 * Binds the edition picker bottom sheet, which shows an included header binding above a scroll
 * view and a radio group. The header gets a title string from resources and the click handler
 * supplied through variable 43 or setClickHandler. Three dirty bits drive executeBindings: 1 for a
 * change reported by the header binding, 2 for a new click handler, and 4 for a full rebind. The
 * constructor's invalidateAll sets bit 4, so the first pass loads the title. The lifecycle owner
 * and pending-binding checks are forwarded to the header binding as well.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.resources.StringIds;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;

public class EditionPickerBinding extends ClickHandlerBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_INT_ARRAY;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // There are four slots. Slot 0 is the root, which includes bottom_sheet_header into slot
        // 1. Slots 2 and 3 hold the scroll view and radio group, found by id.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0,
                new String[] {"bottom_sheet_header"},
                new int[] {1},
                new int[] {LayoutIds.bottom_sheet_header});

        SPARSE_INT_ARRAY = new SparseIntArray();
        SPARSE_INT_ARRAY.put(ViewIds.edition_picker_nested_scrollview, 2);
                SPARSE_INT_ARRAY.put(ViewIds.edition_picker_radiogroup, 3);
                }

    public EditionPickerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, INCLUDES, SPARSE_INT_ARRAY));
    }

    /**
     * Field id 0 from the header sets bit 1. Other ids return false without marking anything
     * dirty.
     */
    private boolean onChangeBottomSheetHeader(ActionButtonBaseBinding header,
                                              int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned, not ORed, so bits 1 and 2 are replaced by the full-rebind
            // bit. The header binding is invalidated as well.
            mDirtyFlags = 4;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 43 is the click handler. Any other id is left unhandled and reported as
        // false.
        if (43 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomSheetHeader((ActionButtonBaseBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so the included header observes its LiveData with the same owner as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        // The handler is stored in the field declared by the base class, then bit 2 is raised so
        // the next pass rebinds the listener.
        this.mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.mClickHandler;
        java.lang.String bottomSheetHeaderTextString = null;
        // Only a full rebind reloads the title string.
        if ((dirtyFlags & 4) != 0) {
            bottomSheetHeaderTextString = getRoot().getResources()
                    .getString(StringIds.publication_view_edition_select_title);
        }
        if ((dirtyFlags & 4) != 0) {
            this.toolbar.setText(bottomSheetHeaderTextString);
        }
        // 6 is 2|4, so the listener is pushed again after a new handler or a full rebind, and a
        // header-only change (bit 1) skips it. For example, setClickHandler alone leaves the flags
        // at 2; 2 & 6 = 2, so the listener is set, while 2 & 4 = 0, so the title is left alone.
        if ((dirtyFlags & 6) != 0) {
            this.toolbar.setClickListener(clickHandler);
        }

        // Runs the header's own pending bindings after its text and listener have been set.
        androidx.databinding.ViewDataBinding.executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        {
            if (this.toolbar.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    private EditionPickerBinding(DataBindingComponent bindingComponent, View view,
                                 Object [] bindings) {
        super(bindingComponent, view, 1
                , (NestedScrollView) bindings[2]
                , (RadioGroup) bindings[3]
                , (ActionButtonBaseBinding) bindings[1]
        );
        // Registered after super, which assigns toolbar. The invalidateAll below also calls into
        // toolbar.
        this.setContainedBinding(this.toolbar);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
