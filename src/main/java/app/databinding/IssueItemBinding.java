/*
 * Declares the data-binding contract for an issue card. It holds nine view references fixed at
 * construction and four variables: a cell view model, decoration state, layout metrics and
 * tracking data. The concrete subclass implements their setters to mark what needs rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellLayoutMetrics;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.FakeIssueTopView;
import com.pelmeza.client.viewmodel.ItemDecorationState;

public abstract class IssueItemBinding extends ViewDataBinding {

    protected CellViewModel contentGate;
    protected ItemDecorationState issueViewModel;
    protected CellLayoutMetrics layoutMetrics;
    protected TrackingData tracking;
    public final ConstraintLayout cardLayout;
    public final ImageView coverImage;
    public final TextView dateText;
    public final FakeIssueTopView frontIssueView;
    public final FakeIssueTopView backIssueView;
    public final ImageView favouriteButton;
    public final FrameLayout ribbonFrame;
    public final ImageView overlayImage;
    public final TextView titleText;

    /**
     * Parameters are positional and not in field order. frontLayout and backLayout fill
     * frontIssueView and backIssueView, and frameLayout fills ribbonFrame, so a subclass must pass
     * views in exactly this sequence. i is the observable local-field count given to
     * ViewDataBinding.
     */
    protected IssueItemBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView, FakeIssueTopView frontLayout, FakeIssueTopView backLayout, ImageView imageView2, TextView textView, ImageView imageView3, TextView textView2, FrameLayout frameLayout) {
        super(obj, view, i);
        this.cardLayout = constraintLayout;
        this.coverImage = imageView;
        this.frontIssueView = frontLayout;
        this.backIssueView = backLayout;
        this.overlayImage = imageView2;
        this.titleText = textView;
        this.favouriteButton = imageView3;
        this.dateText = textView2;
        this.ribbonFrame = frameLayout;
    }

    public abstract void setContentGate(CellViewModel cellViewModel);

    public abstract void setIssueViewModel(ItemDecorationState itemDecorationState);

    public abstract void setLayoutMetrics(CellLayoutMetrics layoutMetrics);

    public abstract void setTracking(TrackingData trackingData);
}
