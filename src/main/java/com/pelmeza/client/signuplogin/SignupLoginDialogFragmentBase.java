/*
 * Gives the sign-up/log-in dialog its Hilt wiring: a component context that wraps the host
 * context, a lazily built component manager, a default ViewModel factory routed through Hilt, and
 * member injection that runs once. Either onAttach overload builds the wrapper context first and
 * then injects, so getContext and generatedComponent work from attachment on. The component is
 * reached only through getComponentManager, which creates the manager once under a lock. Injection
 * casts that component to SignupLoginFragmentInjector and passes this fragment as a
 * SignupLoginDialogFragment.
 */
package com.pelmeza.client.signuplogin;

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
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the sign-up/log-in dialog that sets up its Hilt component context, default
 * ViewModel factory and member injection.
 */
public abstract class SignupLoginDialogFragmentBase extends DialogFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected;
    private boolean injectedFlag = false;

    SignupLoginDialogFragmentBase() { }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether the get-context fix is disabled for this context; getContext reads
            // it to decide whether to return null when no host context is present.
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override public Context getContext() {
        // With no host context, null is returned unless the flag above was set; the flag is only
        // set once the wrapper exists, so the cached wrapper is returned in that case.
        if (super.getContext() == null && !injected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories
                .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped by the component manager, so they can reach this
        // fragment's Hilt component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second check stops two threads from both creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this to supply another manager; getComponentManager calls it at most
     * once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run; it is
        // set before injecting, so a failing injection is not retried.
        if (!injectedFlag) {
            injectedFlag = true;
            ((SignupLoginFragmentInjector)generatedComponent()).injectFragment(
                    UnsafeCasts.<SignupLoginDialogFragment>unsafeCast(this));
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment was attached earlier to a different activity, because the cached
        // wrapper context would still point at the old one.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext)
                        == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }
}
