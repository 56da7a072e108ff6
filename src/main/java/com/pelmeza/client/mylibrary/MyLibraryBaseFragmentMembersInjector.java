package com.pelmeza.client.mylibrary;

import com.pelmeza.di.repositories.blacklist.BlacklistRepository;
import com.pelmeza.di.repositories.favorites.FavoritesRepository;

public abstract class MyLibraryBaseFragmentMembersInjector {

  public static void injectFavoritesRepository(MyLibraryBaseFragment instance,
      FavoritesRepository favoritesRepository) {
    instance.favoritesRepository = favoritesRepository;
  }

  public static void injectBlacklistRepository(MyLibraryBaseFragment instance,
      BlacklistRepository blacklistRepository) {
    instance.blacklistRepository = blacklistRepository;
  }
}
