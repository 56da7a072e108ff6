/*
 * Binds the bookmarks layout. Its only bound content is the included empty-state card, which gets
 * a fixed bookmark icon, title and message from resources. Construction maps the inflated views
 * into a three-slot array and hands them to the base class. It then registers the empty-state
 * binding as contained and calls invalidateAll, which sets the full-rebind bit. The next
 * executeBindings pushes the resources into the card and then runs the card's own pending
 * bindings. The binding accepts no variables.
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

import app.resources.Drawables;
import app.resources.StringIds;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;

public class BookmarksBinding extends AbstractBookmarksBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_INT_ARRAY;
    private final RelativeLayout rootLayout;
    /**
     * Bit 1 marks a change reported by the empty-state binding and bit 2 a full rebind. The
     * initial -1 sets every bit until the constructor's invalidateAll narrows the value to 2.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot 0, the root, includes my_content_empty_state, and that layout's binding goes into
        // slot 1 of the three-slot array.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        INCLUDES.setIncludes(0,
                new String[] {"my_content_empty_state"},
                new int[] {1},
                new int[] {LayoutIds.my_content_empty_state});

        SPARSE_INT_ARRAY = new SparseIntArray();
        // The grid is found by its id and stored in slot 2.
        SPARSE_INT_ARRAY.put(ViewIds.bookmarks_grid, 2);
                }

    public BookmarksBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, SPARSE_INT_ARRAY));
    }

    /**
     * Field id 0 reported by the included card sets bit 1 and returns true. Any other field id is
     * ignored and returns false.
     */
    private boolean onChangeEmptyState(ActionCardBindingBase emptyState, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than ORed, so a pending bit 1 is replaced by the
            // full-rebind bit.
            mDirtyFlags = 2;
        }
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always returns false, because this layout declares no variables.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyState((ActionCardBindingBase) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable emptyStateIconDrawable = null;
        android.content.Context emptyStateIconViewContext = null;
        java.lang.String emptyStateTitleTextString = null;
        java.lang.String emptyStateSubtitleTextString = null;
        // Only a full rebind reloads the icon and strings. A change coming from the card alone
        // (bit 1) leaves the card's values as they are and only lets it run its own bindings
        // below.
        if ((dirtyFlags & 2) != 0) {
            emptyStateIconViewContext = getRoot().getContext();

            emptyStateIconDrawable = AppCompatResources.getDrawable(emptyStateIconViewContext,
                    Drawables.pelmeza_design_system_icon_bookmark_white_outlined
            );
            emptyStateSubtitleTextString= getRoot().getResources().getString(StringIds.empty_state_message_bookmarks);
            emptyStateTitleTextString= getRoot().getResources().getString(StringIds.str_bookmarks);
        }
        if ((dirtyFlags & 2) != 0) {
            this.emptyState.setIcon(emptyStateIconDrawable);
            this.emptyState.setSubtitle(emptyStateSubtitleTextString);
            this.emptyState.setTitle(emptyStateTitleTextString);
        }

        // Runs after the setters, so the card renders the values that were just pushed into it.
        androidx.databinding.ViewDataBinding.executeBindingsOn(emptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        {
            // Pending work in the included card also counts as pending for this binding.
            if (this.emptyState.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    private BookmarksBinding(DataBindingComponent bindingComponent, View view,
                             Object [] bindings) {
        super(bindingComponent, view, 1
                , (RecyclerView) bindings[2]
                , (ActionCardBindingBase) bindings[1]
        );
        // Registered after super because super is what assigns emptyState. The invalidateAll at
        // the end also dereferences emptyState.
        this.setContainedBinding(this.emptyState);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
