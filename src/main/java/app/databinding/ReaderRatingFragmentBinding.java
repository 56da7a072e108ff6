package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.reader.rating.ReaderRatingViewModel;

/**
 * Binding of the reader rating bottom sheet (reader_rating_fragment): close button, title, thumbs,
 * negative text and the rate button.
 */
public abstract class ReaderRatingFragmentBinding extends ViewDataBinding {

    public final ImageView ratingIcon;
    public final TextView negativeText;
    public final PrimaryButtonBinding includedButton;
    public final ImageButton thumbDown;
    public final ImageButton thumbUp;
    public final ConstraintLayout thumbsLayout;
    public final TextView titleText;

    @Nullable
    protected ReaderRatingViewModel mModel;

    protected ReaderRatingFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ratingIcon, TextView negativeText, PrimaryButtonBinding includedButton,
            ImageButton thumbDown, ImageButton thumbUp, ConstraintLayout thumbsLayout, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.ratingIcon = ratingIcon;
        this.negativeText = negativeText;
        this.includedButton = includedButton;
        this.thumbDown = thumbDown;
        this.thumbUp = thumbUp;
        this.thumbsLayout = thumbsLayout;
        this.titleText = titleText;
    }

    public abstract void setModel(@Nullable ReaderRatingViewModel model);

    /** The view model, under the name the fragment binds it by. */
    public void setViewModel(@Nullable ReaderRatingViewModel viewModel) {
        setModel(viewModel);
    }

    @Nullable
    public ReaderRatingViewModel getViewModel() {
        return mModel;
    }

    public ImageView getCloseButton() {
        return ratingIcon;
    }

    public ImageButton getThumbsUpButton() {
        return thumbUp;
    }

    public ImageButton getThumbsDownButton() {
        return thumbDown;
    }

    public PrimaryButtonBinding getRateButton() {
        return includedButton;
    }
}
