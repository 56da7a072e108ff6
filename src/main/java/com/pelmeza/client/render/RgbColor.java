/*
 * Unpacks a colour int into its red, green and blue channels, then compares two colours per
 * channel and sorts colours into light or dark by their mean level.
 */
package com.pelmeza.client.render;

import android.graphics.Color;

class RgbColor {
    private final int red;
    private final int green;
    private final int blue;

    RgbColor(int color) {
        this.red = Color.red(color);
        this.green = Color.green(color);
        this.blue = Color.blue(color);
    }

    /**
     * Similar only when every channel differs by at most 20; null is never similar.
     */
    boolean isSimilarTo(RgbColor other) {
        return other != null
                && Math.abs(other.red - red) <= 20
                && Math.abs(other.green - green) <= 20
                && Math.abs(other.blue - blue) <= 20;
    }

    /**
     * Light means a channel mean strictly above 128, so (128,128,129), with mean 128.33, counts as
     * light.
     */
    public boolean isLight() {
        float total = red + green + blue;
        float avg = total / 3;
        return avg > 128;
    }
}
