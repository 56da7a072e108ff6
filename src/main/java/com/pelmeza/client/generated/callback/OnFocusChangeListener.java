package com.pelmeza.client.generated.callback;

import android.view.View;

/**
 * <p>
 * Explicitly implements {@link android.view.View.OnFocusChangeListener} using the listener pattern
 * rather than anonymous inner classes.
 */
public final class OnFocusChangeListener implements android.view.View.OnFocusChangeListener {
  final Listener mListener;
  /**
   * Tells which bound expression created this instance, since a single Listener may handle
   * several.
   */
  final int mSourceId;

  /**
   * Creates an OnFocusChangeListener that will explicitly invoke on listener interface.
   * @param listener The Listener to invoke on {@link #onFocusChange(View, boolean)}.
   * @param sourceId An identifier which tells the listener which callback was used to create
   *                 this {@link OnFocusChangeListener}.
   */
  public OnFocusChangeListener(Listener listener, int sourceId) {
    // The listener must not be null; it is used without a check on every focus change.
    this.mListener = listener;
    this.mSourceId = sourceId;
  }

  @Override
  public void onFocusChange(android.view.View view, boolean hasFocus) {
    // Called both when focus is gained and when it is lost. hasFocus is passed through untouched,
    // so the listener must branch on it.
    this.mListener._internalCallbackOnFocusChange(mSourceId, view, hasFocus);

  }

    /**
     * Implemented by the target of the binding annotation to receive events.
     * <p>The generated class that implements OnFocusChangeListener will use an implementation of this interface
     * to notify the bound listener.</p>
     */
  public interface Listener {

      /**
       * Notifies the listener that the focus of a view has changed.
       *
       * @param sourceId An identifier which tells the consumer which callback was invoked.
       * @param view view whose focus changed.
       * @param hasFocus true if the view gained focus, false if it lost focus.
       */
    void _internalCallbackOnFocusChange(int sourceId, android.view.View view,
        boolean hasFocus);
  }
}
