/*
 * Abstract base for a layout with title, subtitle and instruction texts, a close image, and two
 * included bindings: a reader panel and a primary button. Subclasses bind two variables through
 * the abstract setters, a reader content state and a spread view model. The constructor only
 * stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SpreadFragmentBinding2 extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView closeButton;
    /**
     * Included layouts are held as their own bindings, so their variables are set on these objects
     * rather than on plain views.
     */
    @NonNull
    public final ReaderPanelBinding commonContent;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView instructionText;
    @NonNull
    public final PrimaryButtonBinding saveButton;
    // variables
    protected com.pelmeza.client.reader.ReaderContentViewModel2 mReaderState;
    protected app.spread.SpreadViewModel mViewModel;

    protected SpreadFragmentBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView closeButton
        , ReaderPanelBinding commonContent
        , TextView subtitleText
        , TextView instructionText
        , PrimaryButtonBinding saveButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // A subclass may pass null for views its layout lacks; SpreadFragmentBindingImpl passes
        // null for titleText and subtitleText.
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.commonContent = commonContent;
        this.subtitleText = subtitleText;
        this.instructionText = instructionText;
        this.saveButton = saveButton;
    }

    public abstract void setReaderState(@Nullable com.pelmeza.client.reader.ReaderContentViewModel2 readerState);
    public abstract void setViewModel(@Nullable app.spread.SpreadViewModel viewModel);
}
