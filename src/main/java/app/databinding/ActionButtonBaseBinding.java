/*
 * Abstract data-binding base for a button layout that holds a text view and an icon view. It
 * declares setters for the bound text and click listener, and keeps their values in the protected
 * fields for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionButtonBaseBinding extends ViewDataBinding {

    public final TextView textView;
    public final ImageView iconView;
    protected String text;
    protected View.OnClickListener clickListener;

    protected ActionButtonBaseBinding(Object obj, View root, int localFieldCount, TextView textView, ImageView iconView) {
        super(obj, root, localFieldCount);
        this.textView = textView;
        this.iconView = iconView;
    }

    public abstract void setText(String str);

    public abstract void setClickListener(View.OnClickListener onClickListener);
}
