/*
 * Abstract base binding that exposes an icon ImageView and a title TextView as public fields, set
 * from subclass constructors and passed with the rest to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTitleBindingBase extends ViewDataBinding {

    public final ImageView icon;
    public final TextView title;

    protected ImageTitleBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
    }
}
