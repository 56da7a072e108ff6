/*
 * Abstract data-binding base with the same shape as the scrubber item base. It holds a final
 * reference to an included ScrubberItemBinding2 and keeps a page item, a selected flag and a label
 * in protected fields. Subclasses implement the three setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.render.ScrubberRecyclerViewAdapter;

public abstract class ScrubberItemOtherBaseBinding extends ViewDataBinding {

    public final ScrubberItemBinding2 subContent;
    protected ScrubberRecyclerViewAdapter.PageItem scrubberAdapter;
    protected Boolean selected;
    protected String label;

    protected ScrubberItemOtherBaseBinding(Object obj, View root, int localFieldCount, ScrubberItemBinding2 scrubberBookmark) {
        super(obj, root, localFieldCount);
        this.subContent = scrubberBookmark;
    }

    public abstract void setLabel(String str);

    public abstract void setSelected(Boolean bool);

    public abstract void setScrubberAdapter(ScrubberRecyclerViewAdapter.PageItem scrubberAdapter);
}
