/*
 * Holds the views of a reader article sheet (content frame, close button, articles list, handle)
 * as final fields, with the @Bindable sheet controller and reader view model. setController and
 * setViewModel are plain aliases that pass their argument to the abstract
 * setArticleSheetController and setReaderViewModel, which a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.reader.ReaderArticleSheetViewController;
import com.pelmeza.client.reader.ReaderContentViewModel;

public abstract class ReaderArticleSheetBaseBinding extends ViewDataBinding {

    @Bindable
    protected ReaderArticleSheetViewController mArticleSheetController;
    @Bindable
    protected ReaderContentViewModel mReaderViewModel;

    public final FrameLayout contentFrame;
    public final ImageButton closeButton;
    public final RecyclerView articlesList;
    public final View handle;

    /**
     * Delegates only; whatever setArticleSheetController does also happens here.
     */
    public void setController(@Nullable ReaderArticleSheetViewController controller) {
        setArticleSheetController(controller);
    }

    /**
     * Delegates only, to setReaderViewModel.
     */
    public void setViewModel(@Nullable ReaderContentViewModel viewModel) {
        setReaderViewModel(viewModel);
    }

    public abstract void setArticleSheetController(@Nullable ReaderArticleSheetViewController articleSheetController);

    public abstract void setReaderViewModel(@Nullable ReaderContentViewModel readerViewModel);

    /**
     * i is passed to ViewDataBinding as the local field count; the four views are stored as given.
     */
    protected ReaderArticleSheetBaseBinding(
        Object obj,
        View root,
        int i,
        FrameLayout contentFrame,
        ImageButton closeButton,
        RecyclerView articlesList,
        View handle
    ) {
        super(obj, root, i);
        this.contentFrame = contentFrame;
        this.closeButton = closeButton;
        this.articlesList = articlesList;
        this.handle = handle;
    }
}
