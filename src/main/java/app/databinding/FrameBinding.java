/*
 * Binds one section cell: a CellViewModel's section title and text go into two text views, and a
 * width setting sizes the content layout. Each setter stores its value, sets a bit in mDirtyFlags,
 * announces the change by id and requests a rebind. executeBindings later takes and clears the
 * bits under the lock and updates only the views whose bits were set. The bits are 0x1 for width,
 * 0x2 for the cell view model, 0x4 for fill width and 0x8 for a full invalidate. No value is
 * observed, so a change inside the view model only shows after a setter or invalidateAll runs
 * again.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.protocol.Section;

public class FrameBinding extends SectionInfoBinding {

    /**
     * No included layouts, and with no id-only views either, mapBindings finds all four views by
     * their tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout frameLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x8.
     */
    private long mDirtyFlags = -1L;

    public FrameBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the number of view slots: 0 is the FrameLayout root, 1 the content layout, 2 the
        // title and 3 the description, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        // Clears the tags mapBindings used to locate these views.
        this.contentLayout.setTag(null);
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled even if no setter is ever called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks used by executeBindings (0xd and 0xa), so the next pass
            // rewrites the width and both texts.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes each known id to its typed setter; an unknown id returns false so the caller
        // learns this layout has no such variable. A wrong type throws ClassCastException, and a
        // null for id 41 throws NullPointerException when it is unboxed to int.
        if (17 == variableId) {
            setCellViewModel((CellViewModel) variable);
        }
        else if (33 == variableId) {
            setFillWidth((Boolean) variable);
        }
        else if (41 == variableId) {
            setWidth((int) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change ever arrives
        // here.
        return false;
    }

    @Override
    public void setCellViewModel(CellViewModel cellViewModel) {
        this.cellViewModel = cellViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 17 that setVariable routes to this setter.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setFillWidth(Boolean fillWidth) {
        // The fill-width flag is kept in matchParent, which executeBindings passes to the width
        // adapter together with width.
        this.matchParent = fillWidth;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock: a setter running during the pass sets its bit again
        // and causes a later pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int width = this.width;
        CellViewModel cellViewModel = this.cellViewModel;
        Boolean fillWidth = this.matchParent;
        // cellViewModel.section.title != null
        boolean cellViewModelSectionTitleJavaLangObjectNull = false;
        String cellViewModelSectionTitle = null;
        String cellViewModelSectionText;
        // Example: after only setWidth, dirtyFlags is 0x1, so widthFlags is 0x1 and sectionFlags
        // is 0; only the width adapter runs and both texts stay as they were.
        long widthFlags = dirtyFlags & 0xdL;
        long sectionFlags = dirtyFlags & 0xaL;

        if (sectionFlags != 0) {
            Section cellViewModelSection;
            // A null view model or a null section leaves both strings null, which clears the texts
            // and, because the title is null, hides the title view.
            if (cellViewModel != null) {
                cellViewModelSection = cellViewModel.getSection();
            } else {
                cellViewModelSection = null;
            }
            if (cellViewModelSection != null) {
                cellViewModelSectionTitle = cellViewModelSection.getTitle();
                cellViewModelSectionText = cellViewModelSection.getText();
            } else {
                cellViewModelSectionText = null;
            }
            // Visibility follows only whether the title is non-null; an empty string still counts
            // as present.
            if (cellViewModelSectionTitle != null) {
                cellViewModelSectionTitleJavaLangObjectNull = true;
            }
        } else {
            cellViewModelSectionText = null;
        }
        // batch finished

        if (widthFlags != 0) {
            BindingAdapters.setWidthOrMatchParent(this.contentLayout, fillWidth, width);
        }
        if (sectionFlags != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, cellViewModelSectionText);
            BindingAdapters.setVisibleOrGone(this.titleView, cellViewModelSectionTitleJavaLangObjectNull);
            TextViewBindingAdapter.setText(this.titleView, cellViewModelSectionTitle);
        }
    }
}
