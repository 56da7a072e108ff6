/*
 * Holds the three text views of the article content layout and inflates that layout. Both inflate
 * overloads end in inflateInternal with LayoutIds.article_content_view, and the three-argument
 * form passes a null component. The result is cast to this base type, so callers get the views
 * while the concrete subclass does the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.LayoutIds;

public abstract class ArticleContentBindingBase extends ViewDataBinding {

	public final TextView titleView;
	public final TextView subtitleView;
	public final TextView bodyView;

	/**
	 * localFieldCount is the number of observable slots the subclass may register with the base
	 * class.
	 */
	protected ArticleContentBindingBase(Object bindingComponent, View root, int localFieldCount, TextView titleView, TextView subtitleView, TextView bodyView) {
		super(bindingComponent, root, localFieldCount);
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.bodyView = bodyView;
	}

	public static ArticleContentBindingBase inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
		DataBindingUtil.getDefaultComponent();
		return inflate(inflater, container, attachToParent, null);
	}

	public static ArticleContentBindingBase inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object component) {
		return (ArticleContentBindingBase) ViewDataBinding.inflateInternal(inflater, LayoutIds.article_content_view, container, attachToParent, component);
	}
}
