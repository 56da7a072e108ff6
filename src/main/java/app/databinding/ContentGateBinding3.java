/*
 * Base binding for a content gate cell with an icon and a title; it stores the two views and
 * leaves setting the CellViewModel and TrackingData to a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;

public abstract class ContentGateBinding3 extends ViewDataBinding {
    public final ImageView icon;
    /**
     * Null until setContentGate is called.
     */
    protected CellViewModel contentGate;
    protected TrackingData trackingData;
    public final TextView title;

    protected ContentGateBinding3(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    public abstract void setContentGate(CellViewModel contentGate);

    public abstract void setTrackingData(TrackingData trackingData);
}
