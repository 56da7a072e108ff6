/*
 * Declares the views and variables of the read-next header section, which are a divider, two
 * buttons and a title fed by a read-next item model and an activity, and inflates that layout.
 * Both inflate overloads end in ViewDataBinding.inflateInternal with this section's layout id, and
 * the cast narrows the returned binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.contentgate.ReadNextHeaderViewHolder;

public abstract class ReadNextHeaderSectionBinding extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final TextView titleView;
    /**
     * Holds the model passed to setNextHeader; the subclass reads it both when it binds the views
     * and when a button is clicked.
     */
    protected ReadNextHeaderViewHolder.ReadNextItem mNextHeaderModel;
    /**
     * Holds the AppCompatActivity passed to setDialog; the subclass uses it only in the share
     * click.
     */
    protected androidx.appcompat.app.AppCompatActivity mDialog;

    protected ReadNextHeaderSectionBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.view.View divider
        , android.widget.Button shareButton
        , android.widget.Button closeButton
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.shareButton = shareButton;
        this.closeButton = closeButton;
        this.titleView = titleView;
    }
    public abstract void setNextHeader(@Nullable ReadNextHeaderViewHolder.ReadNextItem NextHeader);

    public abstract void setDialog(@Nullable androidx.appcompat.app.AppCompatActivity Dialog);

    @NonNull
    public static ReadNextHeaderSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // This overload forwards with a null component argument.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static ReadNextHeaderSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds as long as the layout's binding class extends this type.
        return (ReadNextHeaderSectionBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.content_gate_read_next_header_section_layout, root, attachToRoot, component);
    }
}
