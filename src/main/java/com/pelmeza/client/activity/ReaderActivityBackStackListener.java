/*
 * Forwards every back stack change to ReaderActivity.handleBackStackChanged, passing the activity
 * given at construction, which the public field keeps referenced.
 */
package com.pelmeza.client.activity;

import androidx.fragment.app.FragmentManager;

public final class ReaderActivityBackStackListener implements FragmentManager.OnBackStackChangedListener {
  public final ReaderActivity readerActivity;

  public ReaderActivityBackStackListener(ReaderActivity readerActivity) {
    this.readerActivity = readerActivity;
  }

  @Override
  public final void onBackStackChanged() {
    ReaderActivity.handleBackStackChanged(this.readerActivity);
  }
}
