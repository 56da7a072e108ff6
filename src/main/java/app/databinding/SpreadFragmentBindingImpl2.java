/*
 * Binds the spread screen: a reader state and a SpreadViewModel are passed down to the included
 * common-content binding, and the view model's action-enabled LiveData sets the title text's
 * enabled state and color. Setters and change callbacks set dirtyFlags bits and request a rebind;
 * executeBindings applies only what changed and then flushes the included binding. The
 * action-enabled LiveData is registered inside executeBindings rather than in a setter, so it
 * follows whichever view model is current.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.resources.ColorResources;
import app.resources.Dimens;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.reader.ReaderContentViewModel2;
import app.spread.SpreadViewModel;

public class SpreadFragmentBindingImpl2 extends SpreadFragmentBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bit 1 marks the action-enabled LiveData, 2 the primary button, 4 the common content, 8
     * readerState, 16 viewModel and 32 a full invalidate; bits 64 and 128 appear only in
     * executeBindings' local copy.
     */
    private long dirtyFlags = -1L;

    public SpreadFragmentBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the scroll view, 1 the root layout, 2 the title text, 3 the included
        // common content, and 4 and 5 are found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SpreadFragmentBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: 0 is the action-enabled LiveData, 1 a primary button binding and 2
        // the common content binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
              , (TextView) bindings[4]
              , null
              , (ReaderPanelBinding) bindings[3]
              , (TextView) bindings[2]
              , (TextView) bindings[5]
              , null);

        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Registering the child as contained routes its rebind requests through this binding.
        this.setContainedBinding(this.commonContent);
        this.titleText.setTag(null);
        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 32 is set, and the masks 49, 40 and 48 all include it, so a full invalidate
            // reapplies everything.
            this.dirtyFlags = 32L;
        }

        // This also invalidates the child, so its own views refresh and not just the values this
        // class sets on it.
        this.commonContent.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.commonContent.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (88 == variableId) {
            setReaderState((ReaderContentViewModel2) variable);
        }
        else if (112 == variableId) {
            setViewModel((SpreadViewModel) variable);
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
                return this.onChangeActionEnabled((androidx.lifecycle.LiveData)object, fieldId);
            case 1:
                return this.onChangePrimaryButton((PrimaryButtonBinding)object, fieldId);
            case 2:
                return this.onChangeCommonContent((ReaderPanelBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeActionEnabled(androidx.lifecycle.LiveData object, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onChangePrimaryButton(PrimaryButtonBinding object, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeCommonContent(ReaderPanelBinding object, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // This is forwarded so that LiveData inside the common content observes with the same
        // owner.
        this.commonContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setReaderState(@Nullable ReaderContentViewModel2 readerState) {
        this.mReaderState = readerState;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SpreadViewModel handler) {
        // The setter only records the view model; its action-enabled LiveData is re-registered on
        // the next executeBindings pass, because mask 49 includes bit 16.
        this.mViewModel = handler;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ReaderContentViewModel2 readerState = this.mReaderState;
        SpreadViewModel handler = this.mViewModel;
        int actionColor = 0;
        boolean actionEnabled = false;
        // Mask 49 covers bits 1, 16 and 32: a new LiveData value, a new view model or a full
        // invalidate.
        long enabledDirty = 49L & dirtyFlags;
        if (enabledDirty != 0L) {
            LiveData enabledData = null;
            if (handler != null) {
                enabledData = handler.getActionEnabled();
            }

            // Re-registering moves observation to the current view model's LiveData; a null view
            // model unregisters it, and actionEnabled stays false.
            this.updateLiveDataRegistration(0, enabledData);
            actionEnabled = safeUnbox(enabledData != null ? (Boolean)enabledData.getValue() : null);
            if (enabledDirty != 0L) {
                dirtyFlags |= actionEnabled ? 128L : 64L;
            }

            // Example: enabled true gives the yellow resource color and an enabled title; false or
            // null gives the gray color and a disabled title.
            actionColor = getColorFromResource(this.titleText, actionEnabled ? ColorResources.pelmeza_design_system_sunglow_yellow : ColorResources.pelmeza_design_system_mountain_gray);
        }

        if ((32L & dirtyFlags) != 0L) {
            // The dimension is read from resources once per full invalidate and passed to the
            // child as its font scale.
            this.commonContent.setFontScale(getRoot().getResources().getDimension(Dimens.spread_view_page_margin_large));
        }

        if ((40L & dirtyFlags) != 0L) {
            this.commonContent.setReaderState(readerState);
        }

        if ((48L & dirtyFlags) != 0L) {
            this.commonContent.setHandler(handler);
        }

        if ((49L & dirtyFlags) != 0L) {
            this.titleText.setEnabled(actionEnabled);
            this.titleText.setTextColor(actionColor);
        }

        // This runs last so that the child applies the reader state, handler and font scale set
        // above in the same pass.
        executeBindingsOn(this.commonContent);
    }

    static {
        ViewDataBinding.IncludedLayouts sIncludes_ = new ViewDataBinding.IncludedLayouts(6);
        // spread_fragment_common_content is included into root slot 1 as slot 3; the cancel button
        // and the instruction are found by id into slots 4 and 5.
        sIncludes_.setIncludes(1, new String[]{"spread_fragment_common_content"}, new int[]{3}, new int[]{LayoutIds.spread_fragment_common_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.spread_cancel_button, 4);
        sViewsWithIds.put(ViewIds.spread_instruction, 5);
        sIncludes = sIncludes_;
    }
}
