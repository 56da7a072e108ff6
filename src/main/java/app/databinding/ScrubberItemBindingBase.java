/*
 * Abstract base for a scrubber item binding that keeps the container view and four variables for
 * subclasses to set and bind: the current and previous bookmark, the label and the selected flag.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.render.ScrubberRecyclerViewAdapter;

public abstract class ScrubberItemBindingBase extends ViewDataBinding {
    protected ScrubberItemBindingBase(final Object o, final View view, final int n, final LinearLayout container) {
        super(o, view, n);
        this.container = container;
    }

    public final LinearLayout container;

    public abstract void setBookmark(@Nullable final ScrubberRecyclerViewAdapter.PageItem bookmark);

    public abstract void setLabel(@Nullable final String label);

    public abstract void setPreviousBookmark(@Nullable final ScrubberRecyclerViewAdapter.PageItem previousBookmark);

    public abstract void setSelected(@Nullable final Boolean selected);

    /**
     * Hold the last values passed to the setters. selected is a Boolean, so it may be null.
     */
    protected ScrubberRecyclerViewAdapter.PageItem bookmark;
    protected ScrubberRecyclerViewAdapter.PageItem previousBookmark;
    protected String label;
    protected Boolean selected;
}
