/*
 * Binds a content-gate section: a LinearLayout root, an emptyText view that also works as a "more"
 * button, the issue RecyclerView and an included section-header binding. The cell view model
 * decides the button text and whether the button and list are visible, and the observed
 * fetch-state LiveData decides the root's visibility and height. A click on the button asks the
 * model's navigator to open the section link. Invalidation, the lifecycle owner and
 * pending-binding checks are passed on to the header binding so that it stays in step with this
 * one.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.contentgate.CellFetcher;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.ItemCollection;
import com.pelmeza.client.contentgate.protocol.Link;
import com.pelmeza.client.contentgate.protocol.Section;

public class ContentGateSectionBinding3 extends ContentGateBindingBase implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    /**
     * Sized for the four bound views; the header layout is included under the root (index 0), and
     * its binding is placed at array index 3.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    private final SectionHeaderBinding mboundView01;
    private final View.OnClickListener mCallback22;
    private long mDirtyFlags = -1L;

    static {
        sIncludes.setIncludes(0, new String[]{"content_gate_section_header"}, new int[]{3},
                new int[]{LayoutIds.content_gate_section_header});
        sViewsWithIds = null;
    }

    public ContentGateSectionBinding3(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ContentGateSectionBinding3(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // One local field slot is used, for the issue-list LiveData; array index 0 is the root, 2
        // is emptyText and 1 is issueList.
        super(bindingComponent, view, 1, (LinearLayout) objArr[0], (TextView) objArr[2], (RecyclerView) objArr[1]);
        this.rootLayout.setTag(null);
        this.emptyText.setTag(null);
        this.issueList.setTag(null);
        this.mboundView01 = (SectionHeaderBinding) objArr[3];
        // Registers the header as a child binding of this one.
        setContainedBinding(this.mboundView01);
        setRootTag(view);
        // The id 1 is passed back to _internalCallbackOnClick, which ignores it because there is
        // only this one callback.
        this.mCallback22 = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * index 0 means the LiveData value itself changed; that sets bit 1, the same bit that
     * setIssueListData sets.
     */
    private boolean onChangeData(LiveData liveData, int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the invalidate bit, and it is part of all three masks tested in
            // executeBindings (4, 5 and 6).
            this.mDirtyFlags = 4;
        }
        // The header keeps its own dirty bits, so it has to be invalidated separately.
        this.mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setContentGateModel((CellViewModel) variable);
        }
        else if (39 == variableId) {
            setIssueListData((LiveData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((LiveData) obj, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override // app.databinding.ContentGateBindingBase
    public void setContentGateModel(@Nullable CellViewModel cellViewModel) {
        this.contentGateModel = cellViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override // app.databinding.ContentGateBindingBase
    public void setIssueListData(@Nullable LiveData liveData) {
        // Registered here and nowhere in executeBindings, so this call is what starts observing
        // the new LiveData in slot 0 and stops observing the old one.
        updateLiveDataRegistration(0, liveData);
        this.issueListData = liveData;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override // com.pelmeza.client.generated.callback.OnClickListener.Listener
    public final void _internalCallbackOnClick(int id, View view) {
        // Each link of the chain is null-checked, so the click does nothing when the model, its
        // navigator or its section is missing; otherwise it opens the section link with the
        // "more_button" label and the tracking data.
        CellViewModel cellViewModel = this.contentGateModel;
        if (cellViewModel != null) {
            ContentGateNavigator contextOpener = cellViewModel.getContextOpener();
            if (contextOpener != null) {
                Section section = cellViewModel.getSection();
                if (section != null) {
                    contextOpener.openLinkWithTitle(section.getLink(), "more_button", cellViewModel.getSectionTrackingData());
                }
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        String str;
        boolean z;
        long j;
        boolean z2;
        boolean z3;
        boolean z6;
        ItemCollection itemCollection;
        Link link;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CellViewModel cellViewModel = this.contentGateModel;
        LiveData liveData = this.issueListData;
        Section section = null;
        CellFetcher.State state = null;
        // Mask 6 is model bit 2 plus invalidate bit 4.
        if ((j & 6) != 0) {
            if (cellViewModel != null) {
                section = cellViewModel.getSection();
            }
            if (section != null) {
                link = section.getLink();
                itemCollection = section.getItems();
            } else {
                itemCollection = null;
                link = null;
            }
            // A section link makes the button visible with its CTA text, and a non-null item
            // collection makes the list visible; a null model or section hides both.
            z2 = link != null;
            z3 = itemCollection != null;
            str = link != null ? link.getCta_text() : null;
        } else {
            z3 = false;
            z2 = false;
            str = null;
        }
        // Mask 5 is data bit 1 plus invalidate bit 4.
        if ((j & 5) != 0) {
            if (liveData != null) {
                state = (CellFetcher.State) liveData.getValue();
            }
            z6 = state == null;
            // Bits 16 and 8 only record which case was found, in the local copy of the mask; 16
            // means no state and 8 means a state is present.
            j = z6 ? j | 16 : j | 8;
        } else {
            z6 = false;
        }
        // the end-of-content check only applies once a state is present
        boolean z4 = (j & 8) != 0 && state == CellFetcher.State.END_OF_NO_CONTENT;
        // z is true when no state exists or the state is END_OF_NO_CONTENT; for example, a null
        // LiveData leaves state null, so z6 and z are both true.
        z = false;
        if ((j & 5) != 0) {
            z = z6 || z4;
        }
        if ((j & 5) != 0) {
            BindingAdapters.setVisibilityAndHeight(this.rootLayout, z);
        }
        if ((4 & j) != 0) {
            // The click listener never changes, so it is attached only on a full invalidation.
            this.emptyText.setOnClickListener(this.mCallback22);
        }
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, str);
            BindingAdapters.setVisibleOrGone(this.emptyText, z2);
            BindingAdapters.setVisibleOrGone(this.issueList, z3);
            // The header receives the same cell model whenever the model changes.
            this.mboundView01.setViewModel(cellViewModel);
        }
        // Runs the header's pending bindings right after this binding's, in the same pass.
        executeBindingsOn(this.mboundView01);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the header still has dirty bits.
        return this.mboundView01.hasPendingBindings();
    }
}
