/*
 * Binds the main activity's two notification views to plain fields: the primary data and close
 * callback go to headerNotification, and the secondary ones go to mainNotification. Nothing is
 * observed, so values change only through the four setters, each of which sets a dirtyFlags bit
 * and requests a rebind. executeBindings updates only the views whose bits are set. It wraps each
 * close Runnable in a cached adapter implementing Kotlin's Function0 before handing it to the
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;

import app.designsystem.modal.NotificationData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainActivityBindingImpl extends MainActivityBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout topFragment;
    /**
     * Each adapter is created on first use and then reused; rebinding the same instance redirects
     * a callback the view already holds to the new Runnable.
     */
    private PrimaryOnCloseAdapter primaryOnCloseAdapter;
    private SecondaryOnCloseAdapter secondaryOnCloseAdapter;

    /**
     * Bit 1 marks the primary close callback, 2 the secondary data, 4 the secondary close
     * callback, 8 the primary data and 16 a full invalidate.
     */
    private long dirtyFlags = -1L;

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: 0 is the root frame, 1 and 2 are the tagged notification views, and 3 to
        // 13 are the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no LiveData or observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
              , (PelmezaDesignSystemNotification) bindings[2]
              , (View) bindings[9]
              , (BottomNavigationView) bindings[10]
              , (AppBarLayout) bindings[3]
              , (ComposeView) bindings[13]
              , (FrameLayout) bindings[12]
              , (ComposeView) bindings[8]
              , (FrameLayout) bindings[7]
              , (PelmezaDesignSystemNotification) bindings[1]
              , (FrameLayout) bindings[6]
              , (ComposeView) bindings[4]
              , (TabLayout) bindings[5]
              , (FragmentContainerView) bindings[11]);
        this.headerNotification.setTag(null);
        this.mainNotification.setTag(null);
        this.topFragment = (FrameLayout) bindings[0];
        this.topFragment.setTag(null);
        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 16 is set, and every mask tested in executeBindings (17, 18, 20 and 24)
            // includes it, so all four view properties are refreshed.
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 to 5 map to the four setters; any other id returns false and changes nothing.
        if (2 == variableId) {
            setPrimaryNotificationData((NotificationData) variable);
        }
        else if (3 == variableId) {
            setPrimaryNotificationOnClose((Runnable) variable);
        }
        else if (4 == variableId) {
            setSecondaryNotificationOnClose((Runnable) variable);
        }
        else if (5 == variableId) {
            setSecondaryNotificationData((NotificationData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPrimaryNotificationData(@Nullable NotificationData primaryNotificationData) {
        this.primaryNotificationData = primaryNotificationData;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPrimaryNotificationOnClose(@Nullable Runnable primaryNotificationOnClose) {
        this.primaryNotificationOnClose = primaryNotificationOnClose;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setSecondaryNotificationOnClose(@Nullable Runnable secondaryNotificationOnClose) {
        this.secondaryNotificationOnClose = secondaryNotificationOnClose;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setSecondaryNotificationData(@Nullable NotificationData notificationData) {
        this.secondaryNotificationData = notificationData;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Runnable primaryNotificationOnClose = this.primaryNotificationOnClose;
        NotificationData secondaryNotificationData = this.secondaryNotificationData;
        Runnable secondaryNotificationOnClose = this.secondaryNotificationOnClose;
        NotificationData headerNotificationData = this.primaryNotificationData;
        PrimaryOnCloseAdapter viewModelAdapter = null;
        // Example: setPrimaryNotificationOnClose sets bit 1, so 17 & flags is nonzero and the
        // header's close callback is set again; a change to the secondary values leaves it alone.
        long primaryOnCloseDirty = 17L & dirtyFlags;
        // When the callback is null, the adapter is not touched and viewModelAdapter stays null,
        // so the view receives null.
        if (primaryOnCloseDirty != 0L && primaryNotificationOnClose != null) {
            PrimaryOnCloseAdapter adapter = this.primaryOnCloseAdapter;
            if (adapter == null) {
                adapter = new PrimaryOnCloseAdapter();
                this.primaryOnCloseAdapter = adapter;
            }

            viewModelAdapter = adapter.bind(primaryNotificationOnClose);
        }

        // Mask 18 tests bits 2 and 16, mask 20 tests bits 4 and 16, and mask 24 below tests bits 8
        // and 16.
        long secondaryDataDirty = 18L & dirtyFlags;
        long secondaryOnCloseDirty = 20L & dirtyFlags;
        SecondaryOnCloseAdapter viewModelAdapter_ = null;
        if (secondaryOnCloseDirty != 0L && secondaryNotificationOnClose != null) {
            SecondaryOnCloseAdapter adapter = this.secondaryOnCloseAdapter;
            if (adapter == null) {
                adapter = new SecondaryOnCloseAdapter();
                this.secondaryOnCloseAdapter = adapter;
            }

            viewModelAdapter_ = adapter.bind(secondaryNotificationOnClose);
        }

        if ((24L & dirtyFlags) != 0L) {
            this.headerNotification.setPelmezaDesignSystemNotificationData(headerNotificationData);
        }

        if (primaryOnCloseDirty != 0L) {
            this.headerNotification.setPelmezaDesignSystemNotificationOnClose(viewModelAdapter);
        }

        if (secondaryDataDirty != 0L) {
            this.mainNotification.setPelmezaDesignSystemNotificationData(secondaryNotificationData);
        }

        if (secondaryOnCloseDirty != 0L) {
            this.mainNotification.setPelmezaDesignSystemNotificationOnClose(viewModelAdapter_);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views 3 to 13 are found by id; this class binds no values to them and only exposes them
        // as fields.
        sViewsWithIds.put(ViewIds.header, 3);
        sViewsWithIds.put(ViewIds.top_app_bar, 4);
        sViewsWithIds.put(ViewIds.top_tabs, 5);
        sViewsWithIds.put(ViewIds.main_screen, 6);
        sViewsWithIds.put(ViewIds.main_mini_audio_player_container, 7);
        sViewsWithIds.put(ViewIds.main_mini_audio_player, 8);
        sViewsWithIds.put(ViewIds.bottom_tab_divider, 9);
        sViewsWithIds.put(ViewIds.bottom_tabs, 10);
        sViewsWithIds.put(ViewIds.unbundled_article_fragment_container, 11);
        sViewsWithIds.put(ViewIds.main_fullscreen_audio_player_container, 12);
        sViewsWithIds.put(ViewIds.main_fullscreen_audio_player, 13);
    }

    /**
     * Adapts a Runnable to Kotlin's Function0 so that it can be passed to the notification view's
     * close-callback setter.
     */
    public static class PrimaryOnCloseAdapter implements Function0 {
        private Runnable runnable;

        @Override
        public Unit invoke() {
            // This runs whichever Runnable was last bound; executeBindings passes the adapter on
            // only after binding a non-null Runnable.
            this.runnable.run();
            return null;
        }

        public PrimaryOnCloseAdapter bind(Runnable runnable) {
            this.runnable = runnable;
            // Returning null for a null Runnable lets the caller pass the result straight on; the
            // field is overwritten in either case.
            return runnable == null ? null : this;
        }
    }

    /**
     * This behaves the same as PrimaryOnCloseAdapter; a separate class and instance let the two
     * views' callbacks be rebound independently.
     */
    public static class SecondaryOnCloseAdapter implements Function0 {
        private Runnable runnable;

        @Override
        public Unit invoke() {
            this.runnable.run();
            return null;
        }

        public SecondaryOnCloseAdapter bind(Runnable runnable) {
            this.runnable = runnable;
            return runnable == null ? null : this;
        }
    }
}
