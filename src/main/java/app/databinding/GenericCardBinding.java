/*
 * Abstract base for the generic-card binding: it holds the card's text view and two variables, the
 * card view model and the tracking data, and leaves the setters to a subclass that stores them and
 * schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;

public abstract class GenericCardBinding extends ViewDataBinding {

    // views
    public final TextView mTextView;

    protected GenericCardBinding(Object bindingComponent, View root, int localFieldCount, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        mTextView = textView;
    }
    protected CellViewModel mCard;
    protected TrackingData mTrackingData;
    public abstract void setCard(@Nullable CellViewModel card);
    public abstract void setTrackingData(@Nullable TrackingData trackingData);
}
