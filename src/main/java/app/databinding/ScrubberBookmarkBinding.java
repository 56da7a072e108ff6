/*
 * Binds a scrubber bookmark entry: a label whose text and visibility come from two variables, and
 * an included page preview binding that receives the page item. Setters mark a dirty bit and
 * request a rebind, and executeBindings applies only the changed parts. It then runs the included
 * binding in the same pass. A change reported by the included binding arrives through
 * onFieldChange as field 0 and marks this binding dirty.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.render.ScrubberRecyclerViewAdapter;

public class ScrubberBookmarkBinding extends ScrubberItemOtherBaseBinding {
    /**
     * Declares one layout included directly under the root (slot 0) and bound into slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    private final ConstraintLayout container1;
    private final TextView label2;
    /**
     * Bits: 0x1 included binding changed, 0x2 page item, 0x4 selected, 0x8 label and 0x10 full
     * invalidation.
     */
    private long dirtyFlags;

    static {
        (includes = new ViewDataBinding.IncludedLayouts(3)).setIncludes(0, new String[] { "reader_page_preview_bookmark_right" }, new int[] { 2 }, new int[] { LayoutIds.reader_page_preview_bookmark_right });
        viewIds = null;
    }

    public ScrubberBookmarkBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private ScrubberBookmarkBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view, final Object[] array) {
        // Declares one observed local field, the included binding. Slot 0 is the container, slot 1
        // the label and slot 2 the included binding.
        super(bindingComponent, view, 1, (ScrubberItemBinding2) array[2]);
        dirtyFlags = -1L;
        container1 = (ConstraintLayout) array[0];
        container1.setTag(null);
        label2 = (TextView) array[1];
        label2.setTag(null);
        // Links the included binding to this one, so a rebind it requests is routed here.
        setContainedBinding(subContent);
        this.setRootTag(view);
        invalidateAll();
    }

    private boolean onBookmarkChanged(final ScrubberItemBinding2 scrubberBookmarkItemBinding, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, present in every mask. The included binding is invalidated too, so both
            // rebind fully.
            dirtyFlags = 16L;
        }
        subContent.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setLabel((String) variable);
        }
        else if (22 == variableId) {
            // selected is a nullable Boolean here, so a null value is passed through to the
            // binding adapter.
            setSelected((Boolean) variable);
        }
        else if (45 == variableId) {
            setScrubberAdapter((ScrubberRecyclerViewAdapter.PageItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int fieldId, final Object o, final int n) {
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onBookmarkChanged((ScrubberItemBinding2) o, n);
            }
        }
    }
    
    @Override
    public void setLabel(@Nullable final String label) {
        this.label = label;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }
    
    @Override
    public void setSelected(@Nullable final Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(22);
        super.requestRebind();
    }
    
    @Override
    public void setScrubberAdapter(@Nullable final ScrubberRecyclerViewAdapter.PageItem scrubberAdapter) {
        this.scrubberAdapter = scrubberAdapter;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(45);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ScrubberRecyclerViewAdapter.PageItem scrubberAdapter = super.scrubberAdapter;
        final Boolean selected = super.selected;
        final String label = super.label;
        final long adapterFlags = 0x12L & dirtyFlags;
        final long selectedFlags = 0x14L & dirtyFlags;
        // Each mask pairs one variable's bit with 0x10: 0x18 for the label, 0x14 for selected and
        // 0x12 for the page item.
        if ((dirtyFlags & 0x18L) != 0x0L) {
            TextViewBindingAdapter.setText(label2, label);
        }
        if (selectedFlags != 0L) {
            // The selected value drives the label's visibility through
            // BindingAdapters.setVisibleOrGone.
            BindingAdapters.setVisibleOrGone(label2, selected);
        }
        if (adapterFlags != 0L) {
            // The page item is handed to the included binding's setItem, and the call below binds
            // it within this pass.
            subContent.setItem(scrubberAdapter);
        }
        // Runs on every pass, not only when the item changed, so a change flagged in the included
        // binding is applied together with this one.
        ViewDataBinding.executeBindingsOn(subContent);
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in this binding or in the included one both count.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return subContent.hasPendingBindings();
    }
}
