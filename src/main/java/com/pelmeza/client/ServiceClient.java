package com.pelmeza.client;

import com.pelmeza.client.parseddata.ContentList;
import com.pelmeza.di.api.ApiV2;
import com.pelmeza.di.api.data.Blacklist;
import com.pelmeza.di.api.data.BookmarksList;
import com.pelmeza.di.api.data.FavoritesList;
import com.pelmeza.di.api.data.HistoryList;

import api.MainApiService;
import retrofit2.Call;

/**
 * The user-data calls (lists, bookmarks, favourites, history, blacklist) in the form the old
 * screens and services make them: a thin layer over the first back-end API's {@link MainApiService}
 * (bookmarks, favourites and history over the second one's {@link api.ContentApi}).
 */
public class ServiceClient {

    private final MainApiService api;
    private final ApiV2 apiV2;

    ServiceClient(MainApiService api, ApiV2 apiV2) {
        this.api = api;
        this.apiV2 = apiV2;
    }

    public Call<ContentList> getContentList(String userId, String catId, String sessionKey, int page, int pageSize) {
        return api.getContentList(userId, catId, sessionKey, page, pageSize, null);
    }

    public Call<ContentList> getSectionContentList(String userId, String catId, String sessionKey, int page, int pageSize,
                                                   String sectionId) {
        return api.getContentList(userId, catId, sessionKey, page, pageSize, sectionId);
    }

    public Call<ContentList> getFilteredContentList(String userId, String sessionKey, int page, int pageSize, String sGrpId,
                                                    String section, String catId, String language, String sort,
                                                    boolean ageRestricted) {
        return api.getFilteredContentList(userId, sessionKey, page, pageSize, sGrpId, section, catId, language, sort, ageRestricted);
    }

    public Call<ContentList> getFilteredContentListByPage(String userId, String sessionKey, int page, int pageSize,
                                                          String sGrpId, String section, String catId, String language,
                                                          String sort, boolean ageRestricted) {
        return api.getFilteredContentListByPage(userId, sessionKey, page, pageSize, sGrpId, section, catId, language, sort,
                ageRestricted);
    }

    public Call<BookmarksList> getBookmarks(String authToken, String profileId, String cacheControl) {
        return apiV2.requireApi().getBookmarks(authToken, profileId, cacheControl);
    }

    public Call<FavoritesList> getFavourites(String authToken, String profileId, String cacheControl) {
        return apiV2.requireApi().getFavouritesCall(authToken, profileId, cacheControl);
    }

    public Call<HistoryList> getRecentlyRead(String authToken, String profileId, String cacheControl) {
        return apiV2.requireApi().getHistory(authToken, profileId, cacheControl);
    }

    public Call<Blacklist> getBlacklist(String authToken, String profileId, String cacheControl) {
        return api.getBlacklistCall(authToken, profileId, cacheControl);
    }
}
