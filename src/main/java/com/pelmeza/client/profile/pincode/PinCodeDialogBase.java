/*
 * Base for a plain dialog fragment that Hilt injects, and the counterpart of the bottom-sheet
 * base. Attaching wraps the host context once and then has the fragment component inject the
 * PinCodeDialogFragment subclass a single time. That wrapper serves both getContext and the
 * inflater, and ViewModels are built through Hilt's factory layered over the default. One
 * component manager, created on first use under a private lock, serves every call to
 * generatedComponent.
 */
package com.pelmeza.client.profile.pincode;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PinCodeDialogBase extends DialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Holds the component-aware wrapper of the host context. injectIfNeeded sets it on first
     * attach and never replaces it.
     */
    private ContextWrapper componentContext;
    private boolean componentContextChecked;
    /**
     * Marked volatile so that readers outside the lock in componentManager see either null or a
     * complete manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    PinCodeDialogBase() {
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before any attach, super.getContext() is null and componentContextChecked is false, so
        // null is returned. After detach, the old wrapper is returned only when the context-fix
        // flag read at attach is set.
        if (super.getContext() == null && !this.componentContextChecked) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        // The null check and the injected flag make these calls no-ops the second time, so both
        // onAttach overloads may run.
        injectDialog();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflation gets an inflater cloned onto a context wrapped for this fragment, so
        // inflated views can reach its component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    private void injectIfNeeded() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the common path reads the volatile field without locking, and
        // only the first callers race into the synchronized block.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectDialog() {
        // Runs the component's injection once per instance. The unchecked cast requires the
        // concrete class to be PinCodeDialogFragment.
        if (!this.injected) {
            this.injected = true;
            ((PinCodeInjector) generatedComponent()).injectPinCodeDialog((PinCodeDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Re-attaching to a different activity than the one already wrapped fails here instead of
        // keeping a stale context.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        injectDialog();
    }
}
