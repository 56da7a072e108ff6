/*
 * Abstract base for a bottom sheet modal binding. It holds the modal's seven views as public final
 * fields, plus five LiveData variables that subclasses set through the abstract setters and read
 * when binding. The constructor only hands the component, root and observed-field count to
 * ViewDataBinding and then stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

public abstract class BaseBottomSheetModalBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView secondaryIcon;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ProgressBar closeButton;
    @NonNull
    public final TextView subtitle;
    // variables
    protected LiveData mIconData;
    protected LiveData mIconResData;
    protected LiveData mSubtitleData;
    protected LiveData mVisibilityData;
    protected LiveData mTitleData;

    protected BaseBottomSheetModalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , LinearLayout contentContainer
        , TextView title
        , ImageView secondaryIcon
        , ConstraintLayout container
        , ProgressBar closeButton
        , TextView subtitle
    ) {
        // _localFieldCount sets how many observable slots the base class keeps;
        // BottomSheetModalBinding passes 5, one per LiveData.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.contentContainer = contentContainer;
        this.title = title;
        this.secondaryIcon = secondaryIcon;
        this.container = container;
        this.closeButton = closeButton;
        this.subtitle = subtitle;
    }

    public abstract void setIconData(@Nullable LiveData iconData);
    public abstract void setIconResData(@Nullable LiveData iconResData);
    public abstract void setSubtitleData(@Nullable LiveData subtitleData);
    public abstract void setVisibilityData(@Nullable LiveData visibilityData);
    public abstract void setTitleData(@Nullable LiveData titleData);
}
