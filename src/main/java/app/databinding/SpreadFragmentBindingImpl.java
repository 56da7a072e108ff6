/*
 * Binds a scrollable spread screen with a close image, an instruction text and two included
 * bindings. The reader panel receives the reader state, the view model as handler, and a dimension
 * value. The primary button receives a save label and a loading flag. The loading flag comes from
 * the view model's LiveData, which is observed in slot 0 and re-registered whenever the view model
 * changes. The included bindings are observed in slots 1 and 2, invalidated with this one, and
 * executed at the end of each pass after their variables are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.resources.Dimens;
import app.resources.StringIds;

public class SpreadFragmentBindingImpl extends SpreadFragmentBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // Both includes sit inside the view at slot 1 and take slots 2 and 3. Ids fill slots 4 and
        // 5 and the root is slot 0, which gives an array size of 6.
        sIncludes.setIncludes(1, new String[]{"spread_fragment_common_content", "pelmeza_design_system_primary_button"},
            new int[]{2, 3}, new int[]{com.pelmeza.client.LayoutIds.spread_fragment_common_content, com.pelmeza.client.LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelmeza.client.ViewIds.spread_close_button, 4);
        sViewsWithIds.put(com.pelmeza.client.ViewIds.spread_instruction, 5);
    }
    // views
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final ConstraintLayout contentLayout;

    /**
     * Bits: 0x1 loading LiveData, 0x2 button include, 0x4 panel include, 0x8 reader state, 0x10
     * view model, 0x20 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public SpreadFragmentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SpreadFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This layout has no title or subtitle views, so titleText and subtitleText are null in
        // this binding.
        super(bindingComponent, root, 3
            , null
            , (ImageView) bindings[4]
            , (ReaderPanelBinding) bindings[2]
            , null
            , (TextView) bindings[5]
            , (PrimaryButtonBinding) bindings[3]
            );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Registers both includes as child bindings of this one.
        setContainedBinding(this.commonContent);
        setContainedBinding(this.saveButton);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // Invalidating both includes keeps them in step with this binding's full rebind.
        this.commonContent.invalidateAll();
        this.saveButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here. This binding's own flag is
        // checked first, under the lock.
        if (this.commonContent.hasPendingBindings()) {
            return true;
        }
        if (this.saveButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 88 sets the reader state and id 112 sets the view model. Other ids return false, and
        // a value of the wrong type fails the cast.
        if (88 == variableId) {
            setReaderState((com.pelmeza.client.reader.ReaderContentViewModel2) variable);
        }
        else if (112 == variableId) {
            setViewModel((app.spread.SpreadViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the loading LiveData registered in executeBindings; slots 1 and 2 are the
        // included bindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangePrimaryButton((PrimaryButtonBinding) object, fieldId);
            case 2 :
                return onChangeCommonContent((ReaderPanelBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 covers all properties
    private boolean onChangeViewModelData(androidx.lifecycle.LiveData ViewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangePrimaryButton(PrimaryButtonBinding PrimaryButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeCommonContent(ReaderPanelBinding CommonContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the includes observe their own LiveData under the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.commonContent.setLifecycleOwner(lifecycleOwner);
        this.saveButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setReaderState(@Nullable com.pelmeza.client.reader.ReaderContentViewModel2 ReaderState) {
        this.mReaderState = ReaderState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable app.spread.SpreadViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 falls within both the 0x31 and 0x30 masks, so the next pass re-reads the
            // loading LiveData and hands the panel the new handler.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // readerState
        com.pelmeza.client.reader.ReaderContentViewModel2 readerState = mReaderState;
        // viewModel
        app.spread.SpreadViewModel viewModel = mViewModel;
        // viewModel.loading.getValue()
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;

        // Example: replacing the view model sets 0x10, so its loading LiveData is looked up and
        // registered in slot 0 in place of the old one. A null view model or null LiveData leaves
        // the slot unobserved and the value false.
        if ((dirtyFlags & 0x31L) != 0) {
                Boolean viewModelLoadingGetValue = null;
                // viewModel.loading
                LiveData viewModelLoading = null;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    viewModelLoadingGetValue = (Boolean) viewModelLoading.getValue();
                }

                // safeUnbox turns a null Boolean into false, so setLoading receives false until
                // the LiveData holds a value.
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
        }
        // Runs only on full invalidation. The panel gets a dimension value through setFontScale
        // and the button gets its save label, both read from resources.
        if ((dirtyFlags & 0x20L) != 0) {
            this.commonContent.setFontScale(getRoot().getResources().getDimension(Dimens.spread_view_page_margin_phone_portrait));
            this.saveButton.setText(getRoot().getResources().getString(StringIds.str_save));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.commonContent.setReaderState(readerState);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.commonContent.setHandler(viewModel);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.saveButton.setLoading(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
        }
        // Runs last so that both includes bind the values set above in this same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.commonContent);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.saveButton);
    }
}
