/*
 * Base dialog fragment that ties a dependency-injection component to a fragment. It builds a
 * FragmentComponentManager lazily, wraps the fragment's context and layout inflater with that
 * manager, and injects once when the fragment attaches. inject casts the component to
 * PopupHostFragmentInjector and this object to BaseIssueDialogFragment, so the concrete subclass
 * must be of that type. Default ViewModel factories are passed through DefaultViewModelFactories.
 */
package com.pelmeza.client.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Built once from the first non-null base context and reused by getContext and both onAttach
     * methods.
     */
    private ContextWrapper contextWrapper;

    /**
     * Set together with contextWrapper from the FragmentGetContextFix flag; when true, getContext
     * keeps returning the wrapper even if the base context is null.
     */
    private boolean contextInjected;

    /**
     * volatile together with componentLock gives double-checked locking, so only one manager is
     * ever built even with concurrent callers.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject so that a second onAttach does not inject twice.
     */
    private boolean injected = false;

    /**
     * Package-private, so subclasses must live in this package.
     */
    HiltDialogFragment() {}

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager( this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the inject call, so a re-entrant call does not inject again.
            injected = true;
            ((PopupHostFragmentInjector) generatedComponent()).injectPopupHostFragment((BaseIssueDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private void initInjectedContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper( super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach contextInjected is still false, so this returns null; after
        // detach it returns null unless the fix flag was disabled.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initInjectedContext();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock because another thread may have built the manager
                // between the first check and acquiring the lock.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when onAttach runs again with a different activity than the one the existing
        // wrapper was built from.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initInjectedContext();
        // The context is wrapped first, so getContext already returns the wrapper while injection
        // runs.
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initInjectedContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superPhi = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto a context wrapper tied to this fragment, so views inflated
        // through it get that context rather than the plain base one.
        return superPhi.cloneInContext(FragmentComponentManager.createContextWrapper( superPhi, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
