package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the language filter sheet's content: the list of languages to pick from.
 */
public abstract class LanguageFilterBinding extends ViewDataBinding {

    public final RecyclerView languageList;

    protected LanguageFilterBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView languageList) {
        super(bindingComponent, root, localFieldCount);
        this.languageList = languageList;
    }
}
