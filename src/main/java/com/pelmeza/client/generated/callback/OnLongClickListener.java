package com.pelmeza.client.generated.callback;

import android.view.View;

/**
 * <p>
 * Explicitly implements {@link android.view.View.OnLongClickListener} using the listener pattern
 * rather than anonymous inner classes.
 */
public final class OnLongClickListener implements android.view.View.OnLongClickListener {
  final Listener mListener;
  /**
   * Tells the shared Listener which bound expression this long-click handler belongs to.
   */
  final int mSourceId;

  /**
   * Creates an OnLongClickListener that will explicitly invoke on listener interface.
   * @param listener The Listener to invoke on {@link #onLongClick(View)}.
   * @param sourceId An identifier which tells the listener which callback was used to create
   *                 this {@link OnLongClickListener}.
   */
  public OnLongClickListener(Listener listener, int sourceId) {
    this.mListener = listener;
    this.mSourceId = sourceId;
  }

  @Override
  public boolean onLongClick(android.view.View view) {
    // The listener's result is returned as is. True consumes the long click; false lets the view
    // also treat the release as a click.
    return this.mListener._internalCallbackOnLongClick(mSourceId, view);

  }

  /**
   * Implemented by the target of the binding annotation to receive events.
   * <p>The generated class that implements OnLongClickListener will use an implementation of this interface
   * to notify the bound listener.</p>
   */
  public interface Listener {

    /**
     * Notifies the listener that a view has been long clicked.
     *
     * @param sourceId An identifier which tells the consumer which callback was invoked.
     * @param view view that was clicked.
     * @return {@code true} if its consumed
     */
    boolean _internalCallbackOnLongClick(int sourceId, android.view.View view);
  }
}
