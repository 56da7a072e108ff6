/*
 * Binds the article reader screen's views to the fields of MainActivityBinding. The binding has no
 * data variables. The static table pairs each view id with a slot in the bindings array. The
 * public constructor builds that array from the root, and the private constructor casts each slot
 * into the superclass constructor. The dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class ArticleReaderBinding extends MainActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes cast in the private constructor. Slot 0 is left
        // for the root, which the constructor casts as the overlay FrameLayout.
        sViewsWithIds.put(com.pelmeza.client.ViewIds.article_reader_layout, 1);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.article_reader_view_pager, 2);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.top_toolbar_layout, 3);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.top_toolbar, 4);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.article_reader_progressbar, 5);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.bottom_toolbar, 6);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.reader_mini_audio_player_container, 7);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.reader_mini_audio_player, 8);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.article_reader_settings, 9);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.read_magazine_image, 10);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.article_reader_share, 11);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.previous_article_button, 12);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.next_article_button, 13);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true until the first
     * executeBindings. With no variables, any non-zero value just means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public ArticleReaderBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 14 covers the root at slot 0 plus the thirteen ids mapped above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ArticleReaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange never has a field
        // to report.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ProgressBar) bindings[5]
            , (ImageView) bindings[9]
            , (ImageView) bindings[11]
            , (ViewPager2) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (ImageView) bindings[13]
            , (ImageView) bindings[12]
            , (ImageView) bindings[10]
            , (FrameLayout) bindings[0]
            , (androidx.compose.ui.platform.ComposeView) bindings[8]
            , (FrameLayout) bindings[7]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            );
        this.overlayFrame.setTag(null);
        // Stores this binding on the root view so the data binding library can find it from the
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later rather than running it here.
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
        // No variable is accepted: every id returns false.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push to the views; clearing the flag is what stops
        // hasPendingBindings from returning true.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
