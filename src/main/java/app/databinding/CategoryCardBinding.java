/*
 * Declares the typed view handles and bindable variables for a category card: an image view, a
 * title view and four nullable inputs (opacity, tracking data, cell size and card model) that a
 * concrete subclass stores and turns into view updates.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.CellViewModel;

public abstract class CategoryCardBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView titleView;
    /**
     * Each field holds the last value passed to the matching setter, possibly null; the subclass
     * reads these fields when it rebinds the views or handles a click.
     */
    protected Float mOpacity;
    protected TrackingData mTrackingData;
    protected CellAdapter.CellSize mCellState;
    protected CellViewModel mCard;

    protected CategoryCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
    }
    public abstract void setOpacity(@Nullable Float Opacity);

    public abstract void setTrackingData(@Nullable TrackingData TrackingData);

    public abstract void setCellState(@Nullable CellAdapter.CellSize CellState);

    public abstract void setCard(@Nullable CellViewModel Card);
}
