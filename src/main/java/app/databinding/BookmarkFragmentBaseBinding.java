/*
 * Abstract data-binding base for a bookmark screen that holds view references and variable slots
 * for two different layout shapes. Which views are filled depends on the constructor a subclass
 * calls. The setters here do nothing, so a subclass must override each one it needs, as
 * BookmarkFragmentBinding does for the view model and sheet state.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.bookmark.BookmarkViewModel;
import com.pelmeza.client.reader.ArticleSheetState;

import com.pelmeza.client.reader.ReaderContentViewModel2;

public abstract class BookmarkFragmentBaseBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final PelmezaInputBaseBinding actionBar;
    public final PrimaryButtonBinding saveButton;
    protected ArticleSheetState mArticleSheetState;
    protected BookmarkViewModel mViewModel;

    protected ReaderContentViewModel2 controller;
    public final TextView closeButton;
    public final PelmezaInputBaseBinding commonContent;
    public final TextView titleView;
    public final PrimaryButtonBinding actionButton;
    protected app.bookmark.BookmarkViewModel item;

    /**
     * Used by the shape with an image, action bar and save button. The four views of the other
     * shape are set to null, so code reaching them through this type must check for null first.
     */
    protected BookmarkFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, PelmezaInputBaseBinding actionBar, PrimaryButtonBinding saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.actionBar = actionBar;
        this.saveButton = saveButton;
        this.closeButton = null;
        this.commonContent = null;
        this.titleView = null;
        this.actionButton = null;
    }

    /**
     * Mirror of the first constructor: it fills the close button, image, common content, title and
     * action button, and leaves actionBar and saveButton null.
     */
    protected BookmarkFragmentBaseBinding(Object obj, View root, int localFieldCount, TextView textView, ImageView imgView, PelmezaInputBaseBinding pelmezaInputBaseBinding, TextView textView2, PrimaryButtonBinding primaryButtonBind) {
        super(obj, root, localFieldCount);
        this.closeButton = textView;
        this.imageView = imgView;
        this.commonContent = pelmezaInputBaseBinding;
        this.titleView = textView2;
        this.actionButton = primaryButtonBind;
        this.actionBar = null;
        this.saveButton = null;
    }

    /**
     * The hooks from here down are empty and store nothing, so a call on a subclass that does not
     * override one is ignored.
     */
    public void setSheetState(ArticleSheetState sheetState) {
    }

    public void setViewModel(BookmarkViewModel viewModel) {
    }

    public void setItem(app.bookmark.BookmarkViewModel bookmarkViewModel) {
    }

    public void setController(ReaderContentViewModel2 readerContentViewModel2) {
    }
}
