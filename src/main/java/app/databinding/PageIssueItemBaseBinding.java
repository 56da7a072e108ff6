/*
 * Abstract base for an issue-grid cell binding that keeps four view references and three variable
 * slots: the cell view model, the tracking data and the layout metrics. Each setter is abstract,
 * so the concrete binding decides how a change is recorded and when the views are refreshed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.GridCellLayoutMetrics;

public abstract class PageIssueItemBaseBinding extends ViewDataBinding {
    public final TextView highlightView;
    public final ImageView coverView;
    public final TextView publishDateView;
    public final TextView titleView;
    protected CellViewModel mViewModel;
    protected TrackingData mTrackingData;
    protected GridCellLayoutMetrics mLayoutMetrics;
    /**
     * Each view reference is final and assigned once here; none is checked for null.
     */
    protected PageIssueItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView highlightView, ImageView coverView, TextView publishDateView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.highlightView = highlightView;
        this.coverView = coverView;
        this.publishDateView = publishDateView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(CellViewModel viewModel);

    public abstract void setTrackingData(TrackingData trackingData);

    public abstract void setLayoutMetrics(GridCellLayoutMetrics layoutMetrics);
}
