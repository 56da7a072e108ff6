/*
 * Fills a modal dialog from five LiveData sources: an icon resource, a title, a subtitle, a footer
 * message and a loading flag. Each setter registers its LiveData in its own observer slot, and a
 * later value change arrives through onFieldChange, which maps that slot to the same dirty bit the
 * setter sets. executeBindings snapshots the bits and reads only the sources whose bits, or the
 * invalidate bit, are set. It then derives the visibilities and writes only the affected views.
 * The bits are 0x1 for icon, 0x2 for title, 0x4 for loading, 0x8 for subtitle, 0x10 for message
 * and 0x20 for a full invalidate.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.ViewIds;

public class ModalBinding extends ModalBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Views reached by id rather than by tag: slot 6 is the content container and slot 7 the
        // close button. Neither gets a bound value, and neither is re-tagged below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.pelmeza_design_system_modal_content_container, 6);
        sViewsWithIds.put(ViewIds.pelmeza_design_system_modal_close_button, 7);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public ModalBinding(DataBindingComponent bindingComponent,
                        View root) {
        // 8 is the number of view slots, indices 0 to 7 in the array given to the private
        // constructor.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8,
                        sIncludes,
                        sViewsWithIds));
    }

    private ModalBinding(DataBindingComponent bindingComponent,
                         View root,
                         Object[] bindings) {
        // 5 reserves one observer slot per LiveData; the slot numbers used by
        // updateLiveDataRegistration and onFieldChange must stay within 0 to 4.
        super(bindingComponent,
                root,
                5,
                (ImageView) bindings[7],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.TextView) bindings[4],
                (android.widget.ImageView) bindings[2],
                (android.widget.TextView) bindings[5],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (android.widget.ProgressBar) bindings[1],
                (android.widget.TextView) bindings[3]);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only 0x20 is set, but every mask in executeBindings includes it, so all five sources
            // are read again.
            mDirtyFlags = 0x20L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id maps to one setter and matches the id that setter passes to
        // notifyPropertyChanged; an unknown id returns false.
        if (74 == variableId) {
            setTitle((LiveData) variable);
        }
        else if (75 == variableId) {
            setIcon((LiveData) variable);
        }
        else if (76 == variableId) {
            setSubtitle((LiveData) variable);
        }
        else if (77 == variableId) {
            setMessage((LiveData) variable);
        }
        else if (78 == variableId) {
            setLoading((LiveData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a LiveData was registered under in the setters: 0 icon, 1
        // title, 2 loading, 3 subtitle, 4 message. Returning true tells the base binding that a
        // rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeIcon((LiveData) object, fieldId);
            case 1:
                return onChangeTitle((LiveData) object, fieldId);
            case 2:
                return onChangeLoading((LiveData) object, fieldId);
            case 3:
                return onChangeSubtitle((LiveData) object, fieldId);
            case 4:
                return onChangeMessage((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIcon(LiveData iconLiveData, int fieldId) {
        // A LiveData value change is reported with fieldId 0; any other id is declined with false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(LiveData titleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(LiveData loadingLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(LiveData subtitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessage(LiveData messageLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(LiveData title) {
        // Replaces whatever LiveData slot 1 observed with the new one, and null just stops
        // observing. Values from the old source then no longer mark the title dirty.
        updateLiveDataRegistration(1, title);
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setIcon(LiveData icon) {
        // Slot 0 and bit 0x1 must match the case in onFieldChange and the bit set in onChangeIcon.
        updateLiveDataRegistration(0, icon);
        this.icon = icon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(LiveData subtitle) {
        updateLiveDataRegistration(3, subtitle);
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    public void setMessage(LiveData message) {
        updateLiveDataRegistration(4, message);
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setLoading(LiveData loading) {
        updateLiveDataRegistration(2, loading);
        this.loading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so a change during the pass marks them again
        // for a later pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData icon = this.icon;
        LiveData title = this.title;
        LiveData loading = this.loading;
        LiveData subtitle = this.subtitle;
        LiveData message = this.message;

        // localize variables for thread safety
        String messageValue = null;
        // Defaults for sources that are not read again; each view write below is guarded by the
        // same mask as its read, so these defaults never reach a view.
        int subtitleVisibility = View.VISIBLE;
        // Example: a null icon source or a null value unboxes through safeUnbox to 0, and
        // setImageResource then receives 0.
        int iconResId = (dirtyFlags & 0x21L) != 0
                ? safeUnbox(icon != null ? (Integer) icon.getValue() : null) : 0;

        long titleFlags = dirtyFlags & 0x22L;
        String titleValue;
        int titleVisibility;
        if (titleFlags != 0) {
            if (title != null) {
                titleValue = (String) title.getValue();
            } else {
                titleValue = null;
            }
            // TextUtils.isEmpty treats null and the empty string alike, so a missing or empty
            // title hides the view with GONE.
            boolean titleEmpty = TextUtils.isEmpty(titleValue);
            if (titleFlags != 0) {
                dirtyFlags |= titleEmpty ? 0x2000L : 0x1000L;
            }
            titleVisibility = titleEmpty ? View.GONE : View.VISIBLE;
        } else {
            titleValue = null;
            titleVisibility = View.VISIBLE;
        }

        long loadingFlags = dirtyFlags & 0x24L;
        int iconVisibility;
        int progressVisibility;
        if (loadingFlags != 0) {
            // A null loading source or value unboxes to false, which counts as not loading.
            boolean isLoading = safeUnbox(loading != null ? (Boolean) loading.getValue() : null);
            if (loadingFlags != 0) {
                dirtyFlags |= isLoading ? 0x880L : 0x440L;
            }
            // while loading the icon keeps its space and the progress bar shows
            iconVisibility = isLoading ? View.INVISIBLE : View.VISIBLE;
            // When not loading, the progress bar is GONE and takes no space.
            progressVisibility = isLoading ? View.VISIBLE : View.GONE;
        } else {
            iconVisibility = View.VISIBLE;
            progressVisibility = View.VISIBLE;
        }

        long subtitleFlags = dirtyFlags & 0x28L;
        String subtitleValue;
        if (subtitleFlags != 0) {
            if (subtitle != null) {
                subtitleValue = (String) subtitle.getValue();
            } else {
                subtitleValue = null;
            }
            // The subtitle follows the same rule as the title: null or empty hides it.
            boolean subtitleEmpty = TextUtils.isEmpty(subtitleValue);
            if (subtitleFlags != 0) {
                dirtyFlags |= subtitleEmpty ? 0x200L : 0x100L;
            }
            if (subtitleEmpty) {
                subtitleVisibility = View.GONE;
            }
        } else {
            subtitleValue = null;
        }

        long messageFlags = dirtyFlags & 0x30L;
        // A null message source leaves messageValue null, which clears the footer text whenever
        // messageFlags is set.
        if (messageFlags != 0 && message != null) {
            messageValue = (String) message.getValue();
        }
        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleValue);
            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.iconView.setVisibility(iconVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
        // The icon image changes only on an icon or full update, independent of the loading state.
        if ((dirtyFlags & 0x21L) != 0) {
            this.iconView.setImageResource(iconResId);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleValue);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
        if (messageFlags != 0) {
            TextViewBindingAdapter.setText(this.footerView, messageValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the -1 start value before the first pass.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
