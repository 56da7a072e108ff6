package com.pelmeza.client.signuplogin;

/**
 * Base type for fixed aspect ratios, holding the raw ratio value.
 */
public abstract class AspectRatio2 {

    /**
     * Set only in the constructor, so each instance's ratio never changes.
     */
    private final float value;

    public AspectRatio2(float value) { this.value = value; }

    public final float getValue() { return value; }
}
