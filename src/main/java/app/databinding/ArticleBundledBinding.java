/*
 * Binds the bundled-article layout, whose root is a frame holding a container, a nested scroll
 * view, a web view and a loading text. The constructor maps the view tree into a five-slot array,
 * passes slots 1 to 4 to the parent binding's view fields, keeps slot 0 as its own root and then
 * marks itself dirty. With no variables and no observed fields, executeBindings reacts only to the
 * bit set by invalidateAll, and it then applies the two bottom-padding adapters to the container.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.articles.shared.ArticleWebView;

public class ArticleBundledBinding extends ArticleFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray tmp = new SparseIntArray();
        // Slots 2 to 4 are found by these view ids, while slots 0 and 1 (the root and the
        // container) are the views whose tags the constructor clears.
        tmp.put(ViewIds.bundled_article_nested_scroll_view, 2);
        tmp.put(ViewIds.bundled_article_web_view_loading_text, 3);
        tmp.put(ViewIds.bundled_article_web_view, 4);
        sViewsWithIds = tmp;
    }
    // views
    @NonNull
    private final FrameLayout mRootView;

    public ArticleBundledBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ArticleBundledBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1],
            (NestedScrollView) bindings[2], (ArticleWebView) bindings[4], (TextView) bindings[3]
        );
        // mapBindings located the bound views through their tags, so each tag is reset to null
        // once its view is stored.
        container.setTag(null);
        mRootView = (FrameLayout) bindings[0];
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole layout, so plain assignment loses nothing.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This layout accepts no variable id, so every call returns false.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a rebind requested while this runs
            // sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdapters.setToolbarBottomPadding(this.container, null);
            BindingAdapters.setMiniPlayerBottomPadding(this.container, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
