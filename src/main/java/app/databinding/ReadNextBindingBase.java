/*
 * Declares the views of the read-next layout and the two variables its binding stores, and
 * inflates that layout. The three-argument inflate delegates with a null component. The
 * four-argument form calls inflateInternal with LayoutIds.fragment_reader_read_next and casts the
 * result, so callers get this base type while the subclass does the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import topnav.TopNavPlatform;
import topnav.TopNavViewModel;
import com.pelmeza.client.LayoutIds;

public abstract class ReadNextBindingBase extends ViewDataBinding {

    public final FrameLayout contentGate;
    public final LinearLayout readNextButtons;
    public final LinearLayout buttonsContainer;
    /**
     * Filled through the abstract setters. The subclass hands the view model to the top nav as its
     * actions and the handler as its state.
     */
    protected TopNavPlatform readNextViewModel;
    protected TopNavViewModel readNextHandler;

    protected ReadNextBindingBase(Object bindingComponent, View root, int localFieldCount,
            FrameLayout contentGate, LinearLayout readNextButtons, LinearLayout buttonsContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentGate = contentGate;
        this.readNextButtons = readNextButtons;
        this.buttonsContainer = buttonsContainer;
    }

    public abstract void setReadNextViewModel(TopNavPlatform readNextViewModel);

    public abstract void setReadNextHandler(TopNavViewModel readNextHandler);

    public static ReadNextBindingBase inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ReadNextBindingBase inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        return (ReadNextBindingBase) ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_reader_read_next,
                root, attachToRoot, bindingComponent
        );
    }
}
