/*
 * Pushes five LiveData values into the bottom sheet modal's views: an icon, a secondary icon with
 * its top margin, a title, a subtitle, and a flag that switches between the secondary icon and the
 * close button. Each setter re-registers its LiveData in an observer slot, sets its own dirty bit
 * and requests a rebind. A later value change in that LiveData reaches onFieldChange, which sets
 * the same bit. executeBindings takes and clears the bits under the lock, then updates only the
 * views whose bit, or the full-invalidation bit 0x20, is set.
 */
package app.databinding;

import app.adapters.TextBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;
import app.resources.Dimens;

public class BottomSheetModalBinding extends BaseBottomSheetModalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the content container is looked up by id, at slot 6. Slot 0 is the root, and slots
        // 1 to 5 are the bound views cast in the private constructor.
        sViewsWithIds.put(com.pelmeza.client.ViewIds.pelmeza_design_system_bottom_sheet_modal_content_container, 6);
    }

    /**
     * Bits: 0x1 icon, 0x2 secondary icon resource, 0x4 subtitle, 0x8 visibility flag, 0x10 title,
     * 0x20 full invalidation. Starting at -1 makes every mask match on the first pass.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetModalBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomSheetModalBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed slots, numbered as in onFieldChange: 0 icon, 1 icon resource, 2 subtitle,
        // 3 visibility, 4 title.
        super(bindingComponent, root, 5
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[3]
            );
        this.icon.setTag(null);
        this.title.setTag(null);
        this.secondaryIcon.setTag(null);
        this.container.setTag(null);
        this.closeButton.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is included in every mask in executeBindings, so a full invalidation
                // rewrites all views.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps a variable id to its setter. Ids 51 to 55 map, in order, to icon, title, icon
        // resource, subtitle and visibility; any other id returns false. A value that is not a
        // LiveData fails the cast with ClassCastException.
        if (51 == variableId) {
            setIconData((LiveData) variable);
        }
        else if (52 == variableId) {
            setTitleData((LiveData) variable);
        }
        else if (53 == variableId) {
            setIconResData((LiveData) variable);
        }
        else if (54 == variableId) {
            setSubtitleData((LiveData) variable);
        }
        else if (55 == variableId) {
            setVisibilityData((LiveData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are the ones passed to updateLiveDataRegistration in the setters; an
        // unknown slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIconData((LiveData) object, fieldId);
            case 1 :
                return onChangeIconResData((LiveData) object, fieldId);
            case 2 :
                return onChangeSubtitleData((LiveData) object, fieldId);
            case 3 :
                return onChangeVisibilityData((LiveData) object, fieldId);
            case 4 :
                return onChangeTitleData((LiveData) object, fieldId);
        }
        return false;
    }
    // field id 0 covers all properties
    private boolean onChangeIconData(LiveData IconData, int fieldId) {
        // Only field id 0 marks the icon dirty. Returning true tells ViewDataBinding to schedule a
        // rebind; false leaves the binding untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeIconResData(LiveData IconResData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeSubtitleData(LiveData SubtitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeVisibilityData(LiveData VisibilityData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeTitleData(LiveData TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setIconData(@Nullable LiveData IconData) {
        // Registration replaces whatever LiveData slot 0 watched before. A null argument leaves
        // the slot with nothing observed.
        updateLiveDataRegistration(0, IconData);
        this.mIconData = IconData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding before scheduling the rebind that applies
        // the new value.
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setTitleData(@Nullable LiveData TitleData) {
        updateLiveDataRegistration(4, TitleData);
        this.mTitleData = TitleData;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setIconResData(@Nullable LiveData IconResData) {
        updateLiveDataRegistration(1, IconResData);
        this.mIconResData = IconResData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setSubtitleData(@Nullable LiveData SubtitleData) {
        updateLiveDataRegistration(2, SubtitleData);
        this.mSubtitleData = SubtitleData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setVisibilityData(@Nullable LiveData VisibilityData) {
        updateLiveDataRegistration(3, VisibilityData);
        this.mVisibilityData = VisibilityData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during binding sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // iconData
        LiveData iconData = mIconData;
        // iconResData
        LiveData iconResData = mIconResData;
        // subtitleData
        LiveData subtitleData = mSubtitleData;
        // visibilityData
        LiveData visibilityData = mVisibilityData;
        // titleData
        LiveData titleData = mTitleData;
        boolean hasIconRes = true;
        int titleVisibility = View.GONE;
        String titleDataGetValue = null;
        int iconResource;
        int iconVisibility;
        // Example: if iconData holds null, safeUnbox gives 0 and hasIcon is false, so the icon is
        // set GONE with resource 0. Any non-null id makes the icon VISIBLE with that resource.
        if ((dirtyFlags & 0x21L) != 0) {
            Integer iconDataGetValue = null;
            if (iconData != null) {
                iconDataGetValue = (Integer) iconData.getValue();
            }
            iconResource = androidx.databinding.ViewDataBinding.safeUnbox(iconDataGetValue);
            boolean hasIcon = iconDataGetValue != null;
            if ((dirtyFlags & 0x21L) != 0) {
                if (hasIcon) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            iconVisibility = hasIcon ? View.VISIBLE : View.GONE;
        } else {
            // These fallbacks are never written to a view, because the update block below uses the
            // same 0x21 mask.
            iconVisibility = 0;
            iconResource = 0;
        }
        float secondaryIconTopMargin = 0.0f;
        int secondaryIconResource;
        if ((dirtyFlags & 0x22L) != 0) {
            Integer iconResDataGetValue = null;
            if (iconResData != null) {
                iconResDataGetValue = (Integer) iconResData.getValue();
            }
            secondaryIconResource = androidx.databinding.ViewDataBinding.safeUnbox(iconResDataGetValue);
            // A null resource clears hasIconRes, which leaves the top margin at 0; otherwise the
            // margin is read from the dimension resource.
            if (iconResDataGetValue == null) {
                hasIconRes = false;
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (hasIconRes) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if (hasIconRes) {
                secondaryIconTopMargin = this.secondaryIcon.getResources().getDimension(Dimens.rds_internal_modal_icon_top_margin);
            }
        } else {
            secondaryIconResource = 0;
        }
        String subtitleDataGetValue = null;
        // The subtitle stays null when its LiveData is null or empty, and that null is what the
        // text adapter receives.
        if ((dirtyFlags & 0x24L) != 0 && subtitleData != null) {
            subtitleDataGetValue = (String) subtitleData.getValue();
        }
        int secondaryIconVisibility;
        int closeButtonVisibility;
        if ((dirtyFlags & 0x28L) != 0) {
            Boolean visibilityDataGetValue = null;
            if (visibilityData != null) {
                visibilityDataGetValue = (Boolean) visibilityData.getValue();
            }
            boolean visibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(visibilityDataGetValue);
            if ((dirtyFlags & 0x28L) != 0) {
                if (visibilityValue) {
                        dirtyFlags |= 0x280L;
                }
                else {
                        dirtyFlags |= 0x140L;
                }
            }
            // Example: a true flag shows the close button and hides the secondary icon while
            // keeping its space (INVISIBLE). A false or null flag removes the close button (GONE)
            // and shows the secondary icon.
            secondaryIconVisibility = visibilityValue ? View.INVISIBLE : View.VISIBLE;
            closeButtonVisibility = visibilityValue ? View.VISIBLE : View.GONE;
        } else {
            closeButtonVisibility = 0;
            secondaryIconVisibility = 0;
        }
        if ((dirtyFlags & 0x30L) != 0) {
            if (titleData != null) {
                titleDataGetValue = (String) titleData.getValue();
            }
            // TextUtils.isEmpty treats null and "" alike, so either leaves titleVisibility at its
            // starting GONE; only a non-empty title turns it VISIBLE.
            boolean titleEmpty = TextUtils.isEmpty(titleDataGetValue);
            if ((dirtyFlags & 0x30L) != 0) {
                if (titleEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if (!titleEmpty) {
                titleVisibility = View.VISIBLE;
            }
        } else {
            titleVisibility = 0;
        }
        // Each block writes only when its source bit or 0x20 is set, matching the masks used to
        // compute the values above.
        if ((dirtyFlags & 0x21L) != 0) {
            this.icon.setVisibility(iconVisibility);
            this.icon.setImageResource(iconResource);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextBindingAdapter.setTextValue(this.title, titleDataGetValue);
            this.title.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.secondaryIcon.setVisibility(secondaryIconVisibility);
            this.closeButton.setVisibility(closeButtonVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.secondaryIcon.setImageResource(secondaryIconResource);
            // The margin is reapplied together with the image, so clearing the resource also
            // resets the margin to 0.
            BindingAdapters.setTopMargin(this.secondaryIcon, secondaryIconTopMargin);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextBindingAdapter.setTextValue(this.subtitle, subtitleDataGetValue);
        }
    }
}
