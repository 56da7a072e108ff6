/*
 * Binds an article summary sheet to an ArticleInfo2 content object and a
 * ReaderArticleSheetViewController. It writes the title and description into text views and
 * switches the subtitle, pages and action views on one emptiness flag. It attaches a click
 * listener that reports the current content to the controller. Setters mark bits 1 and 2,
 * invalidateAll sets bit 4, and executeBindings applies only what its masks select.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;

import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.reader.ReaderArticleSheetViewController;

public class ReaderArticleSheetBinding2 extends ReaderContentBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 4.
     */
    private long dirtyFlags = -1L;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView pagesView;
    private final TextView actionView;
    /**
     * One listener for the binding's lifetime, so attaching it again is never needed.
     */
    private final View.OnClickListener clickListener;

    public ReaderArticleSheetBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ReaderArticleSheetBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the LinearLayout handed to the superclass; slots 1 to 4 are the title,
        // subtitle, pages and action text views.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.pagesView = (TextView) bindings[3];
        this.pagesView.setTag(null);
        this.actionView = (TextView) bindings[4];
        this.actionView.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Created with this binding as its Listener and id 1, after every view field is assigned.
        this.clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit, included in mask 5 and tested alone for the listener.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, meaning the variable is not declared by this layout.
        if (7 == variableId) {
            setContent((ContentLayout.ArticleInfo2) variable);
        }
        else if (124 == variableId) {
            setController((ReaderArticleSheetViewController) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContent(ContentLayout.ArticleInfo2 articlePageInfo) {
        this.mContent = articlePageInfo;
        synchronized (this) {
            // Bit 1 is in mask 5, so new content rewrites all four text-view bindings.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setController(ReaderArticleSheetViewController readerArticleSheetView) {
        this.mController = readerArticleSheetView;
        synchronized (this) {
            // Bit 2 is in no mask: the click handler reads mController when the click happens, so
            // no view depends on it.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        ContentLayout.ArticleInfo2 articlePageInfo = this.mContent;
        ReaderArticleSheetViewController readerArticleSheetView = this.mController;
        if (readerArticleSheetView != null) {
            readerArticleSheetView.onArticleSelected(articlePageInfo);
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        boolean z;
        String str;
        String str2;
        boolean z2;
        synchronized (this) {
            // Copy-and-clear under the lock keeps bits set by concurrent setters for the next
            // pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ContentLayout.ArticleInfo2 articlePageInfo = this.mContent;
        boolean isEmpty = false;
        // Mask 5 = 4|1: a full refresh or new content.
        if ((j & 5L) != 0) {
            if (articlePageInfo != null) {
                str2 = articlePageInfo.description;
                str = articlePageInfo.title;
            } else {
                str2 = null;
                str = null;
            }
            // z is true when the description is missing, including when there is no content at
            // all.
            z = str2 == null;
            // Bit 16 marks a missing subtitle, bit 8 a present one.
            if ((j & 5) != 0) {
                if (z) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
        } else {
            str2 = null;
            str = null;
            z = false;
        }
        // Bit 8 is set only when this pass read a non-null description, so isEmpty runs only on an
        // actual string.
        if ((j & 8) != 0 && str2 != null) {
            z2 = str2.isEmpty();
        } else {
            z2 = false;
        }
        // Example: description "" gives z false, bit 8 and z2 true, so isEmpty is true. "Intro"
        // gives isEmpty false, and no content gives isEmpty true.
        if ((j & 5) != 0) {
            if (z) {
                isEmpty = true;
            } else {
                isEmpty = z2;
            }
        }
        if ((j & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str);
            TextViewBindingAdapter.setText(this.subtitleView, str2);
            // One flag drives setGoneIfTrue on the subtitle and setVisibleOrGone on the pages and
            // action views.
            BindingAdapters.setGoneIfTrue(this.subtitleView, isEmpty);
            BindingAdapters.setVisibleOrGone(this.pagesView, isEmpty);
            BindingAdapters.setVisibleOrGone(this.actionView, isEmpty);
        }
        if ((4 & j) != 0) {
            // Attached only on a full refresh, because the listener object never changes.
            this.contentLayout.setOnClickListener(this.clickListener);
        }
    }
}
