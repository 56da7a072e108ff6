/*
 * Binds a header row's TextView to a category name, found by looking up the section's category key
 * in the shared category map held in CategoriesProvider's LiveData. Two inputs can change the
 * text: setSection replacing the view model, and the observed map emitting a new value through
 * onFieldChange. Each input sets a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * copies and clears those bits under the lock and recomputes the text from both inputs.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;


import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.protocol.CategoryHeader;
import com.pelmeza.client.data.CategoriesProvider;
import com.pelmeza.client.parseddata.Category;

import java.util.Map;

public class ContentGateHeaderBindingImpl extends ContentGateHeaderBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includes = null;
        viewIds = null;
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    /**
     * Dirty bits: 0x1 means the category map LiveData changed, 0x2 means a new section was set,
     * and 0x4 means everything must be rebound. The field is read and written under this object's
     * monitor.
     */
    private long mDirtyFlags;

    public ContentGateHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array from the layout: slot 0 is the root ConstraintLayout
        // and slot 1 is the TextView. No includes or extra view ids are needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }

    private ContentGateHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // One local field is declared; it is used for the category map LiveData that
        // executeBindings registers.
        super(bindingComponent, root, 1
        );
        // Starts with every bit set; invalidateAll, just below, narrows it to 0x4, which still
        // selects a full rebind.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Only variable id 17 is accepted and routed to setSection. Any other id leaves the
        // binding unchanged and returns false.
        if (17 == variableId) {
            setSection((CellViewModel) variable);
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
                return onChangeData((LiveData<? extends Map<String, Category>>) object, fieldId);
        }
        return false;
    }

    /**
     * Returns true only for a whole-object change (field id 0), which sets bit 0x1 so the next
     * executeBindings re-reads the map. Other field ids are ignored.
     */
    private boolean onChangeData(LiveData<? extends Map<String, Category>> data, int fieldId) {
        // field id 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSection(@Nullable CellViewModel Section) {
        this.mSection = Section;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Category category = null;
        LiveData<? extends Map<String, Category>> data = null;
        CellViewModel Section = mSection;
        com.pelmeza.client.contentgate.protocol.Section SectionSection = null;
        CategoryHeader SectionSectionCategoryHeader = null;
        Map categoriesMap = null;
        java.lang.String headerCategoryKey = null;
        java.lang.String categoryName = null;

        // Mask 0x7 covers all three bits, so a new section, a new map value or a full invalidation
        // each recompute the text. Example: the map emits, flags become 0x1, 0x1 & 0x7 is nonzero,
        // and the name is looked up again.
        if ((dirtyFlags & 0x7L) != 0) {

            // read CategoriesProvider.INSTANCE.getMap()
            data = CategoriesProvider.INSTANCE.getMap();
            // Re-registers the map LiveData as local field 0 on every pass; this registration is
            // what routes later emissions into onChangeData.
            updateLiveDataRegistration(0, data);

            if (data != null) {
                // read data.getValue()
                categoriesMap = data.getValue();
            }
            if (Section != null) {
                // read section.section
                SectionSection = Section.getSection();
            }
            if (SectionSection != null) {
                // read section.section.category_header
                SectionSectionCategoryHeader = SectionSection.getCategory_header();
            }
            if (SectionSectionCategoryHeader != null) {
                // read section.section.category_header.category_key
                headerCategoryKey = SectionSectionCategoryHeader.getCategory_key();
            }
            // If the section, its section data, its category header or the key is null, the lookup
            // runs with a null key. If the map value itself is null, the lookup is skipped. In
            // both cases categoryName can stay null.
            if (categoriesMap != null) {
                // read categoriesMap.get(section.section.category_header.category_key)
                category = (Category) categoriesMap.get(headerCategoryKey);
            }
            if (category != null) {
                // read category.name
                categoryName = category.name;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The text is written whenever any bit was set, including a null name when no category
            // was found.
            TextViewBindingAdapter.setText(this.mboundView1, categoryName);
        }
    }
}
