/*
 * Gives typed access to the bundled article layout and inflates it. The short inflate overload
 * delegates to the long one with a null binding component. The long one has
 * ViewDataBinding.inflateInternal inflate the layout id under the given parent and returns the
 * result cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.articles.shared.ArticleWebView;

/**
 * Layout binding for the bundled article fragment
 */
public abstract class ArticleFragmentBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final NestedScrollView scrollView;
    public final ArticleWebView articleWebView;
    public final TextView title;

    protected ArticleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout container, NestedScrollView scrollView,
                                     ArticleWebView articleWebView, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.scrollView = scrollView;
        this.articleWebView = articleWebView;
        this.title = title;
    }

    public static ArticleFragmentBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        // The returned default component is not used; the call below passes null instead.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ArticleFragmentBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if the binding created for this layout id is an
        // ArticleFragmentBinding. Otherwise a ClassCastException is thrown.
        return (ArticleFragmentBinding) inflateInternal(inflater, LayoutIds.fragment_bundled_article, root, attachToRoot, bindingComponent);
    }
}
