/*
 * Binds the favourites screen, whose only observed input is a Boolean LiveData that decides
 * whether the included empty-state card shows, plus a click listener handed through to that card.
 * Setters and the LiveData callback set dirtyFlags bits; executeBindings pushes the changed values
 * into the child binding and then runs the child's own pending bindings. Lifecycle owner,
 * invalidation and pending-binding checks are forwarded to the child, so it behaves as part of
 * this layout.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import app.resources.Drawables;
import app.resources.StringIds;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;

public class FavoritePublicationsBindingImpl extends FavoritePublicationsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ActionCardBindingBase emptyStateBinding;

    /**
     * Bit 1 marks itemsData, 2 clickListener and 4 a full invalidate, which is also the only time
     * the card's fixed texts and icon are set.
     */
    private long dirtyFlags = -1L;

    public FavoritePublicationsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root layout, 1 the included empty-state card and 2 the grid found
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FavoritePublicationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
              , (ActionCardBindingBase) bindings[1]
              , (RecyclerView) bindings[2]);
        this.emptyStateBinding = (ActionCardBindingBase) bindings[1];
        this.setContainedBinding(this.emptyStateBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        // Invalidating the child as well makes a full refresh reach the child's own views, not
        // only the values this class sets on it.
        this.emptyStateBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // A pending change inside the child counts as pending here, because this binding's
        // executeBindings is what flushes it.
        if (this.emptyStateBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (108 == variableId) {
            setItemsData((LiveData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeItemsData((LiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemsData(LiveData object, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // This is forwarded so that the child's LiveData bindings observe with the same owner.
        this.emptyStateBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setItemsData(@Nullable LiveData itemsData) {
        // This moves observation to the new LiveData under local field 0; null stops observing.
        this.updateLiveDataRegistration(0, itemsData);
        this.itemsData = itemsData;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        View.OnClickListener clickListener = this.clickListener;
        LiveData itemsData = this.itemsData;
        // Mask 6 covers bits 2 and 4, and mask 5 covers bits 1 and 4, so a full invalidate
        // refreshes both the listener and the visibility.
        long listenerDirty = 6L & dirtyFlags;
        long itemsDirty = 5L & dirtyFlags;
        boolean emptyStateVisible = false;
        Boolean emptyStateValue = null;
        if (itemsDirty != 0L) {
            if (itemsData != null) {
                emptyStateValue = (Boolean)itemsData.getValue();
            }

            // A null LiveData or a null value unboxes to false.
            emptyStateVisible = safeUnbox(emptyStateValue);
        }

        if (listenerDirty != 0L) {
            this.emptyStateBinding.setClickListener(clickListener);
        }

        if ((4L & dirtyFlags) != 0L) {
            // The texts and the icon come from constant resources, so they are loaded only on a
            // full invalidate.
            this.emptyStateBinding.setButtonText(this.getRoot().getResources().getString(StringIds.explore_home));
            this.emptyStateBinding.setIcon(AppCompatResources.getDrawable(this.getRoot().getContext(), Drawables.pelmeza_design_system_icon_favourite_white_outlined));
            this.emptyStateBinding.setSubtitle(this.getRoot().getResources().getString(StringIds.empty_state_message_favorites));
            this.emptyStateBinding.setTitle(this.getRoot().getResources().getString(StringIds.str_favourites));
        }

        if (itemsDirty != 0L) {
            // The card's root view receives the raw Boolean, possibly null, while the child's
            // visible variable receives the unboxed value.
            BindingAdapters.setVisibleOrGone(this.emptyStateBinding.getRoot(), emptyStateValue);
            this.emptyStateBinding.setVisible(emptyStateVisible);
        }

        // This runs after the setters above so that the child applies their new values in this
        // same pass.
        executeBindingsOn(this.emptyStateBinding);
    }

    static {
        // my_content_empty_state is included into slot 1 under root slot 0, and the grid is found
        // by id into slot 2.
        ViewDataBinding.IncludedLayouts sIncludes_ = new ViewDataBinding.IncludedLayouts(3);
        sIncludes_.setIncludes(0, new String[]{"my_content_empty_state"}, new int[]{1}, new int[]{LayoutIds.my_content_empty_state});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.favorite_publications_grid, 2);
        sIncludes = sIncludes_;
    }
}
