/*
 * Exposes the views of a settings screen as public final fields. These include switches for
 * cellular data, notification kinds and interactive headlines, two drop-downs, a theme toggle, a
 * close button, a header icon and text, and a development-tools layout with a device id label and
 * a button. A subclass passes every view through the constructor, whose parameter order differs
 * from the field order. The one bindable variable is a SettingsViewModel held in mFragment and set
 * through setFragment.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.fragments.SettingsViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemDropDown;
import com.pelmeza.client.settings.SettingsSwitch;

public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final SettingsSwitch cellularData;
    @NonNull
    public final Button changeDeviceIdButton;
    @NonNull
    public final ToggleButton crazyTheme;
    @NonNull
    public final PelmezaDesignSystemDropDown firstDropDown;
    @NonNull
    public final LinearLayout developmentTools;
    @NonNull
    public final TextView deviceIdTextView;
    @NonNull
    public final SettingsSwitch interactiveHeadlinesToggle;
    @NonNull
    public final TextView interactiveHeadlinesToggleHeader;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ImageView settingsIcon;
    @NonNull
    public final TextView settingsHeader;
    @NonNull
    public final PelmezaDesignSystemDropDown secondDropDown;
    @NonNull
    public final SettingsSwitch notificationsNewFavorites;
    @NonNull
    public final SettingsSwitch notificationsNews;
    @NonNull
    public final SettingsSwitch notificationsRecommendations;
    @NonNull
    public final SettingsSwitch notificationsTips;

    /**
     * This field is nullable; the subclass reads both drop-down LiveData values from it.
     */
    @Nullable
    protected SettingsViewModel mFragment;

    /**
     * Parameters are not in field order: the first drop-down is the twelfth argument, after the
     * four notification switches, and the second drop-down is last. Arguments must be matched by
     * name, because swapping two neighbours of the same type would still compile.
     */
    protected SettingsBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
            , @NonNull SettingsSwitch cellularData
            , @NonNull Button changeDeviceIdButton
            , @NonNull ToggleButton crazyTheme
            , @NonNull LinearLayout developmentTools
            , @NonNull TextView deviceIdTextView
            , @NonNull SettingsSwitch interactiveHeadlinesToggle
            , @NonNull TextView interactiveHeadlinesToggleHeader
            , @NonNull SettingsSwitch notificationsNewFavorites
            , @NonNull SettingsSwitch notificationsNews
            , @NonNull SettingsSwitch notificationsRecommendations
            , @NonNull SettingsSwitch notificationsTips
            , @NonNull PelmezaDesignSystemDropDown firstDropDown
            , @NonNull ScrollView scrollView
            , @NonNull ImageView closeButton
            , @NonNull TextView settingsHeader
            , @NonNull ImageView settingsIcon
            , @NonNull PelmezaDesignSystemDropDown secondDropDown
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellularData = cellularData;
        this.changeDeviceIdButton = changeDeviceIdButton;
        this.crazyTheme = crazyTheme;
        this.developmentTools = developmentTools;
        this.deviceIdTextView = deviceIdTextView;
        this.interactiveHeadlinesToggle = interactiveHeadlinesToggle;
        this.interactiveHeadlinesToggleHeader = interactiveHeadlinesToggleHeader;
        this.notificationsNewFavorites = notificationsNewFavorites;
        this.notificationsNews = notificationsNews;
        this.notificationsRecommendations = notificationsRecommendations;
        this.notificationsTips = notificationsTips;
        this.firstDropDown = firstDropDown;
        this.scrollView = scrollView;
        this.closeButton = closeButton;
        this.settingsIcon = settingsIcon;
        this.settingsHeader = settingsHeader;
        this.secondDropDown = secondDropDown;
    }

    public abstract void setFragment(@Nullable SettingsViewModel fragment);
}
