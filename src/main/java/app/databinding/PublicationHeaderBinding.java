/*
 * Binds a publication header to a presenter and a view model. executeBindings registers four
 * view-model LiveData values as local fields 0 to 3 (expanded state, selected editions, favourite
 * status and favourite loading), and their changes return through onFieldChange as bits 0x1, 0x2,
 * 0x4 and 0x8. Setting the presenter or view model marks 0x10 or 0x20, and invalidateAll marks
 * 0x40. Expanded state sets the description's line limit and, together with selected editions, the
 * close button's visibility, while favourite values drive the favourite button. Three click
 * callbacks expand the header, toggle the favourite or share the issue.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import app.adapters.TextBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import app.resources.Drawables;
import app.resources.StringIds;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;
import com.pelmeza.client.contentgate.protocol.PublicationHeader;
import com.pelmeza.client.utils.ShareContent;
import com.pelmeza.client.utils.TextUtils2;



public class PublicationHeaderBinding extends PublicationHeaderBindingBase implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    /**
     * Sized to the 7-slot bindings array. The include puts the selected-edition layout's binding
     * in slot 5, under the root at index 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[] { "selected_edition_container" }, new int[] { 5 }, new int[] { LayoutIds.selected_edition_container });
        sViewsWithIds = new SparseIntArray();
        // The container has an id but no binding tag, so it is found through this map and lands in
        // slot 6.
        sViewsWithIds.put(ViewIds.publication_header_container, 6);
    }

    /**
     * Bits: 0x1 expanded state, 0x2 selected editions, 0x4 favourite status, 0x8 favourite
     * loading, 0x10 presenter, 0x20 view model, 0x40 full rebind. executeBindings also sets 0x80
     * on its local copy for a collapsed header, which triggers the selected-editions read.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRootLayout;
    private final PublicationHeaderBinding3 mSelectedEdition;

    private final Button mFavouriteButton;
    private final Button mShareButton;

    /**
     * The source ids 3, 1 and 2, set in the constructor, pick the branch taken in
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener mShareCallback;
    private final View.OnClickListener mCloseCallback;
    private final View.OnClickListener mFavouriteCallback;

    public PublicationHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Handles local field 1, which executeBindings registers to the selected-editions LiveData, so
     * bit 0x2 means that value changed.
     */
    private boolean onChangeModelInfo(MutableLiveData ViewModelInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 2, the favourite status LiveData.
     */
    private boolean onChangeModelFavourite(LiveData ViewModelFavourite, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 3, the favourite loading state LiveData.
     */
    private boolean onChangeModelDescription(LiveData ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 0, which executeBindings registers to the expanded-state LiveData, so
     * bit 0x1 means the header was expanded or collapsed.
     */
    private boolean onChangeModelShareEnabled(LiveData ViewModelShareEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit. The included binding is invalidated too, so both
            // rebind in one pass.
            mDirtyFlags = 0x40L;
        }
        mSelectedEdition.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id this layout does not declare.
        if (19 == variableId) {
            setPresenter((ContentGateNavigator) variable);
        }
        else if (125 == variableId) {
            setViewModel((PublicationHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot number matches the updateLiveDataRegistration call that fills it in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeModelShareEnabled((LiveData) object, fieldId);
            case 1:
                return onChangeModelInfo((MutableLiveData) object, fieldId);
            case 2:
                return onChangeModelFavourite((LiveData) object, fieldId);
            case 3:
                return onChangeModelDescription((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding needs the same owner for its LiveData registrations to get updates.
        mSelectedEdition.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setPresenter(ContentGateNavigator presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PublicationHeaderViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_1) {
        PublicationHeaderViewModel ViewModelResolved = this.viewModel;
        // sourceId picks the action: 1 (close button) expands the header, 2 (favourite button)
        // toggles the favourite, 3 (share button) shares the issue. Each case does nothing without
        // a view model.
        switch (sourceId) {
            case 1:
                if (ViewModelResolved != null) {
                    ViewModelResolved.expand();
                }
                break;
            case 2:
                if (ViewModelResolved != null) {
                    LiveData favouriteStatus = ViewModelResolved.getFavouriteStatus();

                    if (favouriteStatus != null) {
                        // A null favourite value counts as false, so the first click on an unknown
                        // status sets it to true.
                        boolean isFav = ViewDataBinding.safeUnbox((Boolean) favouriteStatus.getValue());
                        ViewModelResolved.setFavouriteStatus(!isFav);
                    }
                }
                break;
            case 3:
                // Sharing also needs a non-null shared ShareContent instance and a publication
                // header. The root view's context must be an AppCompatActivity for the cast to
                // succeed.
                ShareContent share = ShareContent.instance;
                if (share != null && ViewModelResolved != null) {
                    PublicationHeader header = ViewModelResolved.getPublicationHeader();
                    if (header != null) {
                        String issueId = header.getIssue_id();
                        androidx.appcompat.app.AppCompatActivity act = (androidx.appcompat.app.AppCompatActivity) this.getRoot().getContext();
                        share.shareIssue(act, issueId);
                    }
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a snapshot and clearing under the lock means a change arriving during this
            // pass sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ContentGateNavigator presenter = this.presenter;
        PublicationHeaderViewModel viewModel = this.viewModel;

        // Starts true so an expanded header keeps the close button gone; only the collapsed case
        // overwrites it below.
        boolean viewModelExpandedStateGetValueViewGONEViewVISIBLE = true;
        boolean viewModelExpandedStateGetValueIntFalse;
        int textViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLinesViewModelExpandedStateGetValueTextViewGetResourcesGetIntegerRdsLessDescriptionMaxLinesLessVisibleLinesTextViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLines;
        boolean viewVISIBLEViewGONE;
        String viewModelInfoValueGetDescription;
        String favouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrFalseFavouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrTrue;
        Drawable viewModelIsFavouriteViewGetResourcesGetDrawableFavouriteCheckedViewGetResourcesGetDrawableFavouriteUnchecked;
        boolean viewModelFavouriteLoadingStateNotBooleanTrue;

        // 0x6f covers every input bit except the presenter (0x10); the presenter only reaches the
        // included binding.
        if ((0x6fL & dirtyFlags) != 0) {
            // 0x63 covers expanded state, selected editions, the view model or a full rebind.
            // Expanded state is re-read even when only selected editions changed, because both
            // decide the close button.
            if ((dirtyFlags & 0x63L) != 0) {
                LiveData viewModelExpandedState;
                if (viewModel != null) {
                    viewModelExpandedState = viewModel.getExpandedState();
                } else {
                    viewModelExpandedState = null;
                }
                // The registration follows the current view model; a null LiveData drops the old
                // observer.
                updateLiveDataRegistration(0, viewModelExpandedState);

                // A null LiveData or a null value is treated as collapsed.
                viewModelExpandedStateGetValueIntFalse = ViewDataBinding.safeUnbox(viewModelExpandedState != null ? (Boolean) viewModelExpandedState.getValue() : null);
                if ((dirtyFlags & 0x63L) != 0) {
                    if (viewModelExpandedStateGetValueIntFalse) {
                        dirtyFlags |= 0x100L;
                    } else {
                        // collapsed headers also depend on the selected editions state
                        dirtyFlags |= 0x80L;
                    }
                }
                // The line limit depends only on expanded state, the view model or a full rebind
                // (0x61), not on selected editions.
                if ((dirtyFlags & 0x61L) != 0) {
                    if ((dirtyFlags & 0x61L) != 0) {
                        dirtyFlags |= !viewModelExpandedStateGetValueIntFalse ? 0x4000L : 0x2000L;
                    }
                    // A collapsed header shows at most 2 description lines and an expanded one at
                    // most 200.
                    textViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLinesViewModelExpandedStateGetValueTextViewGetResourcesGetIntegerRdsLessDescriptionMaxLinesLessVisibleLinesTextViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLines = !viewModelExpandedStateGetValueIntFalse ? 2 : 200;
                } else {
                    textViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLinesViewModelExpandedStateGetValueTextViewGetResourcesGetIntegerRdsLessDescriptionMaxLinesLessVisibleLinesTextViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLines = 0;
                }
            } else {
                viewModelExpandedStateGetValueIntFalse = false;
                textViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLinesViewModelExpandedStateGetValueTextViewGetResourcesGetIntegerRdsLessDescriptionMaxLinesLessVisibleLinesTextViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLines = 0;
            }
            // The description comes from a plain getter, not a LiveData, so it refreshes only when
            // the view model is set or on a full rebind.
            if ((dirtyFlags & 0x60L) != 0) {
                PublicationHeader viewModelInfo;
                if (viewModel != null) {
                    viewModelInfo = viewModel.getPublicationHeader();
                } else {
                    viewModelInfo = null;
                }

                String description;
                if (viewModelInfo != null) {
                    description = viewModelInfo.getDescription();
                } else {
                    description = null;
                }
                // True for a null or empty description, which hides the description view below.
                viewVISIBLEViewGONE = TextUtils.isEmpty(description);
                viewModelInfoValueGetDescription = TextUtils2.formatDescription(description);
            } else {
                viewModelInfoValueGetDescription = null;
                viewVISIBLEViewGONE = false;
            }
            // 0x64 covers favourite status, the view model or a full rebind. Label and icon switch
            // on one value: true gives the favourite string with the filled icon, and false or
            // null gives the add-favourite string with the outlined icon.
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData viewModelFavourite;
                if (viewModel != null) {
                    viewModelFavourite = viewModel.getFavouriteStatus();
                } else {
                    viewModelFavourite = null;
                }
                updateLiveDataRegistration(2, viewModelFavourite);

                boolean viewModelFavouriteValueNotUnboxViewModelFavouriteValue = ViewDataBinding.safeUnbox(viewModelFavourite != null ? (Boolean) viewModelFavourite.getValue() : null);
                if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModelFavouriteValueNotUnboxViewModelFavouriteValue) {
                        dirtyFlags |= 0x1400L;
                    } else {
                        dirtyFlags |= 0xa00L;
                    }
                }
                Resources resources;
                int favourite;
                if (viewModelFavouriteValueNotUnboxViewModelFavouriteValue) {
                    resources = mFavouriteButton.getResources();
                    favourite = StringIds.favourite;
                } else {
                    resources = mFavouriteButton.getResources();
                    favourite = StringIds.add_favourite;
                }
                favouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrFalseFavouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrTrue = resources.getString(favourite);
                Context context;
                int favouriteIcon;
                if (viewModelFavouriteValueNotUnboxViewModelFavouriteValue) {
                    context = mFavouriteButton.getContext();
                    favouriteIcon = Drawables.pelmeza_design_system_icon_favourite_white_filled;
                } else {
                    context = mFavouriteButton.getContext();
                    favouriteIcon = Drawables.pelmeza_design_system_icon_favourite_white_outlined;
                }
                viewModelIsFavouriteViewGetResourcesGetDrawableFavouriteCheckedViewGetResourcesGetDrawableFavouriteUnchecked = AppCompatResources.getDrawable(context, favouriteIcon);
            } else {
                viewModelIsFavouriteViewGetResourcesGetDrawableFavouriteCheckedViewGetResourcesGetDrawableFavouriteUnchecked = null;
                favouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrFalseFavouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrTrue = null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData viewModelFavouriteLoadingState;
                if (viewModel != null) {
                    viewModelFavouriteLoadingState = viewModel.getFavouriteLoadingState();
                } else {
                    viewModelFavouriteLoadingState = null;
                }
                updateLiveDataRegistration(3, viewModelFavouriteLoadingState);

                // The button stays enabled unless the loading value is Boolean.TRUE, so null and
                // false both enable it.
                viewModelFavouriteLoadingStateNotBooleanTrue = (viewModelFavouriteLoadingState != null ? (Boolean) viewModelFavouriteLoadingState.getValue() : null) != Boolean.TRUE;
            } else {
                viewModelFavouriteLoadingStateNotBooleanTrue = false;
            }
        } else {
            viewModelIsFavouriteViewGetResourcesGetDrawableFavouriteCheckedViewGetResourcesGetDrawableFavouriteUnchecked = null;
            favouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrFalseFavouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrTrue = null;
            viewModelInfoValueGetDescription = null;
            viewModelExpandedStateGetValueIntFalse = false;
            textViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLinesViewModelExpandedStateGetValueTextViewGetResourcesGetIntegerRdsLessDescriptionMaxLinesLessVisibleLinesTextViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLines = 0;
            viewModelFavouriteLoadingStateNotBooleanTrue = false;
            viewVISIBLEViewGONE = false;
        }

        boolean viewModelShareEnabledGetValueNotVISIBLE;
        // Bit 0x80 is set in the local copy only for a collapsed header, so selected editions are
        // read and registered only in that case.
        if ((dirtyFlags & 0x80L) != 0) {
            LiveData viewModelShareEnabled;
            if (viewModel != null) {
                viewModelShareEnabled = viewModel.getSelectedEditions();
            } else {
                viewModelShareEnabled = null;
            }
            updateLiveDataRegistration(1, viewModelShareEnabled);

            // The value is inverted: no selected editions (false or null) yields true, which later
            // hides the close button.
            viewModelShareEnabledGetValueNotVISIBLE = !ViewDataBinding.safeUnbox(viewModelShareEnabled != null ? (Boolean) viewModelShareEnabled.getValue() : null);
        } else {
            viewModelShareEnabledGetValueNotVISIBLE = false;
        }

        // Example: an expanded header keeps true and hides the close button; a collapsed header
        // with selected editions true yields false and shows it; a collapsed header with a null
        // value yields true and hides it.
        if ((dirtyFlags & 0x63L) != 0) {
            if (!viewModelExpandedStateGetValueIntFalse) {
                viewModelExpandedStateGetValueViewGONEViewVISIBLE = viewModelShareEnabledGetValueNotVISIBLE;
            }
        } else {
            viewModelExpandedStateGetValueViewGONEViewVISIBLE = false;
        }

        if ((dirtyFlags & 0x61L) != 0) {
            descriptionText.setMaxLines(textViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLinesViewModelExpandedStateGetValueTextViewGetResourcesGetIntegerRdsLessDescriptionMaxLinesLessVisibleLinesTextViewGetResourcesGetIntegerRdsPublicationHeaderMaxLinesLessVisibleLines);
        }

        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(descriptionText, viewModelInfoValueGetDescription);
            BindingAdapters.setGoneIfTrue(descriptionText, viewVISIBLEViewGONE);
            // The included binding gets the view model under the same 0x60 mask as the
            // description.
            mSelectedEdition.setViewModel(viewModel);
        }

        if ((0x50L & dirtyFlags) != 0) {
            // 0x50 means the presenter changed or a full rebind is running.
            mSelectedEdition.setGateState(presenter);
        }

        if ((dirtyFlags & 0x64L) != 0) {
            TextBindingAdapter.setDrawable(mFavouriteButton, viewModelIsFavouriteViewGetResourcesGetDrawableFavouriteCheckedViewGetResourcesGetDrawableFavouriteUnchecked);
            TextViewBindingAdapter.setText(mFavouriteButton, favouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrFalseFavouriteButtonViewModelIsFavouriteViewGetResourcesGetStringStrTrue);
        }

        if ((dirtyFlags & 0x68L) != 0) {
            // The enabled state has its own mask, so a loading change alone does not reload the
            // label and drawable.
            mFavouriteButton.setEnabled(viewModelFavouriteLoadingStateNotBooleanTrue);
        }

        if ((dirtyFlags & 0x40L) != 0) {
            // The listeners never change after construction, so only a full rebind attaches them.
            mFavouriteButton.setOnClickListener(mFavouriteCallback);
            mShareButton.setOnClickListener(mShareCallback);
            this.closeButton.setOnClickListener(mCloseCallback);
        }

        if ((dirtyFlags & 0x63L) != 0) {
            BindingAdapters.setGoneIfTrue(closeButton, viewModelExpandedStateGetValueViewGONEViewVISIBLE);
        }
        // The included binding runs after this pass has handed it its new variables.
        ViewDataBinding.executeBindingsOn(mSelectedEdition);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included one has work left.
        if (mSelectedEdition.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private PublicationHeaderBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The superclass gets 4 observable local fields, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4
            , (TextView) bindings[1]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[2]
            );
        // Clears the lookup tags on the mapped views once they are mapped.
        this.descriptionText.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mSelectedEdition = (PublicationHeaderBinding3) bindings[5];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mSelectedEdition);
        this.mFavouriteButton = (Button) bindings[3];
        this.mFavouriteButton.setTag(null);
        this.mShareButton = (Button) bindings[4];
        this.mShareButton.setTag(null);
        this.closeButton.setTag(null);
        setRootTag(root);
        // listeners
        mShareCallback = new com.pelmeza.client.generated.callback.OnClickListener(this, 3);
        mCloseCallback = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        mFavouriteCallback = new com.pelmeza.client.generated.callback.OnClickListener(this, 2);
        // Called last, so the first full bind finds all three callbacks.
        invalidateAll();
    }

}
