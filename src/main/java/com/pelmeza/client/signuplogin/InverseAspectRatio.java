/*
 * Singleton ratio equal to one divided by the poster ratio, about 1.3125 for 0.7619048.
 */
package com.pelmeza.client.signuplogin;

/**
 * The inverse of {@link PosterAspectRatio}.
 */
public final class InverseAspectRatio extends AspectRatio2 {

    public static final InverseAspectRatio INSTANCE = new InverseAspectRatio();

    private InverseAspectRatio() { super(1f / PosterAspectRatio.INSTANCE.getValue()); }
}
