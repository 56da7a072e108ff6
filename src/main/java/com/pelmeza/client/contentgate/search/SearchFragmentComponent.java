/*
 * Injection entry point that fills a SearchInputFragment's dependencies.
 */
package com.pelmeza.client.contentgate.search;

public interface SearchFragmentComponent {
  void inject(SearchInputFragment searchInputFragment);
}
