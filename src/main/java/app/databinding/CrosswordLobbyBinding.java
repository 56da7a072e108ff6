/*
 * Binds a crossword lobby screen: a RecyclerView grid held by the superclass and an included
 * empty-state card whose binding is nested here. The Boolean in the items LiveData decides whether
 * the card shows. The click listener is forwarded to the card, and the card's title, subtitle,
 * icon and button text are filled from resources on each full invalidate. Invalidation, the
 * lifecycle owner and pending-binding checks are passed on to the card binding, so both update in
 * the same pass.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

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

public class CrosswordLobbyBinding extends RecyclerListBinding {
    /**
     * Describes one included layout on the root, my_content_empty_state, which mapBindings places
     * at index 1 of the three mapped entries.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(3);
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final ActionCardBindingBase emptyStateBinding;
    /**
     * Bit 1 marks the items LiveData (local field 0), bit 2 the click listener and bit 4 a full
     * invalidate. It starts at -1 and is replaced by 4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout lobbyGrid;

    public CrosswordLobbyBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Runs when the registered items LiveData changes value (fieldId 0); bit 1 is in mask 5, so
     * the visibility step reruns.
     */
    private boolean onChangeData(LiveData<Boolean> node, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        // The card has separate flags, so it is invalidated too; executeBindingsOn would otherwise
        // bind only what the card itself marked dirty.
        emptyStateBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 20 goes to setClickListener and 108 to setItems; any other id returns false. The
        // LiveData cast is unchecked.
        if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (108 == variableId) {
            setItems((LiveData<Boolean>) variable);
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
              return onChangeData((LiveData<Boolean>) object, fieldId);

        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner LifecycleOwner) {
        super.setLifecycleOwner(LifecycleOwner);
        // Forwarding gives the nested card the same lifecycle owner for any LiveData it observes.
        emptyStateBinding.setLifecycleOwner(LifecycleOwner);
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setItems(LiveData Items) {
        // Registering before storing moves the observer from any previous LiveData to this one; a
        // null argument just unregisters slot 0.
        updateLiveDataRegistration(0, Items);
        this.mItems = Items;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        boolean visible;
        long dirty;
        boolean clickListenerChanged;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener onClickListener = this.mClickListener;
        LiveData<Boolean> itemsData = this.mItems;
        Boolean bool = null;
        // 6 is 2 | 4, so the listener is pushed on a listener change or a full invalidate.
        if ((dirty & 6) != 0) {
            clickListenerChanged = true;
        } else {
            clickListenerChanged = false;
        }
        // 5 is 1 | 4. Example: items changes to true, onChangeData sets bit 1, dirty = 1; 1 & 5 is
        // nonzero, so visible becomes true and the card shows, while 1 & 6 and 1 & 4 are 0, so the
        // listener and texts are left alone. A null LiveData or null value unboxes to false.
        if ((dirty & 5) != 0) {
            if (itemsData != null) {
                bool = (Boolean) itemsData.getValue();
            }
            visible = ViewDataBinding.safeUnbox(bool);
        } else {
            visible = false;
        }
        if (clickListenerChanged) {
            this.emptyStateBinding.setClickListener(onClickListener);
        }
        if ((dirty & 4) != 0) {
            // The texts and icon come only from resources, so they are set only on a full
            // invalidate.
            this.emptyStateBinding.setButtonText(getRoot().getResources().getString(StringIds.empty_state_cta_puzzles));
            this.emptyStateBinding.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), Drawables.ic_puzzle));
            this.emptyStateBinding.setSubtitle(getRoot().getResources().getString(StringIds.empty_state_message_puzzles));
            this.emptyStateBinding.setTitle(getRoot().getResources().getString(StringIds.str_crosswords));
        }
        if ((dirty & 5) != 0) {
            // setVisibleOrGone receives the raw Boolean, which may be null, while the card's
            // visible variable receives the unboxed value.
            BindingAdapters.setVisibleOrGone(this.emptyStateBinding.getRoot(), bool);
            this.emptyStateBinding.setVisible(visible);
        }
        // Runs the card's pending bindings now, so its views match this pass instead of waiting
        // for a separate rebind.
        ViewDataBinding.executeBindingsOn(this.emptyStateBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if either this binding or the nested card still has dirty bits.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyStateBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private CrosswordLobbyBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // One local field for the items LiveData. Entry 2 is the grid RecyclerView found by id,
        // entry 1 the included card binding, and entry 0 the root layout.
        super(bindingComponent, view, 1, (RecyclerView) objects[2]);
        this.emptyStateBinding = (ActionCardBindingBase) objects[1];
        // Marks the card as a child binding of this one.
        setContainedBinding(this.emptyStateBinding);
        this.lobbyGrid = (RelativeLayout) objects[0];
        this.lobbyGrid.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        INCLUDES.setIncludes(0, new String[]{"my_content_empty_state"}, new int[]{1}, new int[]{LayoutIds.my_content_empty_state});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.crossword_lobby_grid, 2);
    }
}
