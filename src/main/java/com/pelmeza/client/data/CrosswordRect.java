/*
 * Holds one crossword character with its page and a box stored as left, top, width and height,
 * convertible to and from an Android RectF.
 */
package com.pelmeza.client.data;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public class CrosswordRect {
  public String character;
  public double width;
  public int page;
  public double height;
  public double x;
  public double y;

  public CrosswordRect() {}

  public CrosswordRect(
      String character,
      double width,
      int page,
      double height,
      double x,
      double y) {
    this.character = character;
    this.width = width;
    this.page = page;
    this.height = height;
    this.x = x;
    this.y = y;
  }

  //
  // Returns the rectangle built from the stored position and size.
  //
  @NonNull
  public RectF getRect() {
    // Right and bottom are rebuilt as x+width and y+height, so x 10 and width 5 give right 15. The
    // doubles are narrowed to float.
    return new RectF((float)x, (float)y, (float)(x + width), (float)(y + height));
  }

  public CrosswordRect(
      String character,
      @NonNull RectF rectF,
      int page) {
    this.character = character;
    width = rectF.width();
    this.page = page;
    height = rectF.height();
    x = rectF.left;
    y = rectF.top;
  }
}
