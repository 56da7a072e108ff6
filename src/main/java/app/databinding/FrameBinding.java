package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.text.TextBindingAdapter;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.protocol.Section;

public class FrameBinding extends SectionInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout frameLayout;

    private long mDirtyFlags = -1L;

    public FrameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.contentLayout.setTag(null);
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        P(root);
        A();
    }

    public void A() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        J();
    }

    @Override
    public boolean y() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean F(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCellViewModel(CellViewModel cellViewModel) {
        this.cellViewModel = cellViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        g(17);
        super.J();
    }

    @Override
    public void setFillWidth(Boolean fillWidth) {
        this.matchParent = fillWidth;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        g(33);
        super.J();
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        g(41);
        super.J();
    }

    @Override
    protected void n() {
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
        long widthFlags = dirtyFlags & 0xdL;
        long sectionFlags = dirtyFlags & 0xaL;

        if (sectionFlags != 0) {
            Section cellViewModelSection;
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
            TextBindingAdapter.setText(this.descriptionView, cellViewModelSectionText);
            BindingAdapters.setVisibleOrGone(this.titleView, cellViewModelSectionTitleJavaLangObjectNull);
            TextBindingAdapter.setText(this.titleView, cellViewModelSectionTitle);
        }
    }
}
