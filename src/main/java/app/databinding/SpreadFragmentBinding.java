/*
 * Binds a spread page layout, whose root includes two nested bindings, actionsInclude and
 * statusInclude, to a SpreadViewModel and a ReaderContentViewModel2. The two setters and the
 * observed isOffline LiveData set bits in dirtyFlags. executeBindings passes the reader state and
 * view model to actionsInclude, turns isOffline into statusInclude's loading flag, pushes resource
 * values on a full refresh and then runs both nested bindings. invalidateAll, hasPendingBindings
 * and setLifecycleOwner also reach both nested bindings.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.resources.Dimens;
import app.resources.StringIds;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.reader.ReaderContentViewModel2;

import app.spread.SpreadViewModel;

public class SpreadFragmentBinding extends ArticleViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: 0 is the root layout, 1 and 2 are the bindings of the two layouts included
        // in it, and 3 and 4 are views that have IDs but no expressions.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"spread_fragment_common_content", "pelmeza_design_system_primary_button"},
            new int[] {1, 2},
            new int[] {LayoutIds.spread_fragment_common_content, LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.spread_close_button, 3);
        sViewsWithIds.put(ViewIds.spread_instruction, 4);
    }

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public SpreadFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SpreadFragmentBinding(DataBindingComponent bindingComponent,
                                  View root,
                                  Object[] objs) {
        // localFieldCount 3: field 0 is the isOffline LiveData registered in executeBindings, and
        // fields 1 and 2 belong to the nested bindings.
        super(bindingComponent, root, 3 /* localFieldCount */,
                (ImageView) objs[3]
                , (ReaderPanelBinding) objs[1]
                , (TextView) objs[4]
                , (PrimaryButtonBinding) objs[2]
                );
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        // Registering both includes as child bindings lets this binding track their pending state
        // and execute them from its own pass.
        setContainedBinding(this.actionsInclude);
        setContainedBinding(this.statusInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit, and every mask used in executeBindings contains
                // it.
                dirtyFlags = 0x20L;
        }
        actionsInclude.invalidateAll();
        statusInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (actionsInclude.hasPendingBindings()) {
            return true;
        }
        if (statusInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setReaderState(ReaderContentViewModel2 ReaderState) {
        this.readerState = ReaderState;
        synchronized(this) {
            // Bit 0x8 is in the 0x28 mask only, so a new reader state is forwarded to
            // actionsInclude without isOffline being read again.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    @Override
    public void setViewModel(SpreadViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in both 0x30 and 0x31, so a new view model is handed to actionsInclude
            // as its handler, and its isOffline LiveData is fetched and registered again.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionsInclude.setLifecycleOwner(lifecycleOwner);
        statusInclude.setLifecycleOwner(lifecycleOwner);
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
        // Cases follow registration indexes; case 0 receives the isOffline LiveData registered
        // under index 0 in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeButton((PrimaryButtonBinding) object, fieldId);
            case 2 :
                return onChangeContent((ReaderPanelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.LiveData Title, int fieldId) {
        // Sets 0x1, which only the 0x31 mask tests, so a new isOffline value updates the loading
        // flag and nothing else.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButton(PrimaryButtonBinding Included, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent(ReaderPanelBinding Content, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReaderContentViewModel2 readerState = this.readerState;
        SpreadViewModel viewModel = this.viewModel;
        boolean booleanFalse = false;
        Boolean isOfflineGetValue = null;
        LiveData isOffline = null;

        if (((dirtyFlags & 0x31L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.isOffline
                    isOffline = viewModel.getIsOffline();
                }
                // Registering on each pass follows whichever LiveData the current view model
                // returns; a null view model leaves isOffline null.
                updateLiveDataRegistration(0, isOffline);


                if (isOffline != null) {
                    // read viewModel.isOffline.getValue()
                    isOfflineGetValue = (Boolean) isOffline.getValue();
                }


                // A missing LiveData or a null value counts as not offline, which gives true.
                // Example: isOffline emits true, onChangeTitle sets 0x1, this value becomes false,
                // and statusInclude.setLoading(false) runs.
                booleanFalse = !ViewDataBinding.safeUnbox(isOfflineGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // These resource values never change, so they are set only on a full refresh;
            // getDimension returns the dimension already converted to pixels as a float.
            this.actionsInclude.setFontScale(getRoot().getResources().getDimension(Dimens.spread_view_page_margin_large));
            this.statusInclude.setText(getRoot().getResources().getString(StringIds.str_save));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.actionsInclude.setReaderState(readerState);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.actionsInclude.setHandler(viewModel);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.statusInclude.setLoading(booleanFalse);
        }
        // Running both nested bindings here applies the values just set on them within this pass.
        executeBindingsOn(actionsInclude);
        executeBindingsOn(statusInclude);
    }
}
