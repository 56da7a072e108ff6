/*
 * Binds a reader rating screen: a rating icon, a title, a negative-result text, a layout of thumb
 * buttons and an included primary button under a root ConstraintLayout. The model exposes two
 * LiveData values, a title resource id and a RatingViewState. Both are registered as observed
 * fields, so their changes come back through onFieldChange and trigger rebinds. The state picks
 * which of the three panels is visible, and the included button gets a fixed arrow icon and label
 * on each full invalidation. Invalidation, pending checks, the lifecycle owner and execution
 * extend to the included button.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.resources.Drawables;
import app.resources.StringIds;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.reader.rating.ReaderRatingViewModel;

public class ReaderRatingBinding extends ReaderRatingFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots; the include under the root fills slot 5 with the primary button binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
                new String[] {"pelmeza_design_system_primary_button"},
                new int[] {5},
                new int[] {LayoutIds.pelmeza_design_system_primary_button});
        sViewsWithIds = new SparseIntArray();
        // The two thumb buttons are found by view id into slots 6 and 7; they have no bound
        // values, so the constructor leaves them untouched.
        sViewsWithIds.put(ViewIds.reader_rating_thumb_down, 6);
        sViewsWithIds.put(ViewIds.reader_rating_thumb_up, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ReaderRatingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ReaderRatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: 0 the included button, 1 the title LiveData, 2 the state LiveData,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (PrimaryButtonBinding) bindings[5]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[7]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratingIcon.setTag(null);
        this.negativeText.setTag(null);
        setContainedBinding(this.includedButton);
        this.thumbsLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask that executeBindings tests, so a full invalidation rebinds
                // every view.
                mDirtyFlags = 0x10L;
        }
        includedButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable ReaderRatingViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // A new model sets 0x8, which is in both 0x1a and 0x1c, so both LiveData are fetched
            // again from the new model and registered again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (126 == variableId) {
            setModel((ReaderRatingViewModel) variable);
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
                return onChangeIncludedButton((PrimaryButtonBinding) object, fieldId);
            case 1 :
                // These casts rest on the registrations in executeBindings, which put the title
                // LiveData in slot 1 and the state LiveData in slot 2.
                return onChangeTitleData((MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeStateData((MutableLiveData<ReaderRatingViewModel.RatingViewState>) object, fieldId);
        }
        return false;
    }
    // field id 0 means that every property of the observed object changed
    private boolean onChangeIncludedButton(PrimaryButtonBinding IncludedButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is in none of the masks that executeBindings tests, so a change in
                    // the included button only leads to executeBindingsOn for that binding.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleData(MutableLiveData<java.lang.Integer> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A new title value sets 0x2, which reaches only the title branch (mask 0x1a).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateData(MutableLiveData<ReaderRatingViewModel.RatingViewState> StateData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A new state value sets 0x4, which reaches only the visibility branch (mask
                    // 0x1c).
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included button gets the same owner, and the LiveData registered in executeBindings
        // are observed with it.
        this.includedButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a setter or LiveData change during this pass
            // schedules the next one.
            mDirtyFlags = 0;
        }
        ReaderRatingViewModel model = mModel;
        int ratingIconVisibility = 0;
        // The arrow icon id is taken only on a full invalidation; otherwise it is 0, which is
        // never applied because the write below needs the same bit.
        int imageResIdRdsIconArrowRight = ((dirtyFlags & 0x10L) != 0) ? Drawables.pelmeza_design_system_icon_arrow_right : 0;
        int titleDataGetValue;
        int negativeTextVisibility;
        int includedButtonVisibility;
        int thumbsLayoutVisibility;

        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<java.lang.Integer> titleData = null;
                if (model != null) {
                    titleData = model.getExposedTitle();
                }
                // Registering on each pass moves the observer to the current model's LiveData;
                // with no model the slot is given null.
                updateLiveDataRegistration(1, titleData);
                // A null LiveData or null value unboxes to 0.
                titleDataGetValue = safeUnbox(titleData != null ? titleData.getValue() : null);
            } else {
                titleDataGetValue = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<ReaderRatingViewModel.RatingViewState> stateData = null;
                if (model != null) {
                    stateData = model.getExposedRatingState();
                }
                updateLiveDataRegistration(2, stateData);
                ReaderRatingViewModel.RatingViewState stateDataGetValue = stateData != null ? stateData.getValue() : null;

                boolean stateDataGetValuePositiveBoolean = stateDataGetValue == ReaderRatingViewModel.RatingViewState.POSITIVE;
                boolean stateDataGetValueThumbsBoolean = stateDataGetValue == ReaderRatingViewModel.RatingViewState.THUMBS;
                boolean stateDataGetValueNegativeBoolean = stateDataGetValue == ReaderRatingViewModel.RatingViewState.NEGATIVE;
                if((dirtyFlags & 0x1cL) != 0) {
                    if(stateDataGetValuePositiveBoolean) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(stateDataGetValueThumbsBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(stateDataGetValueNegativeBoolean) {
                            // Bits from 0x20 up only record locally which state was seen; they are
                            // never written back to mDirtyFlags.
                            dirtyFlags |= 0x500L;
                    }
                    else {
                            dirtyFlags |= 0x280L;
                    }
                }

                // Example: NEGATIVE shows the negative text, hides the button and thumbs with
                // GONE, and makes the rating icon INVISIBLE so it keeps its space. POSITIVE shows
                // only the button and THUMBS only the thumbs layout. A null or other state hides
                // all three, and the icon stays VISIBLE.
                negativeTextVisibility = stateDataGetValueNegativeBoolean ? View.VISIBLE : View.GONE;
                includedButtonVisibility = stateDataGetValuePositiveBoolean ? View.VISIBLE : View.GONE;
                thumbsLayoutVisibility = stateDataGetValueThumbsBoolean ? View.VISIBLE : View.GONE;
                if (stateDataGetValueNegativeBoolean) {
                    ratingIconVisibility = View.INVISIBLE;
                }
            } else {
                negativeTextVisibility = 0;
                includedButtonVisibility = 0;
                thumbsLayoutVisibility = 0;
            }
        } else {
            negativeTextVisibility = 0;
            includedButtonVisibility = 0;
            thumbsLayoutVisibility = 0;
            titleDataGetValue = 0;
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            this.ratingIcon.setVisibility(ratingIconVisibility);
            this.negativeText.setVisibility(negativeTextVisibility);
            // Visibility goes on the included button's root view, since PrimaryButtonBinding has
            // no visibility input of its own.
            this.includedButton.getRoot().setVisibility(includedButtonVisibility);
            this.thumbsLayout.setVisibility(thumbsLayoutVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.includedButton.setImageResId(imageResIdRdsIconArrowRight);
            // The label is looked up from reader_rating_modal_title_positive_button with the root
            // view's resources.
            this.includedButton.setText(getRoot().getResources().getString(StringIds.reader_rating_modal_title_positive_button));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The int goes to the setText(int) overload, so the value is read as a string resource
            // id.
            this.titleText.setText(titleDataGetValue);
        }
        // Runs the included button's pending bindings last, so the icon and text set above apply
        // in the same pass.
        executeBindingsOn(includedButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedButton
        flag 1 (0x2L): model.getExposedTitle()
        flag 2 (0x4L): model.getExposedRatingState()
        flag 3 (0x8L): model
        flag 4 (0x10L): null
        higher flags record which view state branch was taken
    flag mapping end*/
}
