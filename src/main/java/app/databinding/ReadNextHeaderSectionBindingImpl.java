/*
 * Binds the read-next header. The title shows the model's header text, one button shows a filled
 * or outlined favourite icon and toggles the favourite state, and the other button shares the
 * issue. The favourite flag is a LiveData inside the model's decoration, observed through local
 * field 1, so a toggle runs executeBindings again and updates the icon and visibility without a
 * setter call. When the issue is missing, both buttons are hidden, and the favourite toggle is
 * also hidden once the issue is a favourite. The activity from setDialog is read only by the share
 * click.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import app.adapters.TextBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.resources.DrawableIds;
import app.resources.Drawables;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.ReadNextHeaderViewHolder;
import com.pelmeza.client.contentgate.protocol.ReadNextHeader;
import com.pelmeza.client.utils.ShareContent;
import com.pelmeza.client.viewmodel.IssueDecoration;

public class ReadNextHeaderSectionBindingImpl extends ReadNextHeaderSectionBinding implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewIdMap = new android.util.SparseIntArray();
    static {
        // Only the divider is found by view id, in slot 4; slots 0 to 3 are tagged views whose
        // tags the constructor clears.
        sViewIdMap.put(com.pelmeza.client.ViewIds.facebookHorizontalLine, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback7;

    public ReadNextHeaderSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewIdMap));
    }
    private ReadNextHeaderSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives LiveData slots 0 and 1, which onFieldChange dispatches.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shareButton.setTag(null);
        this.closeButton.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.pelmeza.client.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-rebind bit; the others are slot 0 favourites 0x1, slot 1
                // decoration favourites 0x2, the activity 0x10 and the model 0x20.
                mDirtyFlags = 0x40L;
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
    public void setDialog(@Nullable androidx.appcompat.app.AppCompatActivity Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // No view mask tests 0x10, so a new activity updates no view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setNextHeader(@Nullable com.pelmeza.client.contentgate.ReadNextHeaderViewHolder.ReadNextItem NextHeader) {
        this.mNextHeaderModel = NextHeader;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setDialog((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else if (125 == variableId) {
            setNextHeader((com.pelmeza.client.contentgate.ReadNextHeaderViewHolder.ReadNextItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelFavorites((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                // Slot 1 is the decoration's favourites LiveData. Its change sets 0x2, which is
                // part of the 0x62 mask that recomputes the icon and the toggle's visibility.
                return onChangeModelDecoration((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelFavorites(androidx.lifecycle.MutableLiveData ModelFavorites, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDecoration(androidx.lifecycle.LiveData ModelDecoration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags under the lock before any view is touched.
            mDirtyFlags = 0;
        }
        boolean modelIsIssueMissing = false;
        java.lang.String modelHeaderText = null;
        androidx.lifecycle.LiveData modelDecorationFavorites = null;
        boolean modelIsIssueMissingOrFavorite = true;
        boolean modelDecorationFavoritesValue = false;
        com.pelmeza.client.viewmodel.IssueDecoration modelDecoration = null;
        com.pelmeza.client.contentgate.ReadNextHeaderViewHolder.ReadNextItem model = mNextHeaderModel;
        android.graphics.drawable.Drawable shareButtonDrawable = null;
        int closeButtonVisibility = 0;
        int shareButtonVisibility = 0;

        // 0x62 covers a favourites change, a new model or a full rebind; every favourite-dependent
        // value is recomputed here.
        if ((dirtyFlags & 0x62L) != 0) {

            // The header text depends only on the model, so a favourites change alone (0x2)
            // neither reads it nor applies it.
            if ((dirtyFlags & 0x60L) != 0) {
                    if (model != null) {
                        // read model.HeaderText
                        modelHeaderText = model.getHeaderText();
                    }
            }

                    if (model != null) {
                        // read model.isIssueMissing
                        modelIsIssueMissing = model.isIssueMissing();
                        // read model.Decoration
                        modelDecoration = model.getDecoration();
                    }
                if((dirtyFlags & 0x62L) != 0) {
                    if(modelIsIssueMissing) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x60L) != 0) {
                    if(modelIsIssueMissing) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

            // A missing issue sets the close button to GONE; otherwise it is VISIBLE.
            if ((dirtyFlags & 0x60L) != 0) {
                        // read model.isIssueMissing ? View.GONE : View.VISIBLE
                        closeButtonVisibility = modelIsIssueMissing ? android.view.View.GONE : android.view.View.VISIBLE;
            }

                    if (modelDecoration != null) {
                        // read model.Decoration.Favorites
                        modelDecorationFavorites = modelDecoration.getFavorites();
                    }
                    // Registering on every pass moves the observer to the current model's
                    // favourites, or drops it when the model or its decoration is null.
                    updateLiveDataRegistration(1, modelDecorationFavorites);

                    // read safeUnbox(model.Decoration.Favorites.Value)
                    modelDecorationFavoritesValue = safeUnbox((modelDecorationFavorites) != (null) ? ((java.lang.Boolean) modelDecorationFavorites.getValue()) : ((java.lang.Boolean) null));
                // A null LiveData or a null value counts as not favourite, because safeUnbox turns
                // null into false; bits 0x200 and 0x400 record this branch.
                if((dirtyFlags & 0x62L) != 0) {
                    if(modelDecorationFavoritesValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // The drawable is looked up from the share button's own context on every pass:
                    // filled for a favourite, outlined otherwise.
                    shareButtonDrawable = modelDecorationFavoritesValue
                            ? AppCompatResources.getDrawable(shareButton.getContext(), app.resources.Drawables.pelmeza_design_system_icon_favourite_white_filled)
                            : AppCompatResources.getDrawable(shareButton.getContext(), app.resources.Drawables.pelmeza_design_system_icon_favourite_white_outlined);
        }

        // Example: an issue that is present and not a favourite gives false, so the button is
        // VISIBLE; a favourite or a missing issue gives true, so the button is GONE.
        if ((dirtyFlags & 0x62L) != 0) {

                    // read model.isIssueMissing || model.Decoration.Favorites.Value
                    modelIsIssueMissingOrFavorite = modelIsIssueMissing || modelDecorationFavoritesValue;
                if((dirtyFlags & 0x62L) != 0) {
                    if(modelIsIssueMissingOrFavorite) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    shareButtonVisibility = modelIsIssueMissingOrFavorite ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // api target 1

            TextBindingAdapter.setButtonDrawable(this.shareButton, shareButtonDrawable);
            this.shareButton.setVisibility(shareButtonVisibility);
        }
        // The listeners are fixed, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            this.shareButton.setOnClickListener(mCallback7);
            this.closeButton.setOnClickListener(mCallback6);
        }
        // 0x60 leaves out the favourites bit, so the close button's visibility and the title
        // update only for a new model or a full rebind.
        if ((dirtyFlags & 0x60L) != 0) {
            // api target 1

            this.closeButton.setVisibility(closeButtonVisibility);
            TextViewBindingAdapter.setText(this.titleView, modelHeaderText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Share path: it needs the static ShareContent.instance, the model and its read-next
            // header. The activity is passed as it is, even when null, together with the fixed
            // label "LastPage".
            case 1: {
                // localize variables for thread safety
                // dialog
                androidx.appcompat.app.AppCompatActivity dialog = mDialog;
                // model
                com.pelmeza.client.contentgate.ReadNextHeaderViewHolder.ReadNextItem model = mNextHeaderModel;
                // model.Header
                com.pelmeza.client.contentgate.protocol.ReadNextHeader modelHeader = null;
                com.pelmeza.client.utils.ShareContent shareContent = com.pelmeza.client.utils.ShareContent.instance;

                if (shareContent != null && model != null) {

                    modelHeader = model.getReadNextHeader();
                    if (modelHeader != null) {
                        shareContent.shareIssue(dialog, modelHeader.getIssue_id(), "LastPage");
                    }
                }
                break;
            }
            // Favourite toggle: it sends the negation of the current value, so a null value, read
            // as false, becomes true. Nothing happens if the model, its decoration or the LiveData
            // is null. This handler sets no view itself; the icon is redrawn by executeBindings
            // when the observed favourites LiveData changes.
            case 2: {
                // localize variables for thread safety
                // model
                com.pelmeza.client.contentgate.ReadNextHeaderViewHolder.ReadNextItem model = mNextHeaderModel;
                // model.Decoration
                com.pelmeza.client.viewmodel.IssueDecoration modelDecoration = null;
                // model.Decoration.Favorites
                androidx.lifecycle.LiveData modelDecorationFavorites = null;

                if (model != null) {

                    modelDecoration = model.getDecoration();

                    if (modelDecoration != null) {

                        modelDecorationFavorites = modelDecoration.getFavorites();

                        if (modelDecorationFavorites != null) {
                            model.updateIssueState(!safeUnbox((java.lang.Boolean) modelDecorationFavorites.getValue()));
                        }
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
