package com.pelmeza.client.profile;

import A6.g_2;

import C6.d_2;
import C6.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class ProfileBottomSheetBase extends BottomSheetDialogFragment implements C6.c_2 {
    private ContextWrapper componentContext;
    private boolean componentContextChecked;
    private volatile g_2 componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    ProfileBottomSheetBase() {
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        if (super.getContext() == null && !this.componentContextChecked) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return z6.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        injectDialog();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(g_2.d(layoutInflater, this));
    }

    private void injectIfNeeded() {
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            this.componentContextChecked = w6.a_2.a(super.getContext());
        }
    }

    public final g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void injectDialog() {
        if (!this.injected) {
            this.injected = true;
            ((ProfileWhoDialogInjector) c()).injectProfileWhoDialog((ProfileWhoDialog) e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        d_2.d(contextWrapper == null || g_2.e(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        injectDialog();
    }
}
