/*
 * Binds a bookmark screen whose root holds two included layouts, an action bar and a primary save
 * button. It passes the view model and sheet state down to the action bar, and enables the save
 * button only while the view model's loading LiveData is not true. Setters and change callbacks
 * each OR one bit into mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the lock, pushes only the values whose bits are set, and finally runs the two
 * child bindings. A lifecycle owner has to be set for the LiveData to be observed.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.bookmark.BookmarkViewModel;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.reader.ArticleSheetState;
import app.resources.StringIds;

public class BookmarkFragmentBinding extends BookmarkFragmentBaseBinding {

    /**
     * Include table for the root, index 0: the two layout names land in binding slots 1 and 2,
     * which the constructor reads as the action bar and the save button.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit layout: 0x1 action bar, 0x2 save button, 0x4 loading LiveData, 0x8 sheet state, 0x10
     * view model, 0x20 full invalidate. Starting at -1 sets every bit, so the first pass binds
     * everything.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRoot;

    static {
        sIncludes.setIncludes(0, new String[] {"bookmark_fragment_common_content", "pelmeza_design_system_primary_button"}, new int[] {1, 2}, new int[] {LayoutIds.bookmark_fragment_common_content, LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.bookmark_close_button, 3);
    }

    public BookmarkFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Reached through onFieldChange when the included action bar reports a change. Only fieldId 0
     * marks it dirty; any other property id returns false.
     */
    private boolean onChangeActionBar(PelmezaInputBaseBinding actionBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSaveButton(PrimaryButtonBinding saveButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLoading(androidx.lifecycle.LiveData isLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every mask executeBindings tests (0x28, 0x30, 0x34 and 0x20
                // itself), so this forces every value to be pushed again. The children are
                // invalidated as well, because their dirty flags are kept separately.
                mDirtyFlags = 0x20L;
        }
        actionBar.invalidateAll();
        saveButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((BookmarkViewModel) variable);
        }
        else if (88 == variableId) {
            setSheetState((ArticleSheetState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // These local field ids match the count of 3 passed in the constructor: 0 and 1 are the
        // included bindings, and 2 is the loading LiveData registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((PelmezaInputBaseBinding) variable, fieldId);
            case 1 :
                return onChangeSaveButton((PrimaryButtonBinding) variable, fieldId);
            case 2 :
                return onChangeIsLoading((androidx.lifecycle.LiveData) variable, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded to both children so the LiveData they observe follows the same lifecycle as
        // this binding's own.
        super.setLifecycleOwner(lifecycleOwner);
        actionBar.setLifecycleOwner(lifecycleOwner);
        saveButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(BookmarkViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 feeds both the action bar's view model (mask 0x30) and the loading lookup
            // (mask 0x34), because the loading LiveData is obtained from the view model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setSheetState(ArticleSheetState sheetState) {
        this.mArticleSheetState = sheetState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change that arrives during
            // binding sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleSheetState articleSheetState = mArticleSheetState;
        BookmarkViewModel viewModel = mViewModel;
        long sheetStateDirty = 0x28L & dirtyFlags;
        long isLoadingDirty = 0x34L & dirtyFlags;
        boolean saveButtonEnabled;

        if (isLoadingDirty != 0) {
            LiveData saveButtonIsLoading;
            if (viewModel != null) {
                saveButtonIsLoading = viewModel.isLoading();
            } else {
                saveButtonIsLoading = null;
            }
            // Points observation slot 2 at the current view model's LiveData. With a null view
            // model, any earlier registration is dropped.
            updateLiveDataRegistration(2, saveButtonIsLoading);
            // A null LiveData or a null value unboxes to false, which leaves the button enabled.
            // For example, a loading value of true gives enabled = false.
            saveButtonEnabled = !ViewDataBinding.safeUnbox(saveButtonIsLoading != null ? (Boolean) saveButtonIsLoading.getValue() : null);
        } else {
            // Placeholder only; the button is touched below solely when isLoadingDirty is set.
            saveButtonEnabled = false;
        }
        if ((0x30L & dirtyFlags) != 0) {
            actionBar.setViewModel(viewModel);
        }
        if (sheetStateDirty != 0) {
            actionBar.setVariable(88, articleSheetState);
        }
        if (isLoadingDirty != 0) {
            saveButton.setEnabled(saveButtonEnabled);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The label comes from a fixed string resource, so it is set only on a full
            // invalidate.
            saveButton.setText(this.getRoot().getResources().getString(StringIds.str_save));
        }
        // The children run their pending bindings after receiving the new values, so parent and
        // children are updated in the same pass.
        ViewDataBinding.executeBindingsOn(actionBar);
        ViewDataBinding.executeBindingsOn(saveButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked first, then each child, because a child can have pending work
            // when this binding has none.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        if (saveButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * mapBindings fills the array as follows: 0 is the root, 1 and 2 are the included action bar
     * and save button, and 3 is the image view found by the close-button id. The base constructor
     * used here is the image/action bar/save button one, so the other four view fields stay null.
     */
    private BookmarkFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (ImageView) bindings[3]
            , (PelmezaInputBaseBinding) bindings[1]
            , (PrimaryButtonBinding) bindings[2]
            );
        // Registers both children as contained in this binding, so a rebind they request is routed
        // through this binding.
        this.setContainedBinding(actionBar);
        this.setContainedBinding(saveButton);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Invalidating last, once every field is assigned, means the first executeBindings sees
        // fully built views.
        invalidateAll();
    }
}
