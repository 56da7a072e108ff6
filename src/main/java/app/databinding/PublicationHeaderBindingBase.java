package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;

/** Binding of layout content_gate_publication_header_section_layout (implemented by {@link PublicationHeaderBinding}). */
public abstract class PublicationHeaderBindingBase extends ViewDataBinding {
    public final TextView closeButton;
    public final LinearLayout container;
    public final TextView descriptionText;
    protected ContentGateNavigator presenter;
    protected PublicationHeaderViewModel viewModel;

    protected PublicationHeaderBindingBase(Object bindingComponent, View root, int localFieldCount,
                                           TextView closeButton, LinearLayout container, TextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.container = container;
        this.descriptionText = descriptionText;
    }

    @Nullable
    public PublicationHeaderViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setPresenter(@Nullable ContentGateNavigator presenter);

    public abstract void setViewModel(@Nullable PublicationHeaderViewModel viewModel);
}
