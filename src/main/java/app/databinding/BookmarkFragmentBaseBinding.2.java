package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.bookmark.BookmarkViewModel;

import com.pelmeza.client.reader.ReaderContentViewModel2;

public abstract class BookmarkFragmentBaseBinding extends ViewDataBinding {

    protected ReaderContentViewModel2 controller;
    public final TextView closeButton;
    public final ImageView imageView;
    public final PelmezaInputBaseBinding commonContent;
    public final TextView titleView;
    public final PrimaryButtonBinding actionButton;
    protected BookmarkViewModel item;

    protected BookmarkFragmentBaseBinding(Object obj, View root, int localFieldCount, TextView textView, ImageView imgView, PelmezaInputBaseBinding pelmezaInputBaseBinding, TextView textView2, PrimaryButtonBinding primaryButtonBind) {
        super(obj, root, localFieldCount);
        this.closeButton = textView;
        this.imageView = imgView;
        this.commonContent = pelmezaInputBaseBinding;
        this.titleView = textView2;
        this.actionButton = primaryButtonBind;
    }

    public abstract void setItem(BookmarkViewModel bookmarkViewModel);

    public abstract void setController(ReaderContentViewModel2 readerContentViewModel2);
}
