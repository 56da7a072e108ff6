/*
 * Binds the publication header's edition selector. The header container is shown only when the
 * view model has editions, and the subtitle shows the title of the selected edition. The selected
 * edition is a LiveData observed through local field 0, so a new value marks the binding dirty and
 * runs executeBindings again without any setter call. Clicking the container asks the navigator to
 * update its filters with the header's edition id and the view model's editions; the navigator is
 * read only by that click.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;
import com.pelmeza.client.contentgate.protocol.PublicationEdition;
import com.pelmeza.client.contentgate.protocol.PublicationHeader;

public class PublicationHeaderSelectEditionBindingImpl extends PublicationHeaderBinding3 implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewIdMap = new android.util.SparseIntArray();
    static {
        // Two views are found by id, in slots 2 and 3; slots 0 and 1 hold the container and the
        // subtitle, which are tagged views whose tags the constructor clears.
        sViewIdMap.put(com.pelmeza.client.ViewIds.publication_header_select_edition_title, 2);
        sViewIdMap.put(com.pelmeza.client.ViewIds.publication_edition_chevron, 3);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PublicationHeaderSelectEditionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewIdMap));
    }
    private PublicationHeaderSelectEditionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single LiveData slot used for the selected
        // edition.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.headerContainer.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit; the other bits are a selected-edition change 0x1,
                // the navigator 0x2 and the view model 0x4.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setGateState(@Nullable com.pelmeza.client.contentgate.ContentGateNavigator GateState) {
        this.gateState = GateState;
        synchronized(this) {
            // No view mask tests 0x2, so a new navigator updates nothing on screen; the click
            // handler reads the field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.pelmeza.client.contentgate.PublicationHeaderViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setGateState((com.pelmeza.client.contentgate.ContentGateNavigator) variable);
        }
        else if (125 == variableId) {
            setViewModel((com.pelmeza.client.contentgate.PublicationHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the selected-edition LiveData that executeBindings registers.
                return onChangeViewModelSelectedEdition((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedEdition(androidx.lifecycle.LiveData ViewModelSelectedEdition, int fieldId) {
        // Returning true tells the base class that the binding needs a rebind, and the 0x1 bit
        // makes that pass recompute the subtitle.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so any change made during the pass sets
            // new bits.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSelectedEditionGetValueTitle = null;
        java.lang.String editionTitle = null;
        androidx.lifecycle.LiveData viewModelSelectedEdition = null;
        com.pelmeza.client.contentgate.PublicationHeaderViewModel viewModel = this.viewModel;
        boolean viewModelHasEditions = false;
        int viewModelHasEditionsViewVISIBLEViewGONE = 0;
        boolean viewModelSelectedEditionGetValueJavaLangObjectNull = false;
        com.pelmeza.client.contentgate.protocol.PublicationEdition viewModelSelectedEditionGetValue = null;

        // 0xd covers the selected edition, the view model or a full rebind.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.selectedEdition
                    viewModelSelectedEdition = viewModel.getSelectedEdition();
                }
                // This runs even when the view model is null and then passes null, which drops any
                // earlier subscription, so the LiveData of a replaced view model no longer
                // triggers rebinds.
                updateLiveDataRegistration(0, viewModelSelectedEdition);

                if (viewModelSelectedEdition != null) {
                    // read viewModel.selectedEdition.getValue()
                    viewModelSelectedEditionGetValue = (com.pelmeza.client.contentgate.protocol.PublicationEdition) viewModelSelectedEdition.getValue();
                }

                // read viewModel.selectedEdition.getValue() != null
                viewModelSelectedEditionGetValueJavaLangObjectNull = (viewModelSelectedEditionGetValue) != (null);
                // Bits 0x10 and 0x20 record whether a selected value exists; 0x20 gates reading
                // its title below.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelSelectedEditionGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

            // 0xc is tested inside the 0xd block, so hasEditions is re-read only for a new view
            // model or a full rebind and not for a selected-edition change alone.
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasEditions
                    viewModelHasEditions = viewModel.getHasEditions();
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(viewModelHasEditions) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read viewModel.hasEditions ? View.VISIBLE : View.GONE
                viewModelHasEditionsViewVISIBLEViewGONE = viewModelHasEditions ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }

        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModelSelectedEditionGetValue != null) {
                    // read viewModel.selectedEdition.getValue().getTitle()
                    viewModelSelectedEditionGetValueTitle = viewModelSelectedEditionGetValue.getTitle();
                }
        }

        // Example: a selected edition whose title is T shows T, while a null value, a null
        // LiveData or a null view model sets the subtitle text to null.
        if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel.selectedEdition.getValue() != null ? viewModel.selectedEdition.getValue().getTitle() : null
                editionTitle = viewModelSelectedEditionGetValueJavaLangObjectNull ? viewModelSelectedEditionGetValueTitle : null;
        }
        // The listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.headerContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.headerContainer.setVisibility(viewModelHasEditionsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.subtitleText, editionTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        com.pelmeza.client.contentgate.PublicationHeaderViewModel viewModel = this.viewModel;
        // Reads both fields once. The click does nothing unless the navigator, the view model and
        // its publication header are all non-null. The editions passed are whatever getEditions
        // returns at click time, not a value kept from executeBindings.
        com.pelmeza.client.contentgate.ContentGateNavigator gateState = this.gateState;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // gateState != null
        boolean gateStateJavaLangObjectNull = false;
        // gateState != null & viewModel != null
        boolean gateStateJavaLangObjectNullViewModelJavaLangObjectNull = false;
        // viewModel.publicationHeader
        com.pelmeza.client.contentgate.protocol.PublicationHeader viewModelGetPublicationHeader = null;
        // viewModel.publicationHeader != null
        boolean viewModelGetPublicationHeaderJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        gateStateJavaLangObjectNull = (gateState) != (null);
        gateStateJavaLangObjectNullViewModelJavaLangObjectNull = (gateStateJavaLangObjectNull) && (viewModelJavaLangObjectNull);
        if (gateStateJavaLangObjectNullViewModelJavaLangObjectNull) {

            viewModelGetPublicationHeader = viewModel.getPublicationHeader();

            viewModelGetPublicationHeaderJavaLangObjectNull = (viewModelGetPublicationHeader) != (null);
            if (viewModelGetPublicationHeaderJavaLangObjectNull) {

                gateState.updateFilters(viewModelGetPublicationHeader.getEdition_id(), viewModel.getEditions());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
