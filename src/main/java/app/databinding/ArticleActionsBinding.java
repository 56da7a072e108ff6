/*
 * Binds a two-slot action panel to a SpreadViewModel handler, a ReaderContentViewModel2 reader
 * state and a font scale; each slot is a button and an image. Setters and LiveData change
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes a
 * snapshot of those bits, clears them and updates only the views whose inputs changed. The
 * handler's bookmarked LiveData picks a filled or outlined bookmark icon for each button, the
 * reader state's page image LiveData feeds the two images, and the font scale sets the secondary
 * button's left margin. Clicks on either view of a slot call back into the handler's primary or
 * secondary bookmark method.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import app.adapters.TextBindingAdapter;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import app.resources.Drawables;
import app.spread.SpreadViewModel;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.reader.ReaderContentViewModel2;

/**
 * Implementing the click Listener lets all four click listeners funnel into
 * _internalCallbackOnClick, each tagged with its own source id.
 */
public class ArticleActionsBinding extends ReaderPanelBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the align container's view id to index 5 of the array built by mapBindings; the private
     * constructor casts that entry to the ConstraintLayout it passes up.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    private final View.OnClickListener bookmarkClickListener;
    private final View.OnClickListener downloadClickListener;
    private final View.OnClickListener moreClickListener;
    private final View.OnClickListener shareClickListener;
    /**
     * Bits 1, 2, 4 and 8 mark LiveData slots 0 to 3: secondary bookmarked, next page image,
     * primary bookmarked and current page image. Bit 16 marks the handler, 32 the font scale, 64
     * the reader state and 128 a full invalidate. It starts at -1, but the constructor's
     * invalidateAll replaces it with 128; every access is under synchronized (this).
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public ArticleActionsBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree once and returns 6 views by index, which the private
        // constructor unpacks.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Reached through local field 3, which executeBindings registers to the reader state's
     * currentPageImage, so bit 8 reloads the primary image. Only fieldId 0, a change of the
     * LiveData value, counts; other ids return false and request no rebind.
     */
    private boolean onChangeIsBookmarked(MutableLiveData<String> node, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 128 appears in every mask in executeBindings, so this one
            // bit rebinds every view, including the click listeners.
            dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routing: id 40 goes to setFontScale, 88 to setReaderState and 112 to setHandler. An
        // unknown id returns false so the caller knows it was not consumed. A null for id 40 fails
        // on unboxing.
        boolean variableSet = true;
        if (40 == variableId) {
            setFontScale((float) variable);
        }
        else if (88 == variableId) {
            setReaderState((ReaderContentViewModel2) variable);
        }
        else if (112 == variableId) {
            setHandler((SpreadViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 secondary bookmarked, 1
        // next page image, 2 primary bookmarked, 3 current page image. The generic types in the
        // casts are not checked at run time.
        switch (localFieldId) {
          case 0:
              return onChangeIsDownloaded((MutableLiveData<Boolean>) object, fieldId);
          case 1:
              return onChangeTitle((MutableLiveData<String>) object, fieldId);
          case 2:
              return onChangeSubtitle((MutableLiveData<Boolean>) object, fieldId);
          case 3:
              return onChangeIsBookmarked((MutableLiveData<String>) object, fieldId);

        }
        return false;
    }

    /**
     * Slot 0 holds the handler's isSecondaryBookmarked; bit 1 is in mask 145, which refreshes the
     * secondary button icon.
     */
    private boolean onChangeIsDownloaded(MutableLiveData<Boolean> node, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 2 holds the handler's isPrimaryBookmarked; bit 4 is in mask 148, which refreshes the
     * primary button icon.
     */
    private boolean onChangeSubtitle(MutableLiveData<Boolean> node, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Slot 1 holds the reader state's nextPageImage; bit 2 is in mask 194, which reloads the
     * secondary image.
     */
    private boolean onChangeTitle(MutableLiveData<String> node, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void setFontScale(float FontScale) {
        this.mFontScale = FontScale;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setReaderState(ReaderContentViewModel2 readerState) {
        this.mReaderState = readerState;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    public void setHandler(SpreadViewModel Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SpreadViewModel handler;
        switch (sourceId) {
          case 1:
              handler = mHandler;
              if (handler != null) {
                  handler.onPrimaryBookmarkClick();
              }
              break;
          case 2:
              handler = mHandler;
              if (handler != null) {
                  handler.onPrimaryBookmarkClick();
              }
              break;
          case 3:
              handler = mHandler;
              if (handler != null) {
                  handler.onSecondaryBookmarkClick();
              }
              break;
          case 4:
              handler = mHandler;
              if (handler != null) {
                  handler.onSecondaryBookmarkClick();
              }
              break;
        }
    }

    @Override
    protected void executeBindings() {
        // Taking the snapshot and clearing under the lock means a change that arrives during
        // binding sets fresh bits and triggers another pass instead of being lost.
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        SpreadViewModel handler = mHandler;
        float fontScale = mFontScale;
        ReaderContentViewModel2 ReaderState = mReaderState;
        String primaryImageUrl = null;
        String secondaryImageUrl = null;
        Drawable primaryDrawable = null;
        Drawable secondaryDrawable = null;
        // 149 is the union of 145 and 148, so the handler lookups are skipped when no bookmarked
        // input changed.
        if ((149 & dirty) != 0) {
            if ((145 & dirty) != 0) {
                // The registration runs even when the handler is null, clearing slot 0 so an old
                // handler's LiveData is no longer observed. safeUnbox turns a null value into
                // false, giving the outlined icon. Example: a handler change alone leaves dirty =
                // 16; 16 & 145 is nonzero, so this icon is recomputed, while 16 & 194 is 0, so the
                // images stay untouched.
                LiveData<Boolean> secondaryBookmarkedData = handler != null ? handler.isSecondaryBookmarked() : null;
                updateLiveDataRegistration(0, secondaryBookmarkedData);
                boolean secondaryBookmarked = ViewDataBinding.safeUnbox(secondaryBookmarkedData != null ? secondaryBookmarkedData.getValue() : null);
                if ((145 & dirty) != 0) {
                    dirty |= secondaryBookmarked ? 512 : 256;
                }
                if (secondaryBookmarked) {
                    // Each drawable is resolved with the target button's own context, so it
                    // follows that view's theme.
                    secondaryDrawable = AppCompatResources.getDrawable(this.mSecondaryButton.getContext(), Drawables.pelmeza_design_system_icon_bookmark_white_filled);
                } else {
                    secondaryDrawable = AppCompatResources.getDrawable(this.mSecondaryButton.getContext(), Drawables.pelmeza_design_system_icon_bookmark_white_outlined);
                }
            }
            if ((148 & dirty) != 0) {
                LiveData<Boolean> primaryBookmarkedData = handler != null ? handler.isPrimaryBookmarked() : null;
                updateLiveDataRegistration(2, primaryBookmarkedData);
                boolean primaryBookmarked = ViewDataBinding.safeUnbox(primaryBookmarkedData != null ? primaryBookmarkedData.getValue() : null);
                if ((148 & dirty) != 0) {
                    dirty |= primaryBookmarked ? 2048 : 1024;
                }
                if (primaryBookmarked) {
                    primaryDrawable = AppCompatResources.getDrawable(this.mPrimaryButton.getContext(), Drawables.pelmeza_design_system_icon_bookmark_white_filled);
                } else {
                    primaryDrawable = AppCompatResources.getDrawable(this.mPrimaryButton.getContext(), Drawables.pelmeza_design_system_icon_bookmark_white_outlined);
                }
            }
        }
        // Example: setFontScale alone leaves dirty = 32; 32 & 160 = 32, so setLeftMargin runs
        // below and no other step does.
        boolean fontScaleChanged = (160 & dirty) != 0;
        // 202 is the union of 194 and 200. A null reader state registers null in slots 1 and 3 and
        // leaves both URLs null, and those nulls are still passed to loadImage.
        if ((202 & dirty) != 0) {
            if ((194 & dirty) != 0) {
                LiveData<String> secondaryImageUrlData = ReaderState != null ? ReaderState.nextPageImage : null;
                updateLiveDataRegistration(1, secondaryImageUrlData);
                if (secondaryImageUrlData != null) {
                    secondaryImageUrl = (String) secondaryImageUrlData.getValue();
                }
            }
            if ((200 & dirty) != 0) {
                LiveData<String> primaryImageUrlData = ReaderState != null ? ReaderState.currentPageImage : null;
                updateLiveDataRegistration(3, primaryImageUrlData);
                if (primaryImageUrlData != null) {
                    primaryImageUrl = (String) primaryImageUrlData.getValue();
                }
            }
        }
        if ((148 & dirty) != 0) {
            TextBindingAdapter.setDrawable(this.mPrimaryButton, primaryDrawable);
        }
        // Only a full invalidate sets 128, so the four listeners, which never change, are attached
        // once after construction or after invalidateAll.
        if ((128 & dirty) != 0) {
            // The primary button and primary icon both end in onPrimaryBookmarkClick; the
            // secondary button and secondary icon both end in onSecondaryBookmarkClick.
            this.mPrimaryButton.setOnClickListener(this.shareClickListener);
            this.mPrimaryIcon.setOnClickListener(this.moreClickListener);
            this.mSecondaryButton.setOnClickListener(this.bookmarkClickListener);
            this.mSecondaryIcon.setOnClickListener(this.downloadClickListener);
        }
        if ((200 & dirty) != 0) {
            BindingAdapters.loadImage(this.mPrimaryIcon, primaryImageUrl);
        }
        if (fontScaleChanged) {
            BindingAdapters.setLeftMargin(this.mSecondaryButton, fontScale);
        }
        if ((145 & dirty) != 0) {
            TextBindingAdapter.setDrawable(this.mSecondaryButton, secondaryDrawable);
        }
        if ((194 & dirty) != 0) {
            BindingAdapters.loadImage(this.mSecondaryIcon, secondaryImageUrl);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    private ArticleActionsBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Passes 4 local fields for the four LiveData slots. Array entries 1 to 4 are the primary
        // icon, primary button, secondary icon and secondary button.
        super(bindingComponent, view, 4, (ConstraintLayout) objects[5], (Button) objects[2], (ImageView) objects[1], (Button) objects[4], (ImageView) objects[3]);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.mPrimaryButton.setTag(null);
        this.mPrimaryIcon.setTag(null);
        this.mSecondaryButton.setTag(null);
        this.mSecondaryIcon.setTag(null);
        setRootTag(view);
        // Each listener carries the source id that _internalCallbackOnClick switches on.
        this.bookmarkClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 4);
        this.shareClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 2);
        this.downloadClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 3);
        this.moreClickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        // Sets 128 so the first executeBindings binds every view.
        invalidateAll();
    }

    static {
        VIEWS_WITH_IDS.put(ViewIds.spread_common_align_container, 5);
    }
}
