/*
 * Binds a list row with an icon, a title, a subtitle and a container background. Each setter
 * stores its value, sets a dirty bit and requests a rebind. executeBindings snapshots and clears
 * the bits and updates only the views whose mask matches, and an empty title hides its text view.
 * Variable ids 80, 81 and 82 reach the same setters through setVariable.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public class SimpleTextItemBinding extends TitledItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * 0x1 marks the icon, 0x4 the title, 0x8 the subtitle and 0x10 a full rebind. The background
     * is refreshed under mask 0x12.
     */
    private long dirtyFlags = -1L;

    @Override
    public void setIconRes(Integer iconRes) {
        this.iconResId = iconRes;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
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

    /**
     * 0x10 is in every mask in executeBindings, so a full rebind updates all four views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public SimpleTextItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SimpleTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the container root, slot 1 the icon, slot 2 the subtitle text and slot 3 the
        // title text.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[2]
        );
        this.titleText.setTag(null);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Unknown ids return false. A value of the wrong type under a known id makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (81 == variableId) {
            setIconRes((Integer) variable);
        }
        else if (80 == variableId) {
            setTitle((String) variable);
        }
        else if (82 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the bits under the lock, so a setter called during the pass triggers
     * another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Integer iconRes = this.iconResId;
        Integer backgroundRes = this.backgroundRes;
        String title = this.title;
        String subtitle = this.subtitle;
        int titleVisibility = 0;
        // A null icon or background id unboxes to 0 before it is applied.
        int iconResId = (dirtyFlags & 0x11L) != 0L ? ViewDataBinding.safeUnbox(iconRes) : 0;
        int backgroundResId = (dirtyFlags & 0x12L) != 0L ? ViewDataBinding.safeUnbox(backgroundRes) : 0;
        long titleFlags = dirtyFlags & 0x14L;
        if (titleFlags != 0L) {
            // TextUtils.isEmpty treats null and an empty string alike, so either hides the title.
            // Any other text leaves visibility at 0, which is View.VISIBLE.
            boolean isEmpty = TextUtils.isEmpty(title);
            if (titleFlags != 0L) {
                dirtyFlags |= isEmpty ? 64L : 32L;
            }
            // an empty title hides its view
            if (isEmpty) {
                titleVisibility = View.GONE;
            }
        }
        long subtitleFlags = dirtyFlags & 0x18L;
        // Text and visibility are set together, so a title that goes from empty to non-empty
        // becomes visible again.
        if ((0x14L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
            this.titleText.setVisibility(titleVisibility);
        }
        if ((0x11L & dirtyFlags) != 0L) {
            this.icon.setImageResource(iconResId);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            this.container.setBackgroundResource(backgroundResId);
        }
        // The subtitle text is set as given; its visibility never changes, even when it is empty.
        if (subtitleFlags != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }
}
