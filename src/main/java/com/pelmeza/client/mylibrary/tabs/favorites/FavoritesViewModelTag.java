package com.pelmeza.client.mylibrary.tabs.favorites;

public abstract class FavoritesViewModelTag {

    public static String className = "com.pelmeza.client.mylibrary.tabs.favorites.FavoritesViewModel";
}
