/*
 * Binds the read-next screen, whose only bound content is an included top navigation layout. Two
 * setters store a TopNavPlatform and a TopNavViewModel and set dirty bits. executeBindings
 * forwards each changed value to the included binding and then always runs that binding's own
 * pass. Pending state, invalidation and the lifecycle owner are all passed on to the included
 * binding, so parent and child refresh together.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import topnav.TopNavPlatform;
import topnav.TopNavViewModel;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;

public class ReadNextBinding extends ReadNextBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: slot 0 is the root, the included top nav goes to slot 1, and the buttons row
        // and content gate frame are found by id into slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"rds_top_nav"}, new int[]{1}, new int[]{LayoutIds.rds_top_nav});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.read_next_buttons, 2);
        sViewsWithIds.put(ViewIds.content_gate_frame, 3);
    }
    /**
     * 0x1 marks the handler, 0x2 the view model and 0x4 a full rebind.
     */
    private long mDirtyFlags = -1L;
    private final TopNavBindingBase topNavBinding;

    public ReadNextBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setReadNextViewModel(TopNavPlatform readNextViewModel) {
        this.readNextViewModel = readNextViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override
    public void setReadNextHandler(TopNavViewModel readNextHandler) {
        this.readNextHandler = readNextHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is also pending when the included binding has work of its own, even if this
        // binding's bits are clear.
        if (topNavBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full rebind reaches the top nav views.
        topNavBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (117 == variableId) {
            setReadNextViewModel((TopNavPlatform) variable);
        }
        else if (118 == variableId) {
            setReadNextHandler((TopNavViewModel) variable);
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

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so its LiveData observation follows the same lifecycle as
        // this binding.
        topNavBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopNavViewModel readNextHandler = this.readNextHandler;
        TopNavPlatform readNextViewModel = this.readNextViewModel;
        // 0x6 means the view model or a full rebind, and the TopNavPlatform becomes the child's
        // actions. 0x5 means the handler or a full rebind, and the TopNavViewModel becomes the
        // child's top nav state.
        if ((dirtyFlags & 0x6L) != 0) {
            topNavBinding.setActions(readNextViewModel);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            topNavBinding.setTopNavState(readNextHandler);
        }
        // Runs on every pass, so values just handed to the child reach its views within this same
        // pass.
        ViewDataBinding.executeBindingsOn(topNavBinding);
    }

    private ReadNextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[0]
        );
        // topNavBinding must be assigned before invalidateAll, which calls
        // topNavBinding.invalidateAll and would throw NullPointerException on a null field.
        topNavBinding = (TopNavBindingBase) bindings[1];
        setContainedBinding(this.topNavBinding);
        this.buttonsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
