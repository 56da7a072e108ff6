/*
 * Declares the view fields of a language-choice screen: a back button, a title, a RadioGroup of
 * options, a placeholder view and an included primary button binding. The placeholder and button
 * are marked nullable and may be absent. A subclass supplies every value through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileLanguageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @Nullable
    public final View placeholder;
    @Nullable
    public final PrimaryButtonBinding primaryButton;
    @NonNull
    public final RadioGroup options;
    @NonNull
    public final TextView title;

    protected ProfileLanguageBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
            , @NonNull ImageView backButton
            , @Nullable View placeholder
            , @Nullable PrimaryButtonBinding primaryButton
            , @NonNull RadioGroup options
            , @NonNull TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.placeholder = placeholder;
        this.primaryButton = primaryButton;
        this.options = options;
        this.title = title;
    }
}
