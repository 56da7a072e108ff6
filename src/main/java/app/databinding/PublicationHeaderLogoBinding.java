/*
 * Abstract binding for the publication header logo layout that exposes its label and logo views.
 * The static inflate methods inflate that layout through the data binding library and cast the
 * result to this type. The library's own layout-to-binding lookup decides which subclass actually
 * comes back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.LayoutIds;

public abstract class PublicationHeaderLogoBinding extends ViewDataBinding {

    // views
    public final TextView mLabel;
    @NonNull
    public final ImageView mLogo;

    protected PublicationHeaderLogoBinding(Object bindingComponent, View root, int localFieldCount, TextView label, ImageView logo) {
        super(bindingComponent, root, localFieldCount);
        mLabel = label;
        mLogo = logo;
    }
    @NonNull
    public static PublicationHeaderLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is fetched and discarded, and the overload below then runs with a
        // null component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static PublicationHeaderLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast expects the layout id to resolve to a subclass of this binding; any other
        // mapping throws ClassCastException here.
        return (PublicationHeaderLogoBinding) ViewDataBinding.inflateInternal(
            inflater,
            LayoutIds.publication_header_logo_view,
            root,
            attachToRoot,
            bindingComponent
        );
    }
}
