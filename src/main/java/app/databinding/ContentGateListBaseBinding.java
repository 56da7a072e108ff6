/*
 * Holds, for a content-gate list layout, its included top-nav binding and its articles
 * RecyclerView as final fields; it adds no variables of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentGateListBaseBinding extends ViewDataBinding {

    @NonNull
    public final ActionCardBindingBase topNav;

    @NonNull
    public final RecyclerView articlesList;


    /**
     * _localFieldCount goes to ViewDataBinding unchanged; the two references are stored as given.
     */
    protected ContentGateListBaseBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ActionCardBindingBase topNav
        , RecyclerView articlesList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topNav = topNav;
        this.articlesList = articlesList;
    }
}
