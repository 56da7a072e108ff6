/*
 * Holds direct references to the three views of a preference row: a SwitchCompat toggle plus the
 * title and summary TextViews. It declares no bindable variables, so callers set the text and
 * switch state on these fields themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class PreferenceSwitchBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat preferenceSwitch;
    @NonNull
    public final TextView summary;
    @NonNull
    public final TextView title;

    protected PreferenceSwitchBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
            , @NonNull SwitchCompat preferenceSwitch
            , @NonNull TextView summary
            , @NonNull TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.preferenceSwitch = preferenceSwitch;
        this.summary = summary;
        this.title = title;
    }
}
