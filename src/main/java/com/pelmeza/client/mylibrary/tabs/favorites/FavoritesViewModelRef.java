package com.pelmeza.client.mylibrary.tabs.favorites;

public abstract class FavoritesViewModelRef {

    public static String className = "com.pelmeza.client.mylibrary.tabs.favorites.FavoritesViewModel";
}
