/*
 * Binds a page label, a selected flag and two page items onto a page preview row whose container
 * holds two included bookmark layouts. Each setter stores its value, sets its own dirty bit and
 * requests a rebind. executeBindings then pushes only the changed values, handing the current
 * bookmark to the left child binding and the previous bookmark to the right one, and finally runs
 * both children. invalidateAll and hasPendingBindings also reach into the two children so the row
 * and its bookmarks refresh together.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.render.ScrubberRecyclerViewAdapter;

import app.binding.BindingAdapters;

public class PagePreviewBookmarkBinding extends ScrubberItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // Five binding slots; the view in slot 1 includes the left and right bookmark layouts,
        // whose bindings land in slots 3 and 4.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(1, 
            new String[] {"reader_page_preview_bookmark_left", "reader_page_preview_bookmark_right"},
            new int[] {3, 4},
            new int[] {LayoutIds.reader_page_preview_bookmark_left, 
                LayoutIds.reader_page_preview_bookmark_right});
        viewIdMap = null;
    }

    private final ConstraintLayout rootLayout;

    private final ScrubberItemBinding2 leftBookmarkBinding;
    private final ScrubberItemBinding2 rightBookmarkBinding;

    private final TextView pageNumberText;

    /**
     * Bits: 0x1 previous bookmark, 0x2 selected, 0x4 bookmark, 0x8 label, 0x10 full refresh.
     */
    private long dirtyFlags = -1L;

    public PagePreviewBookmarkBinding(final DataBindingComponent bindingComponent,
                                     final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private PagePreviewBookmarkBinding(final DataBindingComponent bindingComponent, final View root,
                                      final Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftBookmarkBinding = (ScrubberItemBinding2) bindings[3];
        // Both included bindings must be ScrubberItemBinding2 instances or these casts fail;
        // setContainedBinding registers each as a child of this binding.
        setContainedBinding(this.leftBookmarkBinding);
        this.rightBookmarkBinding = (ScrubberItemBinding2) bindings[4];
        setContainedBinding(this.rightBookmarkBinding);
        this.pageNumberText = (TextView) bindings[2];
        this.pageNumberText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.dirtyFlags = 0x10L;
        }
        // A full refresh also invalidates both child bindings, so their views are rebuilt along
        // with this row.
        this.leftBookmarkBinding.invalidateAll();
        this.rightBookmarkBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending here, because this binding runs their
        // bindings at the end of its own pass.
        if (this.leftBookmarkBinding.hasPendingBindings()) {
            return true;
        }
        if (this.rightBookmarkBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Four ids are routed by value; selected is cast to Boolean and both bookmark ids to
        // PageItem, so a wrong type throws ClassCastException, and unknown ids return false.
        if (8 == variableId) {
            setLabel((String) variable);
        }
        else if (22 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (37 == variableId) {
            setBookmark((ScrubberRecyclerViewAdapter.PageItem) variable);
        }
        else if (99 == variableId) {
            setPreviousBookmark((ScrubberRecyclerViewAdapter.PageItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setLabel(final String value) {
        this.label = value;
        synchronized (this) {
                this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setSelected(final Boolean value) {
        this.selected = value;
        synchronized (this) {
                this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setBookmark(final ScrubberRecyclerViewAdapter.PageItem value) {
        this.bookmark = value;
        synchronized (this) {
                this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setPreviousBookmark(final ScrubberRecyclerViewAdapter.PageItem value) {
        this.previousBookmark = value;
        synchronized (this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ScrubberRecyclerViewAdapter.PageItem previousBookmark = this.previousBookmark;
        final Boolean selected = this.selected;
        final String label = this.label;
        final ScrubberRecyclerViewAdapter.PageItem bookmark = this.bookmark;
        // Each mask pairs one variable's bit with 0x10, so a full refresh updates everything,
        // while a lone setLabel call (flags 0x8) matches only 0x18 and rewrites just the page
        // number text.
        final boolean previousBookmarkChanged = (dirtyFlags & 0x11L) != 0;
        final boolean selectedChanged = (dirtyFlags & 0x12L) != 0;
        final boolean labelChanged = (dirtyFlags & 0x18L) != 0;
        final boolean bookmarkChanged = (dirtyFlags & 0x14L) != 0;
        if (bookmarkChanged) {
            // The current bookmark feeds the left child and the previous bookmark the right child;
            // the children apply them when executeBindingsOn runs below.
            this.leftBookmarkBinding.setItem(bookmark);
        }
        if (previousBookmarkChanged) {
            this.rightBookmarkBinding.setItem(previousBookmark);
        }
        if (labelChanged) {
            TextViewBindingAdapter.setText(this.pageNumberText, label);
        }
        if (selectedChanged) {
            // The same pageNumberText view takes both the label text and the selected visibility,
            // each under its own mask.
            BindingAdapters.setVisibleOrGone(this.pageNumberText, selected);
        }
        // Both children run on every pass, even when no bookmark changed, so pending changes they
        // hold are flushed with the parent.
        ViewDataBinding.executeBindingsOn(this.leftBookmarkBinding);
        ViewDataBinding.executeBindingsOn(this.rightBookmarkBinding);
    }
}
