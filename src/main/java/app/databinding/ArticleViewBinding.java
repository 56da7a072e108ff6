/*
 * Holds the views of an article layout: a cover image, a title text, and two nested bindings for
 * included action and status layouts. It also has slots for a ReaderContentViewModel2 and a
 * SpreadViewModel, which concrete subclasses set through the abstract setters and bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.spread.SpreadViewModel;
import com.pelmeza.client.reader.ReaderContentViewModel2;

public abstract class ArticleViewBinding extends ViewDataBinding {
    protected ReaderContentViewModel2 readerState;
    public final ImageView coverImage;
    /**
     * A nested ReaderPanelBinding, the type ArticleActionsBinding extends, so the panel keeps its
     * own variables and dirty state.
     */
    public final ReaderPanelBinding actionsInclude;
    public final TextView titleText;
    public final PrimaryButtonBinding statusInclude;
    protected SpreadViewModel viewModel;

    protected ArticleViewBinding(Object bindingComponent, View root, int localFieldCount,
                                 ImageView CoverImage, ReaderPanelBinding ActionsInclude, TextView TitleText,
                                 PrimaryButtonBinding StatusInclude) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = CoverImage;
        this.actionsInclude = ActionsInclude;
        this.titleText = TitleText;
        this.statusInclude = StatusInclude;
    }

    public abstract void setReaderState(ReaderContentViewModel2 readerState);

    public abstract void setViewModel(SpreadViewModel viewModel);
}
