/*
 * Abstract binding for a scrubber page item layout, holding two bookmark icons, a page image and a
 * title; ScrubberPageItemBinding implements setItem, and PagePreviewBookmarkBinding drives two
 * instances of this type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.render.ScrubberRecyclerViewAdapter.PageItem;

public abstract class ScrubberItemBinding2 extends ViewDataBinding {

    public final ImageView bookmarkLeft;

    public final ImageView bookmarkRight;

    public final ImageView pageInfoView;

    public final TextView pageTitle;

    /**
     * Set through setItem; the constructor leaves it null.
     */
    protected PageItem item;

    protected ScrubberItemBinding2(final Object bindingComponent, final View root,
        final int localFieldCount, final ImageView bookmarkLeft,
        final ImageView bookmarkRight, final ImageView pageInfoView,
        final TextView pageTitle) {
        super(bindingComponent, root, localFieldCount);
        this.bookmarkLeft = bookmarkLeft;
        this.bookmarkRight = bookmarkRight;
        this.pageInfoView = pageInfoView;
        this.pageTitle = pageTitle;
    }

    public abstract void setItem(PageItem item);
}
