/*
 * Abstract binding for a profile layout. The constructor receives a recycler view, an avatar
 * image, a divider, a title text and an included primary button binding, and keeps them in final
 * fields for callers. A protected field holds the view model, which subclasses assign in
 * setViewModel and getViewModel reads back.
 */
package app.databinding;

public abstract class ProfileBinding extends androidx.databinding.ViewDataBinding {
    protected com.pelmeza.client.viewmodel.ProfileViewModel viewModel;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.ImageView avatarView;
    public final android.view.View divider;
    public final PrimaryButtonBinding headerBinding;
    public final android.widget.TextView titleText;
    protected ProfileBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.ImageView avatarView, android.view.View divider, PrimaryButtonBinding headerBinding, android.widget.TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.avatarView = avatarView;
        this.divider = divider;
        this.headerBinding = headerBinding;
        this.titleText = titleText;
    }
    public abstract void setViewModel(com.pelmeza.client.viewmodel.ProfileViewModel viewModel);
    /**
     * Returns whatever the field holds, which is null until something assigns it.
     */
    public com.pelmeza.client.viewmodel.ProfileViewModel getViewModel() {
        return viewModel;
    }
}
