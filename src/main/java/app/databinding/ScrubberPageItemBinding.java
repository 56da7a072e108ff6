/*
 * Binds one PageItem onto a scrubber page cell with a page image, its label and two bookmark
 * markers, and makes the cell request its page when tapped. setItem sets dirty bit 0x1 and asks
 * for a rebind. executeBindings reads the item's page info, index and reader once per pass. A
 * click listener attached on a full refresh calls back into _internalCallbackOnClick.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.render.ScrubberRecyclerViewAdapter.PageItem;

import app.binding.BindingAdapters;

public class ScrubberPageItemBinding extends ScrubberItemBinding2 implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    private final View.OnClickListener clickListener;

    private final ConstraintLayout rootLayout;

    /**
     * Bit 0x1 means a new item and 0x4 a full refresh.
     */
    private long dirtyFlags = -1L;

    public ScrubberPageItemBinding(final DataBindingComponent bindingComponent,
                                  final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ScrubberPageItemBinding(final DataBindingComponent bindingComponent, final View root,
                                   final Object[] bindings) {
        // Slots 2 and 3 are the left and right bookmark icons, slot 1 the page image and slot 4
        // the title; the root ConstraintLayout is slot 0.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (ImageView) bindings[1],
                (TextView) bindings[4]);
        this.bookmarkLeft.setTag(null);
        this.bookmarkRight.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pageInfoView.setTag(null);
        this.pageTitle.setTag(null);
        setRootTag(root);
        this.clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.dirtyFlags = 0x4L;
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
        if (45 == variableId) {
            setItem((PageItem) variable);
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
    public void setItem(final PageItem value) {
        // Only replacing the item refreshes the cell: onFieldChange returns false, so a changed
        // bookmark state for this page shows only after setItem or invalidateAll.
        this.item = value;
        synchronized (this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, View callbackArg_1) {
        final PageItem item = this.item;

        // The item and its reader are read when the click happens; with either null the tap does
        // nothing, otherwise the reader gets the item's index and true.
        if (!(item != null)) {
            return;
        }
        final ReaderInterface itemReader = item.getReader();
        if (!(itemReader != null)) {
            return;
        }
        final int itemIndex = item.getIndex();
        itemReader.onRequestPage(itemIndex, true);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final PageItem item = this.item;
        int itemIndex0 = 0;
        String pageInfoPageLabel0 = null;
        ContentLayout.PageInfo itemPageInfo0 = null;
        ReaderInterface itemReader1 = null;
        boolean itemReaderIsBookmarked0 = false;
        final boolean sScrubberPageItemBinding0 = (dirtyFlags & 0x5L) != 0;
        if (sScrubberPageItemBinding0) {
            // A null item leaves index 0, no page info and no reader, so both markers get false,
            // the page image is loaded with null and the title gets null text.
            if (item != null) {
                itemPageInfo0 = item.getPageInfo();
                itemIndex0 = item.getIndex();
                itemReader1 = item.getReader();
            }
            if (itemPageInfo0 != null) {
                pageInfoPageLabel0 = itemPageInfo0.getPageLabel();
            }
            if (itemReader1 != null) {
                // Bookmark state is asked of the reader for this index at bind time, and the same
                // value drives both markers.
                itemReaderIsBookmarked0 = itemReader1.isBookmarked(itemIndex0);
            }
        }
        if (sScrubberPageItemBinding0) {
            BindingAdapters.setVisibleOrInvisible(this.bookmarkLeft, itemReaderIsBookmarked0);
            BindingAdapters.setVisibleOrInvisible(this.bookmarkRight, itemReaderIsBookmarked0);
            BindingAdapters.loadPageImage(this.pageInfoView, itemPageInfo0);
            TextViewBindingAdapter.setText(this.pageTitle, pageInfoPageLabel0);
        }
        // The listener never changes, so it is attached only on a full refresh, which the
        // constructor's invalidateAll guarantees for the first pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }
}
