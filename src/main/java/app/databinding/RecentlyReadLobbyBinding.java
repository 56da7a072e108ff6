/*
 * Binds the recently read lobby: a root layout with an included empty-state card and a grid found
 * by id. The only bound values are constants, an icon, a title and a subtitle, which are given to
 * topNav on a full invalidate; there are no variables. Each pass then runs topNav's own pending
 * bindings, and hasPendingBindings reports pending work in either binding.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import app.resources.Drawables;
import app.resources.StringIds;

public class RecentlyReadLobbyBinding extends ContentGateListBaseBinding {

    /**
     * Include table for index 0: the empty-state layout lands in binding slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 included card changed, 0x2 full invalidate. The initial value of -1 marks
     * everything dirty for the first pass.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRoot;

    static {
        sIncludes.setIncludes(0, new String[] {"my_content_empty_state"}, new int[] {1}, new int[] {LayoutIds.my_content_empty_state});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.recently_read_lobby_grid, 2);
    }

    public RecentlyReadLobbyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Local field 0; a whole-object change (fieldId 0) sets 0x1, and any other property id returns
     * false.
     */
    private boolean onChangeEmptyState(ActionCardBindingBase emptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Also invalidates topNav, whose dirty flags are kept separately.
                mDirtyFlags = 0x2L;
        }
        topNav.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables belong to this layout, so every id returns false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyState((ActionCardBindingBase) variable, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The resources are read only on a full invalidate; other passes only forward to topNav.
        if ((dirtyFlags & 0x2L) != 0) {
            topNav.setIcon(AppCompatResources.getDrawable(this.getRoot().getContext(), Drawables.ic_icons_check));
            topNav.setSubtitle(this.getRoot().getResources().getString(StringIds.start_reading_info));
            topNav.setTitle(this.getRoot().getResources().getString(StringIds.str_recently_read));
        }
        ViewDataBinding.executeBindingsOn(topNav);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topNav.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private RecentlyReadLobbyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single slot in onFieldChange. Slot 1 is the
        // included card and slot 2 is the grid.
        super(bindingComponent, root, 1
            , (ActionCardBindingBase) bindings[1]
            , (RecyclerView) bindings[2]
            );
        // Registers topNav as contained in this binding, so a rebind it requests is routed through
        // this binding.
        this.setContainedBinding(topNav);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
