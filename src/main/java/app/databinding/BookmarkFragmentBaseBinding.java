package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import bookmark.BookmarkViewModel;
import com.pelmeza.client.reader.ArticleSheetState;

public abstract class BookmarkFragmentBaseBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final PelmezaInputBaseBinding actionBar;
    public final PrimaryButtonBinding saveButton;
    protected ArticleSheetState mArticleSheetState;
    protected BookmarkViewModel mViewModel;
    protected BookmarkFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, PelmezaInputBaseBinding actionBar, PrimaryButtonBinding saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.actionBar = actionBar;
        this.saveButton = saveButton;
    }

    public abstract void setSheetState(ArticleSheetState sheetState);

    public abstract void setViewModel(BookmarkViewModel viewModel);
}
