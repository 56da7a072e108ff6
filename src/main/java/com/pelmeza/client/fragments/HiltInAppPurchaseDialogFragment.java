package com.pelmeza.client.fragments;

import A6.g_2;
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

public abstract class HiltInAppPurchaseDialogFragment extends DialogFragment implements c_2 {

    private volatile g_2 componentManager;

    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;

    private boolean injected;

    private boolean injectCalled = false;

    HiltInAppPurchaseDialogFragment() {}

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            injected = w6.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !injected) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return z6.a_2.b(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater( Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(
                g_2.d(layoutInflater, this));
    }

    public final g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void injectIfNeeded() {
        if (!injectCalled) {
            injectCalled = true;
            ((InAppPurchaseDialogFragmentInjector) this.c())
                    .injectInAppPurchaseDialogFragment((InAppPurchaseDialogFragment) e_2.a(this));
        }
    }

    @Override
    public void onAttach( Activity activity) {
        super.onAttach(activity);
        d_2.d(
                contextWrapper == null
                        || g_2.e(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
}
