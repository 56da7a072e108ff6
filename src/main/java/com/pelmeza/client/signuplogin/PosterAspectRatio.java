package com.pelmeza.client.signuplogin;

/**
 * The fixed poster aspect ratio (~0.7619f).
 */
public final class PosterAspectRatio extends AspectRatio2 {

    public static final PosterAspectRatio INSTANCE = new PosterAspectRatio();

    /**
     * InverseAspectRatio derives from this, so changing it changes both values.
     */
    private PosterAspectRatio() { super(0.7619048f); }
}
