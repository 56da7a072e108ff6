/*
 * Binds a publication header: a title, a logo view and an included selected-edition binding under
 * a root ConstraintLayout. The view model supplies a PublicationHeader: its title fills the title
 * view and its full logo decides whether that title is visible. The whole header goes to the logo
 * view, and the view model also goes to the included binding. The publication is forwarded to the
 * included binding as its gate state. Invalidation, pending-binding checks, the lifecycle owner
 * and execution all extend to the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.binding.BindingAdapters;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;
import com.pelmeza.client.contentgate.protocol.PublicationHeader;
import com.pelmeza.client.ui.PublicationHeaderLogoView;

public class PublicationHeaderBindingImpl extends PublicationHeaderBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots; the include under the root fills slot 3 with the selected_edition_container
        // binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] {"selected_edition_container"},
                new int[] {3},
                new int[] {LayoutIds.selected_edition_container});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public PublicationHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PublicationHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 3 and 1 become title, selectedEdition and logo, and slot 0 is the root kept in
        // mboundView0; the one local field, id 0, is the one onFieldChange routes to the included
        // binding.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (PublicationHeaderBinding3) bindings[3]
            , (PublicationHeaderLogoView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setContainedBinding(this.selectedEdition);
        this.logo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks that executeBindings tests, 0xc and 0xa, so a full
                // invalidation rebinds everything.
                mDirtyFlags = 0x8L;
        }
        selectedEdition.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts.
        if (selectedEdition.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setPublication(@Nullable ContentGateNavigator Publication) {
        this.mPublication = Publication;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PublicationHeaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match those each setter sends through notifyPropertyChanged; any other id
        // returns false.
        if (19 == variableId) {
            setPublication((ContentGateNavigator) variable);
        }
        else if (125 == variableId) {
            setViewModel((PublicationHeaderViewModel) variable);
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
                return onChangeSelectedEdition((PublicationHeaderBinding3) object, fieldId);
        }
        return false;
    }
    // field id 0 means that every property of the observed object changed
    private boolean onChangeSelectedEdition(PublicationHeaderBinding3 SelectedEdition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is in neither mask that executeBindings tests, so such a change only
                    // leads to a pass that ends in executeBindingsOn for the included binding.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner.
        this.selectedEdition.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a setter that runs during this pass schedules
            // the next one.
            mDirtyFlags = 0;
        }
        java.lang.String publicationHeaderGetTitle = null;
        ContentGateNavigator publication = mPublication;
        // Starts at 0, which is View.VISIBLE, and stays so unless the full-logo check below sets
        // GONE.
        int titleVisibility = 0;
        PublicationHeaderViewModel viewModel = mViewModel;
        PublicationHeader viewModelPublicationHeader = null;

        // 0xc covers viewModel and full invalidation. Example: a null viewModel leaves the header,
        // title and full logo null, so the title text is cleared, the title becomes GONE and the
        // logo view gets a null header.
        if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    viewModelPublicationHeader = viewModel.getPublicationHeader();
                }

                Object publicationHeaderGetFullLogo = null;
                if (viewModelPublicationHeader != null) {
                    publicationHeaderGetTitle = viewModelPublicationHeader.getTitle();
                    publicationHeaderGetFullLogo = viewModelPublicationHeader.getFullLogo();
                }

                boolean fullLogoNotNull = publicationHeaderGetFullLogo != null;
            if((dirtyFlags & 0xcL) != 0) {
                if(fullLogoNotNull) {
                        // Bits 0x10 and 0x20 only record locally which branch was taken.
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // the title is only shown together with a full logo
                if (!fullLogoNotNull) {
                    titleVisibility = View.GONE;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.title, publicationHeaderGetTitle);
            this.title.setVisibility(titleVisibility);
            // The included binding receives the view model here and binds it at executeBindingsOn
            // below.
            this.selectedEdition.setViewModel(viewModel);
            BindingAdapters.setPublicationHeader(this.logo, viewModelPublicationHeader);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // 0xa covers publication and full invalidation; the navigator is passed to the
            // included binding as its gate state.
            this.selectedEdition.setGateState(publication);
        }
        // Runs the included binding's pending bindings after this one's, so the values set above
        // apply in the same pass.
        executeBindingsOn(selectedEdition);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectedEdition
        flag 1 (0x2L): publication
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.getPublicationHeader().getFullLogo() == null
        flag 5 (0x20L): viewModel.getPublicationHeader().getFullLogo() != null
    flag mapping end*/
}
