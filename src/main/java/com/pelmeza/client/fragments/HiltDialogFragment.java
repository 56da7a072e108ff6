package com.pelmeza.client.fragments;

import C6.c_2;
import C6.d_2;
import C6.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltDialogFragment extends DialogFragment implements c_2 {
    private ContextWrapper contextWrapper;

    private boolean contextInjected;

    private volatile A6.g_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltDialogFragment() {}

    protected A6.g_2 createComponentManager() {
        return new A6.g_2( this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((PopupHostFragmentInjector) c()).injectPopupHostFragment((BaseIssueDialogFragment) e_2.a(this));
        }
    }

    private void initInjectedContext() {
        if (contextWrapper == null) {
            contextWrapper = A6.g_2.b( super.getContext(), this);
            contextInjected = w6.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initInjectedContext();
        return contextWrapper;
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    public final A6.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
        d_2.d(contextWrapper == null || A6.g_2.e(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initInjectedContext();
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
        return superPhi.cloneInContext(A6.g_2.d( superPhi, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return z6.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }
}
