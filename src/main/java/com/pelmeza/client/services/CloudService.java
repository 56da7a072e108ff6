/*
 * Syncs four per-profile lists (favourites, blacklist, recently read, bookmarks) from remote
 * services into the local database, then posts one CloudUpdatedEvent with a flag for each list.
 * Each fetch method runs only when the cached copy of its list is stale and the sync mode is
 * neither 2 nor 3. It blocks on the network call, passes the response to the matching database
 * handler, and stamps the update time only when the handler reports a change. Sync mode 1, or the
 * "no_cache" intent extra, makes every call pass "no-cache". After a pass that started in mode 1,
 * the mode is set back to 0.
 */
package com.pelmeza.client.services;

import android.app.IntentService;
import android.content.Intent;

import com.pelmeza.client.ArticleInfoFetcherHolder;
import com.pelmeza.client.PelmezaApplication;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.ServiceClient;
import com.pelmeza.client.UserDataServiceFactory;
import com.pelmeza.client.eventbus.CloudUpdatedEvent;
import com.pelmeza.di.api.data.Blacklist;
import com.pelmeza.di.api.data.BookmarksList;
import com.pelmeza.di.api.data.FavoritesList;
import com.pelmeza.di.api.data.HistoryList;
import com.pelmeza.client.parseddata.Profile;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class executes asynchronously
 */
public class CloudService extends IntentService {

    /**
     * Staleness is tracked per type key ("hidden", "bookmarks", "favourites", "recently_read")
     * through the database timestamp. Example: a list stamped five hours ago (18,000,000 ms) is
     * not stale, so it is skipped unless debug mode is on.
     */
    private boolean isCacheStale(String type) {
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();
        long updateTimestamp = pelmezaClient.getDatabase().getUpdateTimestamp(type);
        long timeSinceLastUpdated = System.currentTimeMillis() - updateTimestamp;
        // Data is refreshed at most every six hours unless in debug mode
        return PelmezaApplication.isDebugMode() || timeSinceLastUpdated >= 21600000L;
    }

    /**
     * The blacklist is stored under the "hidden" key and comes from the article info fetcher, not
     * the user data service. An IOException is swallowed and yields false, and the timestamp is
     * left unchanged, so the list is tried again on the next pass.
     */
    protected boolean fetchBlacklist(String authToken, String profileId, int syncMode, boolean forceNoCache) {
        if (isCacheStale("hidden") && syncMode != 2 && syncMode != 3) {
            try {
                // The last argument is "no-cache" when the sync mode is 1 or the caller forces it;
                // otherwise it is null.
                Call<Blacklist> blacklistCall = ArticleInfoFetcherHolder.get()
                        .getBlacklist(authToken, profileId, syncMode == 1 || forceNoCache ? "no-cache" : null);
                // execute() blocks until the response arrives, which fits because IntentService
                // runs onHandleIntent on its own worker thread.
                Response<Blacklist> blacklistResponse = blacklistCall.execute();
                final boolean itemsUpdated = PelmezaClient.getInstance().getDatabase()
                        .handleBlacklist(profileId, blacklistResponse);
                if (itemsUpdated) {
                    PelmezaClient.getInstance().getDatabase()
                            .updateTimestamp("hidden", System.currentTimeMillis());
                }
                // True means the database changed, not merely that the request succeeded.
                return itemsUpdated;
            } catch (IOException e) {
                // Do nothing
            }
        }
        return false;
    }

    /**
     * Same flow as the blacklist, but it goes through the user data service and uses the
     * "bookmarks" key.
     */
    protected boolean fetchBookmarks(String authToken, String profileId, int syncMode, boolean forceNoCache) {
        if (isCacheStale("bookmarks") && syncMode != 2 && syncMode != 3) {
            try {
                ServiceClient serviceClient = UserDataServiceFactory.get();
                Call<BookmarksList> bookmarkListCall = serviceClient
                        .getBookmarks(authToken, profileId, syncMode == 1 || forceNoCache ? "no-cache" : null);
                Response<BookmarksList> bookmarkListResponse = bookmarkListCall.execute();
                final boolean itemsUpdated = PelmezaClient.getInstance().getDatabase()
                        .handleBookmarks(profileId, bookmarkListResponse);
                if (itemsUpdated) {
                    PelmezaClient.getInstance().getDatabase()
                            .updateTimestamp("bookmarks", System.currentTimeMillis());
                }
                return itemsUpdated;
            } catch (IOException e) {
                // Do nothing
            }
        }
        return false;
    }

