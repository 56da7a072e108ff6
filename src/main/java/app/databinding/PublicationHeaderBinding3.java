/*
 * Declares the data binding for a publication header. It holds four views fixed at construction
 * and two variables, a navigator kept as gateState and a header view model. The concrete subclass
 * implements their setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;

public abstract class PublicationHeaderBinding3 extends ViewDataBinding {

    protected ContentGateNavigator gateState;
    protected PublicationHeaderViewModel viewModel;
    public final ImageView coverImage;
    public final ConstraintLayout headerContainer;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Each view parameter is assigned to the field of the same name. localFieldCount is the number
     * of observable slots passed to ViewDataBinding.
     */
    protected PublicationHeaderBinding3(Object component, View view, int localFieldCount, ImageView coverImage, TextView titleText, ConstraintLayout headerContainer, TextView subtitleText) {
        super(component, view, localFieldCount);
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.headerContainer = headerContainer;
        this.subtitleText = subtitleText;
    }

    public abstract void setGateState(ContentGateNavigator navigator);

    public abstract void setViewModel(PublicationHeaderViewModel viewModel);
}
