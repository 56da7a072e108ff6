/*
 * Holds the design-system input, hint TextView and description TextView of a bookmark-message
 * layout as final fields, together with the @Bindable reader and bookmark view models that a
 * subclass sets through the two abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.bookmark.BookmarkViewModel;
import com.pelmeza.client.reader.ReaderContentViewModel2;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;

public abstract class PelmezaInputBaseBinding extends ViewDataBinding {
    public final PelmezaDesignSystemInput input;
    @Bindable
    protected ReaderContentViewModel2 mReaderViewModel;
    @Bindable
    protected BookmarkViewModel mViewModel;
    public final TextView hintText;
    public final TextView descriptionText;

    public abstract void setReaderViewModel(@Nullable ReaderContentViewModel2 obj);

    public abstract void setViewModel(@Nullable BookmarkViewModel obj);

    /**
     * The views are taken in the order input, hint, description; BookmarkMessageBinding supplies
     * them from array positions 3, 2 and 1.
     */
    protected PelmezaInputBaseBinding(Object obj, View view, int i, PelmezaDesignSystemInput pelmezaDesignSystemInput, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.input = pelmezaDesignSystemInput;
        this.hintText = textView;
        this.descriptionText = textView2;
    }
}
