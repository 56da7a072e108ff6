package com.pelmeza.client.generated.callback;

import android.view.View;

/**
 * <p>
 * Explicitly implements {@link android.view.View.OnClickListener} using the listener pattern
 * rather than anonymous inner classes.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
  final Listener mListener;
  /**
   * Tells which bound expression created this instance, since one Listener may back many of them.
   */
  final int mSourceId;

  /**
   * Creates an OnClickListener that will explicitly invoke on listener interface.
   * @param listener The Listener to invoke on {@link #onClick(View)}.
   * @param sourceId An identifier which tells the listener which callback was used to create
   *                 this {@link OnClickListener}.
   */
  public OnClickListener(Listener listener, int sourceId) {
    this.mListener = listener;
    this.mSourceId = sourceId;
  }

  @Override
  public void onClick(android.view.View view) {
    // Forwards the fixed source id with the clicked view. A null listener here throws on the first
    // click.
    this.mListener._internalCallbackOnClick(mSourceId, view);

  }

    /**
     * Implemented by the target of the binding annotation to receive events.
     * <p>The generated class that implements OnClickListener will use an implementation of this interface
     * to notify the bound listener.</p>
     */
  public interface Listener {

      /**
       * Notifies the listener that a view has been clicked.
       *
       * @param sourceId An identifier which tells the consumer which callback was invoked.
       * @param view view that was clicked.
       */
    void _internalCallbackOnClick(int sourceId, android.view.View view);
  }
}
