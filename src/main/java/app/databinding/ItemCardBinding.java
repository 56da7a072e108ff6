/*
 * Abstract base for an item card binding. It holds the image and title views a subclass resolves,
 * and four variables: the cell view model, section index, row position and tracking data. Each
 * variable is set through an abstract setter.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;

public abstract class ItemCardBinding extends ViewDataBinding {
    protected CellViewModel mItem;
    protected int mSectionIndex;
    protected int mRowPosition;
    protected TrackingData mTracking;

    public final ImageView image;
    public final TextView title;

    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , TextView title
        ){
        super(_bindingComponent, _root, _localFieldCount
        );
        this.image = image;
        this.title = title;
    }

    public abstract void setItem(CellViewModel item);
    public abstract void setSectionIndex(int sectionIndex);
    public abstract void setTracking(TrackingData tracking);
    public abstract void setRowPosition(int rowPosition);
}
