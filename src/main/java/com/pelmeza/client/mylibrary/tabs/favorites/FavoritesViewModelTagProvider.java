package com.pelmeza.client.mylibrary.tabs.favorites;

/** Marks FavoritesViewModel as a Hilt view model in the component's view-model key set. */
public abstract class FavoritesViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
