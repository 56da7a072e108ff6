/*
 * Binds a scrubber page item: a label text view plus an included page-preview binding that
 * receives the page item. Each setter marks its own bit and requests a rebind, and invalidateAll
 * sets bit 16. executeBindings copies and clears the flags, writes the label text, the label
 * visibility and the preview item only when their masks are hit, and then flushes the include in
 * the same pass.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;

import com.pelmeza.client.render.ScrubberRecyclerViewAdapter;

public class ScrubberItemBinding extends ScrubberItemBaseBinding {

    /**
     * Three slots: root 0, label view 1, and the preview include 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final TextView labelView;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 16.
     */
    private long dirtyFlags = -1L;

    public ScrubberItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ScrubberItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ScrubberItemBinding2) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (TextView) bindings[1];
        this.labelView.setTag(null);
        setContainedBinding(subContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-refresh bit, which all three masks 18, 20 and 24 contain.
            this.dirtyFlags = 16;
        }
        // Resets the include as well, so a full refresh also fully rebinds the preview.
        this.subContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The include's flags are checked after this binding's lock is released.
        if (this.subContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, meaning the variable is not declared here.
        if (8 == variableId) {
            setLabel((String) variable);
        }
        else if (22 == variableId) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the included preview binding, is observed. Its changes set bit 1, which no
        // mask tests, so they only keep hasPendingBindings true until the next pass.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeBookmark((ScrubberItemBinding2) object, fieldId);
    }

    private boolean onChangeBookmark(ScrubberItemBinding2 scrubberBookmarkItemBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setLabel(String str) {
        this.label = str;
        synchronized (this) {
            // Bit 8 is in mask 24, which selects only the label text.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean bool) {
        this.selected = bool;
        synchronized (this) {
            // Bit 4 is in mask 20, which selects only the label's visibility.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setScrubberAdapter(ScrubberRecyclerViewAdapter.PageItem pageItem) {
        this.scrubberAdapter = pageItem;
        synchronized (this) {
            // Bit 2 is in mask 18, which selects only the preview's item.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        ScrubberRecyclerViewAdapter.PageItem pageItem;
        Boolean bool;
        String str;
        ScrubberRecyclerViewAdapter.PageItem pageItem2;
        synchronized (this) {
            // Copy-and-clear under the lock keeps bits set by concurrent setters for the next
            // pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ScrubberRecyclerViewAdapter.PageItem pageItem3 = this.scrubberAdapter;
        Boolean bool2 = this.selected;
        String str2 = this.label;
        // Each value is copied only when its mask is dirty, otherwise null. The null never reaches
        // a view, because the matching write below is skipped under the same mask.
        if ((j & 18) != 0) {
            pageItem = pageItem3;
        } else {
            pageItem = null;
        }
        if ((j & 20) != 0) {
            bool = bool2;
        } else {
            bool = null;
        }
        if ((j & 24) != 0) {
            str = str2;
        } else {
            str = null;
        }
        if ((18 & j) != 0) {
            pageItem2 = pageItem;
        } else {
            pageItem2 = null;
        }
        // Example: setSelected(true) alone leaves the flags at 4. Only 4&20 is non-zero, so the
        // label's visibility changes while its text and the preview item stay as they were.
        if ((24 & j) != 0) {
            TextViewBindingAdapter.setText(this.labelView, str);
        }
        if ((j & 20) != 0) {
            // A null selected value is handed to setVisibleOrGone unchanged.
            BindingAdapters.setVisibleOrGone(this.labelView, bool);
        }
        if ((j & 18) != 0) {
            // Set before the include is flushed below, so the preview binds the new item in this
            // pass.
            this.subContent.setItem(pageItem2);
        }
        ViewDataBinding.executeBindingsOn(this.subContent);
    }

    static {
        // No views are found by id. The include at root index 0 is the right-hand bookmark preview
        // layout, stored in slot 2.
        sViewsWithIds = null;
        sIncludes.setIncludes(0, new String[]{"reader_page_preview_bookmark_right"}, new int[]{2}, new int[]{com.pelmeza.client.LayoutIds.reader_page_preview_bookmark_right});
    }
}
