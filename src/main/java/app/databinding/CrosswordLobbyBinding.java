package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.e_2;
import androidx.databinding.n_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import app.compat.ContextDrawables;
import app.resources.Drawables;
import app.resources.StringIds;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;

public class CrosswordLobbyBinding extends RecyclerListBinding {
    private static final i_2 INCLUDES = new i_2(3);
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final ActionCardBindingBase emptyStateBinding;
    private long dirtyFlags = -1;
    private final RelativeLayout lobbyGrid;

    public CrosswordLobbyBinding(e_2 bindingComponent, View view) {
        this(bindingComponent, view, n_2.D(bindingComponent, view, 3, INCLUDES, VIEWS_WITH_IDS));
    }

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
    public void A() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        emptyStateBinding.A();
        J();
    }

    @Override
    protected boolean F(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
          case 0:
              return onChangeData((LiveData<Boolean>) object, fieldId);

        }
        return false;
    }

    @Override
    public void O(LifecycleOwner LifecycleOwner) {
        super.O(LifecycleOwner);
        emptyStateBinding.O(LifecycleOwner);
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        g(20);
        super.J();
    }

    @Override
    public void setItems(LiveData<Boolean> Items) {
        T(0, Items);
        this.mItems = Items;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        g(108);
        super.J();
    }

    @Override
    protected void n() {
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
        if ((dirty & 6) != 0) {
            clickListenerChanged = true;
        } else {
            clickListenerChanged = false;
        }
        if ((dirty & 5) != 0) {
            if (itemsData != null) {
                bool = (Boolean) itemsData.getValue();
            }
            visible = n_2.M(bool);
        } else {
            visible = false;
        }
        if (clickListenerChanged) {
            this.emptyStateBinding.setClickListener(onClickListener);
        }
        if ((dirty & 4) != 0) {
            this.emptyStateBinding.setButtonText(w().getResources().getString(StringIds.empty_state_cta_puzzles));
            this.emptyStateBinding.setIcon(ContextDrawables.getDrawable(w().getContext(), Drawables.ic_puzzle));
            this.emptyStateBinding.setSubtitle(w().getResources().getString(StringIds.empty_state_message_puzzles));
            this.emptyStateBinding.setTitle(w().getResources().getString(StringIds.str_crosswords));
        }
        if ((dirty & 5) != 0) {
            BindingAdapters.setVisibleOrGone(this.emptyStateBinding.w(), bool);
            this.emptyStateBinding.setVisible(visible);
        }
        n_2.p(this.emptyStateBinding);
    }

    @Override
    public boolean y() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyStateBinding.y()) {
            return true;
        }
        return false;
    }

    private CrosswordLobbyBinding(e_2 bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 1, (RecyclerView) objects[2]);
        this.emptyStateBinding = (ActionCardBindingBase) objects[1];
        N(this.emptyStateBinding);
        this.lobbyGrid = (RelativeLayout) objects[0];
        this.lobbyGrid.setTag(null);
        P(view);
        A();
    }

    static {
        INCLUDES.a(0, new String[]{"my_content_empty_state"}, new int[]{1}, new int[]{LayoutIds.my_content_empty_state});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.crossword_lobby_grid, 2);
    }
}
