/*
 * Abstract binding for a layout with a nested scroll view, a radio group and an included toolbar
 * binding, each kept in a final field set once by the constructor. Subclasses supply
 * setClickHandler, and the protected mClickHandler field is there to hold that listener.
 */
package app.databinding;

public abstract class ClickHandlerBinding extends androidx.databinding.ViewDataBinding {
    protected android.view.View.OnClickListener mClickHandler;
    public final androidx.core.widget.NestedScrollView scrollView;
    public final android.widget.RadioGroup radioGroup;
    public final app.databinding.ActionButtonBaseBinding toolbar;
    protected ClickHandlerBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , androidx.core.widget.NestedScrollView scrollView, android.widget.RadioGroup radioGroup, app.databinding.ActionButtonBaseBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.radioGroup = radioGroup;
        this.toolbar = toolbar;
    }
    public abstract void setClickHandler(android.view.View.OnClickListener clickHandler);
}
