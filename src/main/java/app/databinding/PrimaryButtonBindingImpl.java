/*
 * Binds the primary button layout: a Button, a ProgressBar and an icon ImageView under a root
 * ConstraintLayout. Setters store their values, mark a dirty bit and request a rebind.
 * executeBindings derives from these values whether the button is enabled and the progress bar
 * shows, and sets the text, background, gravity, image and text appearance. Loading drives several
 * views at once: it shows the progress bar, disables the button and swaps the text for a string
 * resource. Nothing is observed, so values change only through the setters or setVariable.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.resources.Drawables;
import app.resources.StringIds;

public class PrimaryButtonBindingImpl extends PrimaryButtonBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ProgressBar progressBar;

    public PrimaryButtonBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 button, 2 progress bar, 3 icon view, matching the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PrimaryButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[0]
            );
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.button.setTag(null);
        this.iconView.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask that executeBindings tests, 0x10080 included, so a full
                // invalidation rebinds every view.
                mDirtyFlags = 0x80L;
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
    public void setEnabled(@Nullable Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.CharSequence Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }
    @Override
    public void setImageResId(@Nullable java.lang.Integer ImageResId) {
        this.mImageResId = ImageResId;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    @Override
    public void setIconResId(@Nullable java.lang.Integer IconResId) {
        // Only stores the value: it marks no dirty bit and requests no rebind, and executeBindings
        // never reads mIconResId.
        this.mIconResId = IconResId;
    }
    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Override
    public void setStyle(@Nullable java.lang.Integer Style) {
        // Sets bit 0x10000 without notifying property listeners, and setVariable has no id for
        // style, so only this typed setter changes it.
        this.mStyle = Style;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (95 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (92 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (93 == variableId) {
            setText((java.lang.CharSequence) variable);
        }
        else if (91 == variableId) {
            setImageResId((java.lang.Integer) variable);
        }
        else if (90 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (89 == variableId) {
            setIcon((Drawable) variable);
        }
        else {
            // Style and iconResId have no id here, so they return false like any unknown id.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a setter that runs during this pass schedules
            // its own rebind.
            mDirtyFlags = 0;
        }
        java.lang.Boolean enabled = mEnabled;
        View.OnClickListener clickListener = mClickListener;
        java.lang.CharSequence text = mText;
        java.lang.Integer imageResId = mImageResId;
        java.lang.Boolean loading = mLoading;
        Drawable icon = mIcon;
        boolean iconNotNull = false;
        boolean notEnabled;
        int progressBarVisibility;

        // Unboxed outside the masked block because buttonEnabled and the text step below both read
        // it; null counts as not loading.
        boolean safeUnboxLoading = safeUnbox(loading);
        // 0xa5 covers enabled, text, loading and full invalidation, every input of the button's
        // enabled state, the progress bar and the text.
        if ((dirtyFlags & 0xa5L) != 0) {
            boolean safeUnboxEnabled = safeUnbox(enabled);
            if((dirtyFlags & 0x81L) != 0) {
                if(safeUnboxEnabled) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            notEnabled = !safeUnboxEnabled;
            if((dirtyFlags & 0x85L) != 0) {
                if(!safeUnboxEnabled) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Example: loading TRUE gives VISIBLE, while loading null or FALSE gives GONE.
            progressBarVisibility = safeUnboxLoading ? View.VISIBLE : View.GONE;
        } else {
            progressBarVisibility = 0;
            notEnabled = false;
        }

        int safeUnboxImageResId;
        int gravity;
        if ((dirtyFlags & 0x90L) != 0) {
            // A null imageResId unboxes to 0, which selects the centred gravity and is passed to
            // setImageResource as it is.
            safeUnboxImageResId = safeUnbox(imageResId);
            boolean imageResIdNotZero = safeUnboxImageResId != 0;
            if((dirtyFlags & 0x90L) != 0) {
                if(imageResIdNotZero) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // 19 is CENTER_VERTICAL | LEFT next to an image, 17 is CENTER without one
            gravity = imageResIdNotZero ? 19 : 17;
        } else {
            gravity = 0;
            safeUnboxImageResId = 0;
        }

        // a caller that never sets enabled (the bookmark panel's save, the profile steps' next) keeps its button enabled
        boolean buttonEnabled = (dirtyFlags & 0xa5L) != 0 && !java.lang.Boolean.FALSE.equals(enabled) && !safeUnboxLoading;

        if ((dirtyFlags & 0xc0L) != 0) {
            // The icon drawable becomes the button's background, not the ImageView's image.
            if (icon != null) {
                iconNotNull = true;
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(iconNotNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            if (!iconNotNull) {
                // Without an icon the button falls back to the
                // rds_internal_primary_button_background drawable, loaded with the button's
                // context; for example, setIcon(null) leaves the button with that default
                // background.
                icon = AppCompatResources.getDrawable(this.button.getContext(), Drawables.rds_internal_primary_button_background);
            }
        } else {
            icon = null;
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            if (safeUnboxLoading) {
                // While loading, the caller's text is replaced by the StringIds.empty resource;
                // when loading turns false, setLoading sets 0x20, which is in 0xa5, so the stored
                // mText is shown again on that pass.
                text = this.button.getResources().getString(StringIds.empty);
            }
        } else {
            // The nulls in these else branches are never applied, since every write below is
            // guarded by the same mask.
            text = null;
        }

        if ((dirtyFlags & 0xa5L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            ViewBindingAdapter.setBackground(this.button, icon);
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            // The button is enabled unless enabled is exactly FALSE or loading is true. Example:
            // enabled TRUE with loading TRUE gives false; enabled null with loading null gives
            // true.
            this.button.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // Gravity and image change together, only when imageResId changes or on a full
            // invalidation.
            this.button.setGravity(gravity);
            this.iconView.setImageResource(safeUnboxImageResId);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // 0x82 is clickListener or full invalidation; a null listener is passed through as it
            // is.
            this.button.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            TextViewBindingAdapter.setText(this.button, text);
        }
        // mStyle is read from the field, not from a local copy; a null or 0 style leaves the
        // current text appearance untouched, so setStyle(0) changes nothing.
        if ((dirtyFlags & 0x10080L) != 0 && safeUnbox(mStyle) != 0) {
            this.button.setTextAppearance(safeUnbox(mStyle));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): enabled
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): text
        flag 4 (0x10L): imageResId
        flag 5 (0x20L): loading
        flag 6 (0x40L): icon
        flag 7 (0x80L): null
        higher flags record which branch of the conditions above was taken
    flag mapping end*/
}
