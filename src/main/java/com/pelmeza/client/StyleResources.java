package com.pelmeza.client;

/**
 * Resource ids of the application's styles.
 */

public abstract class StyleResources
{
    public static int PelmezaDesignSystem_Theme_BottomSheetModal = R.style.PelmezaDesignSystem_Theme_BottomSheetModal;
}
