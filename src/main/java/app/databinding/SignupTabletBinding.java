/*
 * Draws four LiveData values into the decorative images of the tablet sign-up layout. Each
 * LiveData setter registers its argument for observation under a local field slot, stores it in a
 * base field, raises one dirty bit and requests a rebind. When an observed LiveData changes,
 * onFieldChange routes that slot to a handler that raises the same bit. executeBindings reads the
 * current value of each LiveData whose bit is set and puts it into an ImageView, casting it to
 * Drawable, so a value of any other type throws ClassCastException. invalidateAll sets bit 32,
 * which every image test includes, so the first pass draws all four images.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.ViewIds;
import com.pelmeza.client.signuplogin.SignupLoginViewModel;

public class SignupTabletBinding extends AbstractSignupTabletBinding {
    private static final IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_INT_ARRAY;
    private long mDirtyFlags = -1;

    static {
        INCLUDES = null;

        // The four margin views are found by id and go into slots 5 to 8. The container and the
        // four images in slots 0 to 4 are found by their binding tags.
        SPARSE_INT_ARRAY = new SparseIntArray();
        SPARSE_INT_ARRAY.put(ViewIds.signupTabletLeftMargin, 5);
        SPARSE_INT_ARRAY.put(ViewIds.signupTabletTopMargin, 6);
        SPARSE_INT_ARRAY.put(ViewIds.signupTabletRightMargin, 7);
        SPARSE_INT_ARRAY.put(ViewIds.signupTabletBottomMargin, 8);
    }

    public SignupTabletBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, INCLUDES, SPARSE_INT_ARRAY));
    }

    /**
     * A change in slot 0 raises bit 1, the same bit that setLeftImage raises.
     */
    private boolean onChangeLeftImage(LiveData leftImage, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 3, registered by setBottomImage, raises bit 8.
     */
    private boolean onChangeBottomImage(LiveData bottomImage, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 1, registered by setImageLiveData, raises bit 2.
     */
    private boolean onChangeImageLiveData(LiveData imageLiveData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 2, registered by setTopLiveData, raises bit 4.
     */
    private boolean onChangeRightImage(LiveData rightImage, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is the full-rebind bit. Assigning it drops any single-image bits, since 32
            // alone redraws all four images.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 10, 11, 116 and 119 map to the four LiveData setters. setViewModel has no
        // variable id and can only be called directly.
        if (10 == variableId) {
            setLeftImage((LiveData) variable);
        }
        else if (11 == variableId) {
            setBottomImage((LiveData) variable);
        }
        else if (116 == variableId) {
            setImageLiveData((LiveData) variable);
        }
        else if (119 == variableId) {
            setTopLiveData((LiveData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot numbers match the numbers that the setters pass to updateLiveDataRegistration.
            case 0 :
                return onChangeLeftImage((LiveData) object, fieldId);
            case 1:
                return onChangeImageLiveData((LiveData) object, fieldId);
            case 2:
                return onChangeRightImage((LiveData) object, fieldId);
            case 3:
                return onChangeBottomImage((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLeftImage(LiveData leftImage) {
        // Registration comes first, so the binding switches its observation of slot 0 to the new
        // LiveData before the value is stored. A null argument only unregisters the slot.
        updateLiveDataRegistration(0, leftImage);

        this.topLiveData = leftImage;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setBottomImage(LiveData bottomImage) {
        updateLiveDataRegistration(3, bottomImage);

        this.rightLiveData = bottomImage;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setViewModel(SignupLoginViewModel viewModel) {
        // Only stored: no dirty bit, no notification and no rebind, and executeBindings never
        // reads it.
        this.viewModel = viewModel;
    }

    @Override
    public void setImageLiveData(LiveData imageLiveData) {
        updateLiveDataRegistration(1, imageLiveData);

        this.imageLiveData = imageLiveData;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    @Override
    public void setTopLiveData(LiveData topLiveData) {
        updateLiveDataRegistration(2, topLiveData);

        this.bottomLiveData = topLiveData;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals copy the stored fields: topLiveData was set by setLeftImage, bottomLiveData
        // by setTopLiveData, and rightLiveData by setBottomImage.
        LiveData leftImage = this.topLiveData;
        LiveData imageLiveData = this.imageLiveData;
        LiveData topLiveData = this.bottomLiveData;
        LiveData bottomImage = this.rightLiveData;

        java.lang.Object leftImageGetValue = null;
        // 33 is 1|32, so the value is read on a setLeftImage change or a full rebind. For example,
        // after only setLeftImage the flags are 1; 1 & 33 is non-zero, while 1 & 34, 1 & 36 and 1
        // & 40 are all 0, so only leftImage is redrawn.
        if ((dirtyFlags & 33) != 0) {
            // A null LiveData leaves the value null, and setImageDrawable(null) then clears the
            // image.
            if (leftImage != null) {
                leftImageGetValue = leftImage.getValue();
            }
        }
        java.lang.Object imageLiveDataGetValue = null;
        if ((dirtyFlags & 34) != 0) {
            if (imageLiveData != null) {
                imageLiveDataGetValue = imageLiveData.getValue();
            }
        }
        java.lang.Object bottomImageGetValue = null;
        if ((dirtyFlags & 36) != 0) {
            if (topLiveData != null) {
                bottomImageGetValue = topLiveData.getValue();
            }
        }
        java.lang.Object rightImageGetValue = null;
        if ((dirtyFlags & 40) != 0) {
            if (bottomImage != null) {
                rightImageGetValue = bottomImage.getValue();
            }
        }
        // The views are written in a separate pass after all values have been read. Each ImageView
        // is set under the same mask as the value it shows.
        if ((dirtyFlags & 33) != 0) {
            this.leftImage.setImageDrawable((Drawable) leftImageGetValue);
        }
        if ((dirtyFlags & 40) != 0) {
            this.topImage.setImageDrawable((Drawable) rightImageGetValue);
        }
        if ((dirtyFlags & 34) != 0) {
            this.rightImage.setImageDrawable((Drawable) imageLiveDataGetValue);
        }
        if ((dirtyFlags & 36) != 0) {
            this.bottomImage.setImageDrawable((Drawable) bottomImageGetValue);
        }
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

    private SignupTabletBinding(DataBindingComponent bindingComponent, View view,
                                Object [] bindings) {
        // The 4 is the number of observed fields, one for each LiveData slot from 0 to 3.
        super(bindingComponent, view, 4
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (View) bindings[8]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[5]
                , (View) bindings[7]
                , (View) bindings[6]
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
        );
        // Clears the tags that marked these views for mapBindings, then tags the root with this
        // binding before the first invalidateAll.
        this.leftImage.setTag(null);
        this.topImage.setTag(null);
        this.container.setTag(null);
        this.rightImage.setTag(null);
        this.bottomImage.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