    /**
     * Same flow, with the "favourites" key and handleFavourites.
     */
    protected boolean fetchFavourites(String authToken, String profileId, int syncMode, boolean forceNoCache) {
        if (isCacheStale("favourites") && syncMode != 2 && syncMode != 3) {
            try {
                ServiceClient serviceClient = UserDataServiceFactory.get();
                Call<FavoritesList> favoritesCall = serviceClient.getFavourites(authToken, profileId,
                        syncMode == 1 || forceNoCache ? "no-cache" : null);
                Response<FavoritesList> favoritesResponse = favoritesCall.execute();
                final boolean itemsUpdated = PelmezaClient.getInstance().getDatabase()
                        .handleFavourites(profileId, favoritesResponse);
                if (itemsUpdated) {
                    PelmezaClient.getInstance().getDatabase()
                            .updateTimestamp("favourites", System.currentTimeMillis());
                }
                return itemsUpdated;
            } catch (IOException e) {
                // Do nothing
            }
        }
        return false;
    }

    /**
     * Same flow, with the "recently_read" key and handleRecentlyRead.
     */
    protected boolean fetchRecentlyRead(String authToken, String profileId, int syncMode, boolean forceNoCache) {
        if (isCacheStale("recently_read") && syncMode != 2 && syncMode != 3) {
            try {
                ServiceClient serviceClient = UserDataServiceFactory.get();
                Call<HistoryList> historyListCall = serviceClient
                        .getRecentlyRead(authToken, profileId, syncMode == 1 || forceNoCache ? "no-cache" : null);
                Response<HistoryList> historyListResponse = historyListCall.execute();
                final boolean itemsUpdated = PelmezaClient.getInstance().getDatabase()
                        .handleRecentlyRead(profileId, historyListResponse);
                if (itemsUpdated) {
                    PelmezaClient.getInstance().getDatabase()
                            .updateTimestamp("recently_read", System.currentTimeMillis());
                }
                return itemsUpdated;
            } catch (IOException e) {
                // Do nothing
            }
        }
        return false;
    }

    public CloudService() {
        // The name passed to super becomes the name of the IntentService worker thread.
        super("PelmezaCloudService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing token reads as an empty string, which ends the pass without posting any event.
        String authToken = PelmezaClient.getInstance().getPreferences().getString("authToken", "");
        ServiceClient serviceClient = UserDataServiceFactory.get();

        if (!authToken.isEmpty() && serviceClient != null) {
            Profile profile = PelmezaClient.getInstance().getActiveProfile();
            // With no active profile, profileId stays null and all four fetches still run with a
            // null id.
            String profileId = null;
            if (profile != null) {
                // A profile with a null id and an avatar id of 0 stops the whole pass, so no event
                // is posted for it.
                if (profile.getId() != null || profile.getAvatarId() != 0) {
                    profileId = profile.getId();
                } else {
                    return;
                }
            }
            boolean forceNoCache = false;
            // A null intent leaves forceNoCache false.
            if (intent != null) {
                forceNoCache = intent.getBooleanExtra("no_cache", false);
            }
            // The mode is read once, so all four fetches see the same value even though it may be
            // reset below.
            int currentSyncMode = PelmezaClient.getInstance().getSyncMode();

            CloudUpdatedEvent cloudUpdatedEvent = new CloudUpdatedEvent();
            // Fetches run one after another in this fixed order; a failure in one does not stop
            // the others.
            cloudUpdatedEvent.favourite = fetchFavourites(authToken, profileId, currentSyncMode, forceNoCache);
            cloudUpdatedEvent.blacklist = fetchBlacklist(authToken, profileId, currentSyncMode, forceNoCache);
            cloudUpdatedEvent.recentlyRead = fetchRecentlyRead(authToken, profileId, currentSyncMode, forceNoCache);
            cloudUpdatedEvent.bookmark = fetchBookmarks(authToken, profileId, currentSyncMode, forceNoCache);

            // Make sure that we don't forget to revert our forced update.
            if (currentSyncMode == 1) {
                PelmezaClient.getInstance().setSyncMode(0);
            }
            // The event is posted even when every flag is false, so subscribers receive it after
            // each completed pass.
            EventBus.getDefault().post(cloudUpdatedEvent);

        }
    }
}
