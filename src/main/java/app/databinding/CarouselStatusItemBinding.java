/*
 * Declares the data-binding contract for a carousel status cell. It holds three view references
 * fixed at construction and three variables: two LiveData sources and a retry Runnable, which the
 * concrete subclass observes and applies to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

public abstract class CarouselStatusItemBinding extends ViewDataBinding {

    protected LiveData progressData;
    protected LiveData stateData;
    protected Runnable retryAction;
    public final TextView bodyText;
    public final ImageView iconImage;
    public final TextView titleText;

    /**
     * i is passed to ViewDataBinding as the count of observable local fields.
     */
    protected CarouselStatusItemBinding(Object obj, View view, int i, TextView textView, ImageView imageView, TextView textView2) {
        super(obj, view, i);
        this.bodyText = textView;
        this.iconImage = imageView;
        this.titleText = textView2;
    }

    public abstract void setProgressData(LiveData liveData);

    public abstract void setRetryAction(Runnable runnable);

    public abstract void setStateData(LiveData liveData);
}
