/*
 * Wraps a LinearLayout container that includes the top-nav layout next to a content frame, and
 * passes its two variables on to the included top-nav binding. It observes no LiveData itself, so
 * it has no local fields and onFieldChange always returns false. setTopNavState sets bit 1 and
 * setActions sets bit 2; executeBindings hands down only the changed values and then runs the
 * child's bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import topnav.TopNavPlatform;
import topnav.TopNavViewModel;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;

public class ContentGateTopNavBinding extends ContentGateFrameBaseBinding {

    /**
     * Three bound views: the container at index 0, the included top nav at 1 and the content frame
     * at 2.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final TopNavBindingBase mboundView1;

    static {
        sIncludes.setIncludes(0, new String[]{"rds_top_nav"}, new int[]{1}, new int[]{LayoutIds.rds_top_nav});
        sViewsWithIds = new SparseIntArray();
        // The frame has an id but no binding expression, so mapBindings finds it through this
        // id-to-index map and places it at index 2.
        sViewsWithIds.put(ViewIds.content_gate_frame, 2);
    }

    public ContentGateTopNavBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ContentGateTopNavBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The 0 means no LiveData slots; array index 2 is the frame and index 0 is the container.
        super(bindingComponent, view, 0, (FrameLayout) objArr[2], (LinearLayout) objArr[0]);
        this.mboundView1 = (TopNavBindingBase) objArr[1];
        setContainedBinding(this.mboundView1);
        this.topNavContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is part of both masks 5 and 6, so a full invalidation passes both values down
            // again.
            this.mDirtyFlags = 4L;
        }
        this.mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 117 and 118 apply only to this binding; the child is driven by direct setter
        // calls, not through setVariable.
        if (117 == variableId) {
            setActions((TopNavPlatform) variable);
        }
        else if (118 == variableId) {
            setTopNavState((TopNavViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object obj, int i) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override // app.databinding.ContentGateFrameBaseBinding
    public void setActions(@Nullable TopNavPlatform actions) {
        this.mActions = actions;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override // app.databinding.ContentGateFrameBaseBinding
    public void setTopNavState(@Nullable TopNavViewModel topNavState) {
        this.mTopNavState = topNavState;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TopNavViewModel topNavState = this.mTopNavState;
        TopNavPlatform actions = this.mActions;
        // Mask 6 is actions bit 2 plus invalidate bit 4, and mask 5 is state bit 1 plus invalidate
        // bit 4. For example, setTopNavState alone leaves mask 1, so only the state is passed
        // down.
        if ((j & 6) != 0) {
            this.mboundView1.setActions(actions);
        }
        if ((5 & j) != 0) {
            this.mboundView1.setTopNavState(topNavState);
        }
        // Brings the child's views up to date in the same pass, because the child's setters only
        // schedule a rebind.
        executeBindingsOn(this.mboundView1);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included top nav still has dirty bits.
        return this.mboundView1.hasPendingBindings();
    }
}
