/*
 * Abstract base for content gate section layouts that exposes five views and keeps a section
 * model, a click navigator and tracking data in protected fields for subclasses to fill through
 * the three abstract setters; PodcastPromoBinding reads all three when its root is clicked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;

public abstract class ContentGateSectionBinding4 extends ViewDataBinding {

    public final TextView releaseDateText;

    public final RelativeLayout promoContainer;

    public final ImageView promoImage;

    public final TextView promoName;

    public final LinearLayout sectionHeader;

    /**
     * The constructor leaves these null; subclass setters fill them, and the binding pass and
     * click handling read them.
     */
    protected CellViewModel section;
    protected ContentGateNavigator promoClickHandler;
    protected TrackingData trackingData;

    protected ContentGateSectionBinding4(final Object bindingComponent, final View root,
        final int localFieldCount, final TextView releaseDateText, final RelativeLayout promoContainer,
         final ImageView promoImage,
        final TextView promoName, final LinearLayout sectionHeader) {
        super(bindingComponent, root, localFieldCount);
        this.releaseDateText = releaseDateText;
        this.promoContainer = promoContainer;
        this.promoImage = promoImage;
        this.promoName = promoName;
        this.sectionHeader = sectionHeader;
    }

    public abstract void setSection(CellViewModel section);

    public abstract void setPromoHandler(ContentGateNavigator promoHandler);

    public abstract void setTrackingData(TrackingData trackingData);
}
