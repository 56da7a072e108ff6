/*
 * Declares the typed view references and the ContentActions variable that content-gate bindings
 * share, and leaves it to subclasses to apply that variable to the views. A concrete subclass
 * looks up each view in its layout and passes them to this constructor in a fixed order. It then
 * stores the variable through setContentContext, and its next binding pass reads it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmeza.client.contentgate.ContentContextFragment;

public abstract class ContentContextBinding extends ViewDataBinding {

    public final TextView emptyTitle;
    public final ImageView emptyIcon;
    public final TextView carouselSubtitle;
    public final LinearLayout filterControls;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ComposeView composeView;
    public final FrameLayout contentFrame;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Written only through setContentContext in a subclass and may be null; ContentGateBinding
     * checks for null before each use.
     */
    protected ContentContextFragment.ContentActions contentContext;

    protected ContentContextBinding(Object bindingComponent, View root, int localFieldCount, TextView emptyTitle,
            ImageView emptyIcon, TextView carouselSubtitle, LinearLayout filterControls,
            ConstraintLayout rootLayout, RecyclerView recyclerView, ComposeView composeView, FrameLayout contentFrame,
            SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, root, localFieldCount);
        this.emptyTitle = emptyTitle;
        this.emptyIcon = emptyIcon;
        this.carouselSubtitle = carouselSubtitle;
        this.filterControls = filterControls;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.composeView = composeView;
        this.contentFrame = contentFrame;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Implementations store the value and schedule a rebind; ContentGateBinding also sets its own
     * dirty bit 8 so the context-dependent groups are recomputed.
     */
    public abstract void setContentContext(ContentContextFragment.ContentActions contentContext);

}
