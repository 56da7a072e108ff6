/*
 * Binds a bookmark-message layout whose ConstraintLayout root holds a design-system input, a hint
 * text and a description text. The two view-model setters store a value, set a dirty bit and
 * request a rebind; the change callbacks for three observed LiveData values (title in slot 0,
 * input text in slot 1, page label in slot 2) set bits 0x1, 0x2 and 0x4. executeBindings takes and
 * clears the dirty mask under the lock, re-reads only the sources whose bits are set and pushes
 * the values into the views. Bit 0x20 means a full invalidation, and it also applies the input's
 * fixed configuration.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.bookmark.BookmarkViewModel;
import app.resources.StringIds;
import com.pelmeza.client.reader.ReaderContentViewModel2;
import com.pelmeza.client.rds.PelmezaDesignSystemInput;

public class BookmarkMessageBinding extends PelmezaInputBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the mask with 0x20 alone.
     */
    private long mDirtyFlags = -1;

    public BookmarkMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count of 4 covers the root and three child views; mapBindings returns them in an
        // array by tag index, and the private constructor casts each one by position.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because 0x20 is part of every mask tested in
            // executeBindings, so this one bit makes every branch run.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 9 and 88 are the same ids the setters pass to notifyPropertyChanged; any other
        // id returns false to show that the variable does not belong to this layout.
        if (9 == variableId) {
            setViewModel((BookmarkViewModel) variable);
        }
        else if (88 == variableId) {
            setReaderViewModel((ReaderContentViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // so slot 0 is the title, slot 1 the input text and slot 2 the page label.
        switch (localFieldId) {
            case 0:
                return onChangeTitleState((MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeInputText((MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangePageLabelState((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleState(MutableLiveData<java.lang.String> data, int fieldId) {
        // Only fieldId 0, a change to the whole LiveData value, marks the title dirty; other ids
        // are ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInputText(MutableLiveData<java.lang.String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePageLabelState(MutableLiveData<java.lang.String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BookmarkViewModel viewModel) {
        // The field is set before the dirty bit so that the pass started by requestRebind reads
        // the new view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setReaderViewModel(@Nullable ReaderContentViewModel2 readerViewModel) {
        this.mReaderViewModel = readerViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is copied and cleared inside the lock, so a change that arrives during
            // binding sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        BookmarkViewModel viewModel = this.mViewModel;
        // readerViewModel
        ReaderContentViewModel2 readerViewModel = this.mReaderViewModel;
        // viewModel.inputText
        MutableLiveData<java.lang.String> viewModelInputText = null;
        // viewModel.inputText.value
        java.lang.String viewModelInputTextValue = null;
        // readerViewModel.titleState
        LiveData<java.lang.String> readerViewModelTitle = null;
        // readerViewModel.titleState.value
        java.lang.String readerViewModelTitleValue = null;
        // readerViewModel.pageLabelState
        LiveData<java.lang.String> readerViewModelPageLabel = null;
        // readerViewModel.pageLabelState.value
        java.lang.String readerViewModelPageLabelValue = null;

        // 0x2a is inputText 0x2, viewModel 0x8 and invalidate 0x20. For example, setViewModel
        // alone leaves 0x8: 0x8 & 0x2a is nonzero, so the input text is re-read, while 0x8 & 0x35
        // is zero, so the title and page label are skipped.
        if ((dirtyFlags & 0x2aL) != 0) {
            if (viewModel != null) {
                viewModelInputText = viewModel.getInputText();
            }
            // Called even with null so that a cleared or replaced view model stops the observation
            // of its old LiveData in slot 1.
            updateLiveDataRegistration(1, viewModelInputText);
            if (viewModelInputText != null) {
                viewModelInputTextValue = viewModelInputText.getValue();
            }
        }
        // 0x35 is the union of the inner masks 0x31 (title, reader model, invalidate) and 0x34
        // (page label, reader model, invalidate).
        if ((dirtyFlags & 0x35L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (readerViewModel != null) {
                    readerViewModelTitle = readerViewModel.titleState;
                }
                updateLiveDataRegistration(0, readerViewModelTitle);
                if (readerViewModelTitle != null) {
                    readerViewModelTitleValue = readerViewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (readerViewModel != null) {
                    readerViewModelPageLabel = readerViewModel.pageLabelState;
                }
                updateLiveDataRegistration(2, readerViewModelPageLabel);
                if (readerViewModelPageLabel != null) {
                    readerViewModelPageLabelValue = readerViewModelPageLabel.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            PelmezaDesignSystemInput input = this.input;
            // The hint text, autofill off, input type and 256-character limit are set only on a
            // full invalidation, which happens once at construction and after each invalidateAll
            // call.
            input.setPelmezaDesignSystemInputHint(input.getResources().getString(StringIds.bookmark_message_description));
            this.input.setPelmezaDesignSystemInputImportantForAutofill("no");
            this.input.setPelmezaDesignSystemInputInputType("textPersonName");
            this.input.setPelmezaDesignSystemInputMaxLength(256);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // The input receives the MutableLiveData object itself, not its current value.
            this.input.setPelmezaDesignSystemInputText(viewModelInputText);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The page label value goes into hintText, and the title value goes into
            // descriptionText below.
            TextViewBindingAdapter.setText(this.hintText, readerViewModelPageLabelValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, readerViewModelTitleValue);
        }
    }

    private BookmarkMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] objArr) {
        // The 3 is the number of LiveData slots used above; array positions 3, 2 and 1 become the
        // input, hintText and descriptionText, and position 0 is the root.
        super(bindingComponent, view, 3
            , (PelmezaDesignSystemInput) objArr[3]
            , (TextView) objArr[2]
            , (TextView) objArr[1]
            );
        // Clears the binding tags that mapBindings read, once each view has been picked out.
        this.input.setTag(null);
        this.hintText.setTag(null);
        this.descriptionText.setTag(null);
        this.mboundView0 = (ConstraintLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Sets the invalidate bit so that the first executeBindings fills in every view.
        invalidateAll();
    }
}
