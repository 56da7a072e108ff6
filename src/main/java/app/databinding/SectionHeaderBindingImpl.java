/*
 * Binds a content section's header: it shows the section title, hides the whole header when that
 * title is null, pads its top when SectionUtilsKt.isLinkAtBottomFeed holds, and shows a "more"
 * action only for some link styles. Each setter stores its variable, sets a dirty bit under the
 * lock and requests a rebind. executeBindings takes and clears the bits, derives further bits from
 * the section and applies only the view updates those bits call for. A click on the action reaches
 * _internalCallbackOnClick, which opens the section link.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.resources.Dimens;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.SectionUtilsKt;
import com.pelmeza.client.contentgate.protocol.Link;
import com.pelmeza.client.contentgate.protocol.Section;

public class SectionHeaderBindingImpl extends SectionHeaderBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With both tables null, mapBindings fills the four slots from the tagged views alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    
    private final ConstraintLayout rootLayout;
    /**
     * Bits: 0x1 means showMore changed, 0x4 means the view model changed and 0x10 means a full
     * rebind; executeBindings adds 0x20 to 0x400 locally from the section.
     */
    private long dirtyFlags = -1;
  
  private final View.OnClickListener moreClickListener;

    public SectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is registered, so onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.headerLayout.setTag(null);
        this.headerTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerAction.setTag(null);
        setRootTag(root);
    // listeners
    this.moreClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
    invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 23 and 17 are the ones setShowMore and setViewModel pass to notifyPropertyChanged;
        // any other id returns false.
        if (23 == variableId) {
            setShowMore((Boolean) variable);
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
        return false;
    }
    @Override
    public void setShowMore(@Nullable Boolean showMore) {
        this.showMore = showMore;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CellViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setTopPadding(int topPadding) {
        // Only stores the value: no dirty bit is set, and executeBindings computes its own top
        // padding from the section instead of reading this field.
        this.topPadding = topPadding;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean showMore = this.showMore;
        CellViewModel viewModel = this.viewModel;
        boolean moreButtonVisible = false;
        // safeUnbox turns a null showMore into false, so the header layout is gone unless showMore
        // is true.
        boolean headerLayoutGone = (dirtyFlags & 0x11L) != 0 ? !ViewDataBinding.safeUnbox(showMore) : false;
        float zeroPadding = 0.0F;
        String sectionTitle = null;
        Section section;
        boolean sectionTitleNull;
        boolean sectionLinkNotNull;
        float topPadding;
        // Runs when the view model changed or on a full rebind; a null view model or section
        // leaves the title and the link null.
        if ((dirtyFlags & 0x14L) != 0) {
            if (viewModel != null) {
                section = viewModel.getSection();
            } else {
                section = null;
            }
            Link sectionLink;
            if (section != null) {
                sectionTitle = section.getTitle();
                sectionLink = section.getLink();
            } else {
                sectionLink = null;
            }
            Boolean linkAtBottomFeed = SectionUtilsKt.isLinkAtBottomFeed(section);
            sectionTitleNull = sectionTitle == null;
            sectionLinkNotNull = sectionLink != null;
            boolean isLinkAtBottomFeed = ViewDataBinding.safeUnbox(linkAtBottomFeed);
            // Records whether the section has a link (0x100) or not (0x80); only 0x100 leads to
            // the link-style check below.
            if ((dirtyFlags & 0x14L) != 0) {
                if (sectionLinkNotNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= isLinkAtBottomFeed ? 0x400L : 0x200L;
            }
            // Example: a section for which isLinkAtBottomFeed is true gets the design-system top
            // padding; any other section gets 0.
            topPadding = isLinkAtBottomFeed
                    ? rootLayout.getResources().getDimension(Dimens.pelmeza_design_system_section_header_padding_top)
                    : zeroPadding;
        } else {
            sectionTitle = null;
            section = null;
            topPadding = 0.0F;
            sectionLinkNotNull = false;
            sectionTitleNull = false;
        }
        boolean linkNotAtBottom;
        // The style name is checked only when the section has a link.
        if ((dirtyFlags & 0x100L) != 0) {
            linkNotAtBottom = !ViewDataBinding.safeUnbox(
                    SectionUtilsKt.matchesSectionStyle(section, "link-at-bottom-of-section"));
        } else {
            linkNotAtBottom = false;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Forced to false when there is no link, so the 0x40 bit below implies a link that is
            // not styled to sit at the bottom of the section.
            if (!sectionLinkNotNull) {
                linkNotAtBottom = false;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (linkNotAtBottom) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        } else {
            linkNotAtBottom = false;
        }
        // Example: a linked section styled neither link-at-bottom nor limited to three rows gives
        // linkNotAtBottom true, rowsNotLimited true and a visible action; adding the three-row
        // style hides the action.
        boolean rowsNotLimited = (dirtyFlags & 0x40L) != 0
                ? !ViewDataBinding.safeUnbox(SectionUtilsKt.matchesSectionStyle(section, "limit-to-three-rows-of-issues"))
                : false;
        // the header action only shows for a link that is neither at the bottom nor row-limited
        if ((dirtyFlags & 0x14L) != 0 && linkNotAtBottom) {
            moreButtonVisible = rowsNotLimited;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdapters.setGoneIfTrue(this.headerLayout, headerLayoutGone);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.headerTitle, sectionTitle);
            ViewBindingAdapter.setPaddingTop(this.rootLayout, topPadding);
            // A null title hides the whole root, not just the title text.
            BindingAdapters.setGoneIfTrue(this.rootLayout, sectionTitleNull);
            BindingAdapters.setVisibleOrGone(this.headerAction, moreButtonVisible);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.headerAction.setOnClickListener(this.moreClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pelmeza.client.contentgate.CellViewModel viewModel = this.viewModel;

        // Each step is null-checked, so a click with no view model, opener or section does
        // nothing.
        if (viewModel != null) {
            ContentGateNavigator viewModelContextOpener = viewModel.getContextOpener();
            if (viewModelContextOpener != null) {
                Section section = viewModel.getSection();
                if (section != null) {
                    viewModelContextOpener.openLinkWithTitle(section.getLink(), "more_button", viewModel.getSectionTrackingData());
                }
            }
        }
    }
}
