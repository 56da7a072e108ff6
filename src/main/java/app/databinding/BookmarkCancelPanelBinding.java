/*
 * Binds a bookmark panel to a BookmarkViewModel item and a ReaderContentViewModel2 controller. It
 * passes both to the included common-content binding, and it enables and colors the title from the
 * item's checked LiveData. Setters and change callbacks only OR bits into dirtyFlags and request a
 * rebind. executeBindings later copies and clears those flags and updates only the views whose
 * masks they hit, then runs the include's pending bindings in the same pass.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.bookmark.BookmarkViewModel;
import app.resources.ColorResources;

import com.pelmeza.client.reader.ReaderContentViewModel2;

public class BookmarkCancelPanelBinding extends BookmarkFragmentBaseBinding {

    /**
     * Four binding slots. The static block records that root view 0 includes the common-content
     * layout, stored in slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so a bind is pending from the outset. The constructor's
     * invalidateAll then replaces it with 32, the full-refresh bit.
     */
    private long dirtyFlags = -1L;

    public BookmarkCancelPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root layout, slot 2 the included common-content binding and slot 3 the view
     * found by the id mapped in the static block. invalidateAll at the end schedules the first
     * full bind once every field is assigned.
     */
    private BookmarkCancelPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (TextView) bindings[3], null, (PelmezaInputBaseBinding) bindings[2], (TextView) bindings[1], null);
        setContainedBinding(commonContent);
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending item, controller or LiveData bits collapse
            // into 32. Every mask in executeBindings (44, 40 and 48) contains 32.
            this.dirtyFlags = 32;
        }
        this.commonContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this binding's lock; the include keeps its own flags and lock.
        if (this.commonContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The include gets the same owner, so its LiveData observation follows the same lifecycle
        // as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.commonContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell that the variable is not declared by
        // this layout.
        if (9 == variableId) {
            setItem((BookmarkViewModel) variable);
        }
        else if (88 == variableId) {
            setController((ReaderContentViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot: 2 is the LiveData registered in executeBindings. Each
        // handler reacts only to fieldId 0.
        switch (localFieldId) {
            case 0:
                return onChangeCloseButton((PrimaryButtonBinding) object, fieldId);
            case 1:
                return onChangeCommonContent((PelmezaInputBaseBinding) object, fieldId);
            case 2:
                return onChangeLiveData((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCommonContent(PelmezaInputBaseBinding pelmezaInputBaseBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 is in none of executeBindings' masks. It only keeps hasPendingBindings true
            // until the next pass clears it.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeCloseButton(PrimaryButtonBinding primaryButtonBind, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeLiveData(MutableLiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 is part of mask 44, so a new checked value is re-read and restyles the title
            // on the next pass.
            this.dirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public void setItem(BookmarkViewModel bookmarkViewModel) {
        this.item = bookmarkViewModel;
        synchronized (this) {
            // Bit 8 lies in masks 44 and 40. A new item refreshes the title and the common
            // content's view model, but not its reader view model.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setController(ReaderContentViewModel2 readerContentViewModel) {
        this.controller = readerContentViewModel;
        synchronized (this) {
            // Bit 16 lies only in mask 48, so only setReaderViewModel on the include reruns.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        boolean z;
        int i;
        LiveData liveDataFromItem;
        Boolean boolVal;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter called during this pass
            // marks bits for the next pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BookmarkViewModel bookmarkViewModel = this.item;
        ReaderContentViewModel2 controller = this.controller;
        // Mask 44 = 32|8|4, meaning a full refresh, a new item or a changed checked value.
        if ((44 & j) != 0) {
            if (bookmarkViewModel != null) {
                liveDataFromItem = bookmarkViewModel.getCheckedLiveData();
            } else {
                liveDataFromItem = null;
            }
            // Re-registering slot 2 moves observation to the current item's LiveData, or drops it
            // when the item or its LiveData is null.
            updateLiveDataRegistration(2, liveDataFromItem);
            if (liveDataFromItem != null) {
                boolVal = (Boolean) liveDataFromItem.getValue();
            } else {
                boolVal = null;
            }
            // A null item, null LiveData or null value all unbox to false.
            z = ViewDataBinding.safeUnbox(boolVal);
            if ((j & 44) != 0) {
                if (z) {
                    j |= 128;
                } else {
                    j |= 64;
                }
            }
            // Example: a checked value of true gives an enabled title in the sunglow yellow color;
            // with no item the title is disabled and mountain gray.
            i = ViewDataBinding.getColorFromResource(this.titleView,
                    z ? ColorResources.pelmeza_design_system_sunglow_yellow : ColorResources.pelmeza_design_system_mountain_gray);
        } else {
            z = false;
            i = 0;
        }
        long j2 = j & 48;
        // Mask 40 = 32|8 and mask 48 = 32|16, so the view model follows item changes and the
        // reader view model follows controller changes.
        if ((40 & j) != 0) {
            this.commonContent.setViewModel(bookmarkViewModel);
        }
        if (j2 != 0) {
            this.commonContent.setReaderViewModel(controller);
        }
        if ((j & 44) != 0) {
            this.titleView.setEnabled(z);
            this.titleView.setTextColor(i);
        }
        // Flushes the include in this pass, after its inputs were set above.
        ViewDataBinding.executeBindingsOn(this.commonContent);
    }

    static {
        // Root view index 0 includes the common-content layout, which goes into binding slot 2.
        sIncludes.setIncludes(0, new String[]{"bookmark_fragment_common_content"}, new int[]{2}, new int[]{com.pelmeza.client.LayoutIds.bookmark_fragment_common_content});
        sViewsWithIds = new SparseIntArray();
        // The cancel-button view has an id but no binding tag, so mapBindings finds it through
        // this map and places it in slot 3.
        sViewsWithIds.put(com.pelmeza.client.ViewIds.bookmark_cancel_button, 3);
    }
}
