package com.pelmeza.client;

/**
 * Holds the fetcher of article data (blacklist of hidden articles): the user-data {@link ServiceClient}.
 */
public final class ArticleInfoFetcherHolder {

    private ArticleInfoFetcherHolder() {}

    public static ServiceClient get() {
        return UserDataServiceFactory.get();
    }
}
