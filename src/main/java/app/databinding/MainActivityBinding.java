/*
 * Abstract base binding for the main activity layout that only stores fourteen views handed in by
 * a subclass, among them frames, toolbars, a pager, icons, a progress bar and a Compose host. It
 * declares no variables and no binding logic, so code using it reaches the views through these
 * public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class MainActivityBinding extends ViewDataBinding {
    public final FrameLayout contentFrame;
    public final ProgressBar progressBar;
    public final ImageView closeIcon;
    public final ImageView backIcon;
    public final ViewPager2 pager;
    public final Toolbar toolbar;
    public final ImageView shareIcon;
    public final ImageView searchIcon;
    public final ImageView menuIcon;
    public final FrameLayout overlayFrame;
    public final ComposeView composeView;
    public final FrameLayout bottomFrame;
    public final MaterialToolbar materialToolbar;
    public final AppBarLayout appBar;

    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentFrame
        , ProgressBar progressBar
        , ImageView closeIcon
        , ImageView backIcon
        , ViewPager2 pager
        , Toolbar toolbar
        , ImageView shareIcon
        , ImageView searchIcon
        , ImageView menuIcon
        , FrameLayout overlayFrame
        , ComposeView composeView
        , FrameLayout bottomFrame
        , MaterialToolbar materialToolbar
        , AppBarLayout appBar
        ){
        // Each field is assigned once, here, and is final, so the views are fixed for the life of
        // the binding and must be resolved before this constructor runs.
        super(_bindingComponent, _root, _localFieldCount
        );
        this.contentFrame = contentFrame;
        this.progressBar = progressBar;
        this.closeIcon = closeIcon;
        this.backIcon = backIcon;
        this.pager = pager;
        this.toolbar = toolbar;
        this.shareIcon = shareIcon;
        this.searchIcon = searchIcon;
        this.menuIcon = menuIcon;
        this.overlayFrame = overlayFrame;
        this.composeView = composeView;
        this.bottomFrame = bottomFrame;
        this.materialToolbar = materialToolbar;
        this.appBar = appBar;
    }
}
