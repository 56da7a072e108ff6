/*
 * Abstract base binding that holds a RecyclerView and an included footer binding of type
 * ActionCardBindingBase, both resolved by a subclass and exposed as public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ActionCardBindingBase footer;

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , ActionCardBindingBase footer
        ){
        super(_bindingComponent, _root, _localFieldCount
        );
        this.recyclerView = recyclerView;
        this.footer = footer;
    }
}
