/*
 * Binds a content-gate section header to a CellViewModel, a showMore flag and a topPadding value.
 * The header has a header area, a title and a "more" action. Each setter stores its value, sets a
 * dirty bit and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose inputs changed. The view model's Section supplies the
 * title, the link and the style strings that decide the top padding and whether the action shows;
 * a click on the action opens that link through the view model's navigator.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.SectionUtilsKt;
import com.pelmeza.client.contentgate.protocol.Link;
import com.pelmeza.client.contentgate.protocol.Section;

import app.binding.BindingAdapters;
import app.resources.Dimens;

public class ContentGateSectionHeaderBinding extends SectionHeaderBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback;
    /**
     * Pending-change bits: 1 showMore, 4 viewModel, 8 topPadding, 16 full rebind; higher bits are
     * set inside executeBindings to record which branch was taken. Guarded by synchronized(this).
     */
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ContentGateSectionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the four views of the inflated layout into an array indexed by
        // binding slot; no included layouts or id-only views are mapped here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentGateSectionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        // Starts with every bit set until invalidateAll narrows it to the full-rebind bit.
        this.mDirtyFlags = -1;
        this.headerLayout.setTag(null);
        this.headerTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.headerAction.setTag(null);
        setRootTag(root);
        // Click wrapper with id 1 that routes back to _internalCallbackOnClick.
        this.mCallback = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear the pending bits together, so a setter running during binding
        // schedules a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Boolean showMore = this.showMore;
        CellViewModel viewModel = this.viewModel;
        int moreButtonMargin = this.topPadding;
        boolean moreVisible = false;
        // safeUnbox turns a null showMore into false, so a null flag hides the header just as
        // false does.
        boolean hideHeader = (dirtyFlags & 17) != 0 ? !safeUnbox(showMore) : false;
        float noPadding = 0.0f;
        String feedTitle = null;
        Section section = null;
        boolean feedTitleNull = false;
        boolean hasLink = false;
        float feedTitleHeight = 0.0f;
        // Section-derived values are recomputed only when the view model changed or on a full
        // rebind (mask 20 = 4 | 16).
        if ((dirtyFlags & 20) != 0) {
            if (viewModel != null) {
                section = viewModel.getSection();
            }
            Link feedLink = null;
            if (section != null) {
                feedTitle = section.getTitle();
                feedLink = section.getLink();
            }
            Boolean linkAtBottomFeed = SectionUtilsKt.isLinkAtBottomFeed(section);
            feedTitleNull = feedTitle == null;
            hasLink = feedLink != null;
            boolean linkAtBottom = safeUnbox(linkAtBottomFeed);
            // Bit 256 records that the section has a link, which enables the style check below.
            if ((dirtyFlags & 20) != 0) {
                if (hasLink) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            if ((dirtyFlags & 20) != 0) {
                if (linkAtBottom) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            // Sections styled with the link at the bottom get the design-system top padding; all
            // others get zero.
            feedTitleHeight = linkAtBottom
                    ? this.mboundView0.getResources().getDimension(Dimens.pelmeza_design_system_section_header_padding_top)
                    : noPadding;
        }
        boolean showMoreLink;
        if ((dirtyFlags & 256) != 0) {
            showMoreLink = !safeUnbox(SectionUtilsKt.matchesSectionStyle(section, "link-at-bottom-of-section"));
        } else {
            showMoreLink = false;
        }
        // The action shows only when the section has a link, is not styled
        // link-at-bottom-of-section and is not styled limit-to-three-rows-of-issues; a linked
        // section with neither style gives moreVisible true.
        if ((dirtyFlags & 20) != 0) {
            if (!hasLink) {
                showMoreLink = false;
            }
            if ((dirtyFlags & 20) != 0) {
                if (showMoreLink) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
        } else {
            showMoreLink = false;
        }
        boolean notLimitedToThreeRows = (dirtyFlags & 64) != 0
                ? !safeUnbox(SectionUtilsKt.matchesSectionStyle(section, "limit-to-three-rows-of-issues"))
                : false;
        if ((dirtyFlags & 20) != 0 && showMoreLink) {
            moreVisible = notLimitedToThreeRows;
        }
        // Each view update runs only when one of its inputs is dirty: the header on showMore (17),
        // the title on topPadding (24), the section views on the view model (20).
        if ((dirtyFlags & 17) != 0) {
            BindingAdapters.setVisibilityAndHeight(this.headerLayout, hideHeader);
        }
        if ((dirtyFlags & 24) != 0) {
            BindingAdapters.setLayoutWidth(this.headerTitle, moreButtonMargin);
        }
        // A null section title passes true to setVisibilityAndHeight for the root view.
        if ((dirtyFlags & 20) != 0) {
            TextViewBindingAdapter.setText(this.headerTitle, feedTitle);
            ViewBindingAdapter.setPaddingTop(this.mboundView0, feedTitleHeight);
            BindingAdapters.setVisibilityAndHeight(this.mboundView0, feedTitleNull);
            BindingAdapters.setVisibleOrInvisible(this.headerAction, moreVisible);
        }
        // The click listener is attached only on a full rebind, because the callback object never
        // changes.
        if ((dirtyFlags & 16) != 0) {
            this.headerAction.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The 16 bit alone satisfies every mask tested in executeBindings.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its setter; any other id returns false without storing anything.
        boolean variableSet = true;
        if (23 == variableId) {
            setShowMore((Boolean) variable);
        }
        else if (13 == variableId) {
            // The (int) cast unboxes, so a null passed for id 13 throws NullPointerException.
            setTopPadding((int) variable);
        }
        else if (17 == variableId) {
            setViewModel((CellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    public void setShowMore(Boolean showMore) {
        this.showMore = showMore;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding's own property, then schedules executeBindings.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setTopPadding(int viewPaddingId) {
        this.topPadding = viewPaddingId;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setViewModel(CellViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        // Does nothing if the view model, its navigator or its section is null; otherwise opens
        // the section link labelled "more_button" with the section tracking data.
        CellViewModel vm = this.viewModel;
        if (vm != null) {
            ContentGateNavigator contextOpener = vm.getContextOpener();
            if (contextOpener != null) {
                Section section = vm.getSection();
                if (section != null) {
                    contextOpener.openLinkWithTitle(section.getLink(), "more_button", vm.getSectionTrackingData());
                }
            }
        }
    }
}
