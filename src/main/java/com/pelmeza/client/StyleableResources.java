package com.pelmeza.client;

/**
 * Resource ids of the application's styleable attributes.
 */

public abstract class StyleableResources
{
    public static int[] ForegroundImageView = R.styleable.ForegroundImageView;
    public static int ForegroundImageView_android_foreground = R.styleable.ForegroundImageView_android_foreground;
}
