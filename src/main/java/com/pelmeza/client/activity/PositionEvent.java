/*
 * Immutable NavigationTarget carrying one int position, fixed at construction and read through
 * getPosition.
 */
package com.pelmeza.client.activity;

public final class PositionEvent extends NavigationTarget {
   private final int position;

   public PositionEvent(int position) {
      super();
      this.position = position;
   }

   public final int getPosition() {
      return this.position;
   }
}
