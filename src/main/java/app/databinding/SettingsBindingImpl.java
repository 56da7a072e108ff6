/*
 * Binds the settings screen's two drop-downs to LiveData from a SettingsViewModel and maps the
 * other views into seventeen slots for the parent fields. The view model's maxIssuesOption and
 * pendingLiveData are observed as local fields 0 and 1. Each emission sets its own dirty bit and
 * requests a rebind, while setFragment sets a third bit that refreshes both. executeBindings uses
 * bit masks so that a change in one LiveData re-registers and rebinds only the drop-down it feeds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.pelmeza.client.ViewIds;
import com.pelmeza.client.fragments.SettingsViewModel;
import com.pelmeza.client.rds.PelmezaDesignSystemDropDown;
import com.pelmeza.client.settings.SettingsSwitch;

public class SettingsBindingImpl extends SettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includes = null;
        // Slots 3 to 16 come from view ids. Slots 0, 1 and 2 are the views that take part in
        // bindings: the root ScrollView and the two drop-downs.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.settings_close_button, 3);
        viewIds.put(ViewIds.settings_icon, 4);
        viewIds.put(ViewIds.settings_header, 5);
        viewIds.put(ViewIds.cellular_data, 6);
        viewIds.put(ViewIds.crazy_theme, 7);
        viewIds.put(ViewIds.notifications_settings_tips, 8);
        viewIds.put(ViewIds.notifications_settings_news, 9);
        viewIds.put(ViewIds.notifications_settings_recommendations, 10);
        viewIds.put(ViewIds.notifications_settings_newfavorites, 11);
        viewIds.put(ViewIds.interactive_headlines_toggle_header, 12);
        viewIds.put(ViewIds.interactive_headlines_toggle, 13);
        viewIds.put(ViewIds.development_tools, 14);
        viewIds.put(ViewIds.device_id_textview, 15);
        viewIds.put(ViewIds.change_device_id_button, 16);
    }

    /**
     * Dirty bits: 0x1 means maxIssuesOption emitted, 0x2 means pendingLiveData emitted, 0x4 means
     * a new view model was set, and 0x8 means a full rebind.
     */
    private long mDirtyFlags;

    private SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Two local fields are declared, one for each observed LiveData.
        super(bindingComponent, root, 2
                , (SettingsSwitch) bindings[6]
                , (Button) bindings[16]
                , (ToggleButton) bindings[7]
                , (LinearLayout) bindings[14]
                , (TextView) bindings[15]
                , (SettingsSwitch) bindings[13]
                , (TextView) bindings[12]
                , (SettingsSwitch) bindings[11]
                , (SettingsSwitch) bindings[9]
                , (SettingsSwitch) bindings[10]
                , (SettingsSwitch) bindings[8]
                , (PelmezaDesignSystemDropDown) bindings[1]
                , (ScrollView) bindings[0]
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
                , (ImageView) bindings[4]
                , (PelmezaDesignSystemDropDown) bindings[2]
        );
        this.mDirtyFlags = -1L;
        this.firstDropDown.setTag(null);
        this.scrollView.setTag(null);
        this.secondDropDown.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Only id 105 is accepted and routed to setFragment; other ids return false.
        if (105 == variableId) {
            setFragment((com.pelmeza.client.fragments.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is maxIssuesOption and local field 1 is pendingLiveData, matching
                // the registrations in executeBindings.
                return onChangeFragmentMaxIssuesOption((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1:
                return onChangeFragmentPendingLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (field id 0) counts. It sets bit 0x1 and returns true, so a
     * rebind follows.
     */
    private boolean onChangeFragmentMaxIssuesOption(androidx.lifecycle.MutableLiveData<java.lang.Integer> FragmentMaxIssuesOption, int fieldId) {
        // field id 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFragmentPendingLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> FragmentPendingLiveData, int fieldId) {
        // field id 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable com.pelmeza.client.fragments.SettingsViewModel Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> fragmentPendingLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> fragmentMaxIssuesOption = null;
        com.pelmeza.client.fragments.SettingsViewModel fragment = mFragment;
        java.lang.Integer fragmentMaxIssuesOptionGetValueJavaLangInt = null;
        java.lang.Integer fragmentPendingLiveDataGetValueJavaLangInt = null;

        // 0xf is the union of all bits. Inside it, 0xd (bits 0x1, 0x4, 0x8) selects the first
        // drop-down's LiveData and 0xe (bits 0x2, 0x4, 0x8) selects the second's.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    if (fragment != null) {
                        // read fragment.maxIssuesOption
                        fragmentMaxIssuesOption = fragment.getMaxIssuesOption();
                    }
                    // Registration runs even when the view model is null, so passing null here
                    // drops the observer left from an earlier view model.
                    updateLiveDataRegistration(0, fragmentMaxIssuesOption);

                    if (fragmentMaxIssuesOption != null) {
                        // read fragment.maxIssuesOption.getValue()
                        fragmentMaxIssuesOptionGetValueJavaLangInt = fragmentMaxIssuesOption.getValue();
                    }
            }
            // Example: pendingLiveData emits and flags become 0x2. Then 0x2 & 0xd is 0, so the
            // first drop-down is left alone, while 0x2 & 0xe is 0x2, so only the second is re-read
            // and rebound.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (fragment != null) {
                        // read fragment.pendingLiveData
                        fragmentPendingLiveData = fragment.getPendingLiveData();
                    }
                    updateLiveDataRegistration(1, fragmentPendingLiveData);

                    if (fragmentPendingLiveData != null) {
                        // read fragment.pendingLiveData.getValue()
                        fragmentPendingLiveDataGetValueJavaLangInt = fragmentPendingLiveData.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The drop-down receives the LiveData object itself, not its value, and that object is
            // null when no view model is set.
            this.firstDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(fragmentMaxIssuesOption);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The same rule applies to the second drop-down, which is fed from pendingLiveData.
            this.secondDropDown.setPelmezaDesignSystemDropDownSelectedItemPosition(fragmentPendingLiveData);
        }
    }
}
