package com.pelmeza.client.fragments;

import C6.c_2;
import C6.d_2;
import C6.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltNavigationFragment extends NavigationFragment {
    private ContextWrapper contextWrapper3;

    private boolean contextInjected;

    private boolean injected4 = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected4) {
            injected4 = true;
            ((ContentTabFragmentInjector) ((c_2) e_2.a(this)).c()).injectContentTabFragment((ContentTabFragment) e_2.a(this));
        }
    }

    private void ensureContext() {
        if (contextWrapper3 == null) {
            contextWrapper3 = A6.g_2.b(super.getContext(), this);
            contextInjected = w6.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContext();
        return contextWrapper3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper3;
        d_2.d(contextWrapper == null || A6.g_2.e(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superPhi = super.onGetLayoutInflater(bundle);
        return superPhi.cloneInContext(A6.g_2.d(superPhi, this));
    }

}
