/*
 * Abstract binding whose layout exposes one title text view. Its two protected fields hold a
 * content gate cell model and tracking data, which subclasses store through the two abstract
 * setters.
 */
package app.databinding;

public abstract class ContentGateBinding2 extends androidx.databinding.ViewDataBinding {
    protected com.pelmeza.client.contentgate.CellViewModel mContentGateModel;
    protected com.pelmeza.client.TrackingData mTrackingData;
    public final android.widget.TextView title;
    protected ContentGateBinding2(Object bindingComponent, android.view.View root, int localFieldCount
        , android.widget.TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }
    public abstract void setContentGateModel(com.pelmeza.client.contentgate.CellViewModel contentGateModel);
    public abstract void setTrackingData(com.pelmeza.client.TrackingData trackingData);
}
