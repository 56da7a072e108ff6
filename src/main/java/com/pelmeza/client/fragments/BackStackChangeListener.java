/*
 * Relays every back stack change reported by a FragmentManager to the static
 * BaseIssueDialogFragment.init, passing the host given at construction.
 */
package com.pelmeza.client.fragments;

import androidx.fragment.app.FragmentManager;

// Forwards back stack changes to the host fragment.
public final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {

    /**
     * Fixed when the listener is built; init receives this same fragment on every change.
     */
    public final BaseIssueDialogFragment host;

    public BackStackChangeListener(final BaseIssueDialogFragment host) {
        this.host = host;
    }

    @Override
    public final void onBackStackChanged() {
        BaseIssueDialogFragment.init(host);
    }
}
