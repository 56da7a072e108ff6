package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.readnext.SheetActions;
import app.readnext.TopNavState;

public abstract class TopNavBindingBase extends ViewDataBinding {

    protected TopNavState readNextHandler;
    protected SheetActions readNextViewModel;
    public final ImageView logoView;

    protected TopNavBindingBase(Object bindingComponent, View root, int localFieldCount,
        ImageView logoView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
    }

    public abstract void setReadNextViewModel(SheetActions readNextViewModel);

    public abstract void setReadNextHandler(TopNavState readNextHandler);
}
