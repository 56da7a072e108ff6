/*
 * Declares the bindable contract for a header row: it keeps one nullable CellViewModel, exposed to
 * subclasses as mSection and replaced only through the abstract setSection.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.CellViewModel;

public abstract class ContentGateHeaderBinding extends ViewDataBinding {

    @Nullable
    protected CellViewModel mSection;

    protected ContentGateHeaderBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSection(@Nullable CellViewModel section);
}
