package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.pelmeza.client.R;
import com.pelmeza.client.articles.ArticleSettingsViewModel;
import com.pelmeza.client.articles.ArticleViewModel;

/**
 * The article reader layout's (activity_article_reader) binding: looks its views up by id; the top tool bar
 * is its {@code toolbar}, the progress bar its {@code loadingLayout}.
 */
public class ReaderLayoutBindingImpl extends ReaderLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.article_reader_layout, 1);
        sViewsWithIds.put(R.id.article_reader_view_pager, 2);
        sViewsWithIds.put(R.id.top_toolbar_layout, 3);
        sViewsWithIds.put(R.id.top_toolbar, 4);
        sViewsWithIds.put(R.id.article_reader_progressbar, 5);
        sViewsWithIds.put(R.id.bottom_toolbar, 6);
        sViewsWithIds.put(R.id.article_reader_settings, 7);
        sViewsWithIds.put(R.id.article_reader_share, 8);
        sViewsWithIds.put(R.id.previous_article_button, 9);
        sViewsWithIds.put(R.id.next_article_button, 10);
    }

    private long mDirtyFlags = -1L;

    public ReaderLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ReaderLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[1],
                (ViewPager2) bindings[2],
                (AppBarLayout) bindings[3],
                (Toolbar) bindings[4],
                (Toolbar) bindings[6],
                (ImageView) bindings[7],
                (ImageView) bindings[8],
                (ImageView) bindings[9],
                (ImageView) bindings[10],
                (View) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variable instanceof ArticleSettingsViewModel) {
            setSettingsViewModel((ArticleSettingsViewModel) variable);
            return true;
        }
        if (variable instanceof ArticleViewModel) {
            setViewModel((ArticleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSettingsViewModel(@Nullable ArticleSettingsViewModel settingsViewModel) {
        this.mSettingsViewModel = settingsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ArticleViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
