package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ReaderPagePreviewBookmarkRightBinding extends ScrubberPageItemBinding {

    public ReaderPagePreviewBookmarkRightBinding(final DataBindingComponent bindingComponent,
                                                 final View root) {
        super(bindingComponent, root);
    }
}
