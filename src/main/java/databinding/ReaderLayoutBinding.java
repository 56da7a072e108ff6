package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.pelmeza.client.articles.ArticleSettingsViewModel;
import com.pelmeza.client.articles.ArticleViewModel;

/**
 * Binding of the bundled article reader's layout: the article pager, its top and bottom tool bars and
 * the loading overlay.
 */
public abstract class ReaderLayoutBinding extends ViewDataBinding {

    public final FrameLayout articleReaderLayout;
    public final ViewPager2 articleReaderViewPager;
    public final AppBarLayout topToolbarLayout;
    public final Toolbar toolbar;
    public final Toolbar bottomToolbar;
    public final ImageView articleReaderSettings;
    public final ImageView articleReaderShare;
    public final ImageView previousArticleButton;
    public final ImageView nextArticleButton;
    public final View loadingLayout;

    @Nullable
    protected ArticleSettingsViewModel mSettingsViewModel;
    @Nullable
    protected ArticleViewModel mViewModel;

    protected ReaderLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout articleReaderLayout, ViewPager2 articleReaderViewPager, AppBarLayout topToolbarLayout,
            Toolbar toolbar, Toolbar bottomToolbar, ImageView articleReaderSettings, ImageView articleReaderShare,
            ImageView previousArticleButton, ImageView nextArticleButton, View loadingLayout) {
        super(bindingComponent, root, localFieldCount);
        this.articleReaderLayout = articleReaderLayout;
        this.articleReaderViewPager = articleReaderViewPager;
        this.topToolbarLayout = topToolbarLayout;
        this.toolbar = toolbar;
        this.bottomToolbar = bottomToolbar;
        this.articleReaderSettings = articleReaderSettings;
        this.articleReaderShare = articleReaderShare;
        this.previousArticleButton = previousArticleButton;
        this.nextArticleButton = nextArticleButton;
        this.loadingLayout = loadingLayout;
    }

    public abstract void setSettingsViewModel(@Nullable ArticleSettingsViewModel settingsViewModel);

    @Nullable
    public ArticleSettingsViewModel getSettingsViewModel() {
        return mSettingsViewModel;
    }

    public abstract void setViewModel(@Nullable ArticleViewModel viewModel);

    @Nullable
    public ArticleViewModel getViewModel() {
        return mViewModel;
    }
}
