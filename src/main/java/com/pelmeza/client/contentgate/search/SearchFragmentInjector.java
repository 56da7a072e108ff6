/*
 * Static setters that write the API service and the blacklist repository straight into the search
 * fragment's package-visible fields, one dependency per method.
 */
package com.pelmeza.client.contentgate.search;

import com.pelmeza.di.api.ContentGateApi;
import com.pelmeza.di.repositories.blacklist.BlacklistRepository;

public abstract class SearchFragmentInjector {
  public static void injectApiService(SearchInputFragment searchInputFragment, ContentGateApi apiService) {
    searchInputFragment.apiCG = apiService;
  }

  public static void injectBlacklistRepository(SearchInputFragment searchInputFragment, BlacklistRepository blacklistRepository) {
    searchInputFragment.blacklistRepository = blacklistRepository;
  }
}
