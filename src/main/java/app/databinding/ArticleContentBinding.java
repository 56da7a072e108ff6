/*
 * Binds a layout whose three text views are reached through an array of root views and that has no
 * bindable variables. The constructor maps the roots into a three-slot array, hands the views to
 * the base class and calls invalidateAll. executeBindings then only clears the dirty bits, so the
 * views keep whatever text other code puts in them.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ArticleContentBinding extends ArticleContentBindingBase {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	private long dirtyFlags = -1L;

	public ArticleContentBinding(DataBindingComponent bindingComponent, View[] roots) {
		// mapBindings fills three slots from all the roots, and the constructor below reads them
		// by index.
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
	}

	private ArticleContentBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
		// Slot order decides the roles: slot 2 becomes the title view, slot 1 the subtitle view
		// and slot 0 the body view.
		super(bindingComponent, roots[0], 0
				, (TextView) bindings[2]
				, (TextView) bindings[1]
				, (TextView) bindings[0]
		);
		this.titleView.setTag(null);
		this.subtitleView.setTag(null);
		this.bodyView.setTag(null);
		setRootTag(roots);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	/**
	 * Every variable id is rejected, so this returns false and no state changes.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		variableSet = false;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}
}
