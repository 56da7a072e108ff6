/*
 * Refreshes the app's cached recommendation and content lists in the background. It then
 * broadcasts which lists the screen should reload. onHandleWork first decides whether to run at
 * all, using the block-cloud value, network state and the active profile. It then walks either a
 * signed-in or an anonymous set of lists, calling fetchArticles or fetchList for each. Both
 * helpers skip work until shouldRefresh allows it for that list's key, call the content API, and
 * hand the response to the database. Each list's result is OR-ed into listUpdated, and the final
 * broadcast carries the list names only when that flag is set.
 */
package com.pelmeza.client.services;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.common.collect.Collections2;
import com.pelmeza.client.FeatureFlags;
import com.pelmeza.client.PelmezaApplication;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.ArticleList;
import com.pelmeza.client.parseddata.ContentList;
import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.parseddata.UnauthorizedConfig;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;

import api.ContentApi;
import preferences.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class NewsService extends JobIntentService {

	/**
	 * Each constant serves both as the per-list refresh key passed to shouldRefresh and as the
	 * name the database stores a list under, except where a call passes a different
	 * contentListName. RECOMMENDED_RESULT is the action of the result broadcast.
	 */
	public static class Keys {
		public static final String RECOMMENDED_RESULT = "com.pelmeza.NewsService.RECOMMENDED_RESULT";

		public static final String ARTICLES_RECOMMENDED = "articles_recommended";
		public static final String RECOMMENDED = "recommended";
		public static final String DISCOVER = "discover";
		public static final String MRC = "mrc";
		public static final String TOPLIST = "toplist";
		public static final String TOPLIST_UK = "toplist_gb";
		public static final String TOPLIST_US = "toplist_us";
		public static final String LAST_PUBLICATION_OPENED = "last_publication_opened";
		public static final String LAST_PUBLICATION_RELATED = "last_publication_related";
		public static final String LAST_PUBLICATION_OPENED_ISSUES = "last_opened_issues";
		public static final String LAST_PUBLICATION_OPENED_RELATED = "last_opened_related";
		public static final String LIKED_BY_OTHERS = "liked_by_others";
		public static final String BASED_ON_1 = "based_on_1";
		public static final String BASED_ON_2 = "based_on_2";
		public static final String BRAND_NEW = "brandnew";
	}

	/**
	 * Preference key holding the header title for a stored list, e.g. "based_on_1" gives
	 * "based_on_1_IssueHeader".
	 */
	public static String issueHeaderKey(String key) {
		return key + "_IssueHeader";
	}

	/**
	 * Unlike issueHeaderKey there is no separator, so "based_on_1" gives "based_on_1IssueId".
	 */
	public static String issueIdKey(String key) {
		return key + "IssueId";
	}

	/**
	 * The minimum age is one minute while the application is initializing and six hours
	 * (21,600,000 ms) otherwise. For example, a list refreshed 5 h ago outside initialization
	 * gives 18,000,000 < 21,600,000, so it is skipped.
	 */
	private boolean shouldRefresh(String key, boolean force) {
		long currentTime = System.currentTimeMillis();
		long lastUpdate = PelmezaClient.getInstance().getDatabase().getUpdateTimestamp(key);

		if (force) {
			return true;
		}

		long updateLimit;
		if (PelmezaApplication.isInitializing()) {
			updateLimit = 1000 * 60;
		} else {
			updateLimit = 1000 * 60 * 60 * 6;
		}
		return currentTime - lastUpdate >= updateLimit;
	}

	@Override
	protected void onHandleWork(Intent rcvdIntent) {
		PelmezaClient pelmezaClient = PelmezaClient.getInstance();

		boolean forceRefresh = false;
		if (rcvdIntent != null) {
			forceRefresh = rcvdIntent.getBooleanExtra("no_cache", false);
		}

		// Values 2 and 3 stop the job without any broadcast, and any other nonzero value forces
		// every list to bypass the refresh interval.
		int blockCloud = pelmezaClient.getBlockCloudValue();
		if (blockCloud == 2 || blockCloud == 3) {
			return;
		}

		if (forceRefresh || blockCloud != 0) {
			forceRefresh = true;
		}

		// Offline runs also end without a broadcast, so receivers hear nothing.
		if (!pelmezaClient.isNetworkConnected()) {
			return;
		}

		PreferenceStore rs = pelmezaClient.getPreferences();

		String authToken = rs.getString("authToken", null);
		Profile profile = pelmezaClient.getActiveProfile();

		// With no profile, activeProfile stays null and lists are fetched without one. A profile
		// with a null id and a zero avatar id ends the job with no broadcast.
		String activeProfile = null;
		if (profile != null) {
			if (profile.getId() != null || profile.getAvatarId() != 0) {
				activeProfile = profile.getId();
			} else {
				return;
			}
		}

		Account account = pelmezaClient.getAccount();

		ArrayList<String> newsListKeys = new ArrayList<>();
		boolean listUpdated = false;

		// The personalised set needs both a stored token and an account; otherwise the anonymous
		// set in the else branch runs.
		if (authToken != null && account != null) {
			// Recently read issues whose publication is not blocked
			List<Issue> recentIssues = PelmezaClient.getInstance().getDatabase().getRecentlyRead(4,
					10);
			List<String> blockedPublications = PelmezaClient.getInstance().getBlacklistRepository()
					.getBlacklistedIds();
			// Drops recent issues whose publication is on the blacklist, so the based-on lists
			// never use a blocked publication.
			ArrayList<Issue> issues = new ArrayList<>(Collections2
					.filter(recentIssues, (s) -> !blockedPublications.contains(s.mPublicationId)));
			// Only checked for emptiness here; fetchList reads the last-opened id, type and title
			// from preferences itself.
			String latest = PelmezaClient.getInstance().getPreferences()
					.getString("last_publication_opened_id", "");
			String env = PelmezaClient.getInstance().getEnv();
			pelmezaClient.setBlockCloudNews(0);

			// fetchArticles returns false on non-tablets, and the following fetches OR their
			// results into listUpdated so one failure does not clear an earlier success.
			listUpdated = fetchArticles(authToken, activeProfile, Keys.ARTICLES_RECOMMENDED, Keys.ARTICLES_RECOMMENDED, forceRefresh);
			if (fetchList(authToken, activeProfile, Keys.MRC, Keys.MRC, "mrc", "magazines", forceRefresh, null, null)) {
				listUpdated = true;
			}
			// Only non-public accounts get the recommended and discover lists.
			if (!account.isPublic()) {
				if (fetchList(authToken, activeProfile, Keys.RECOMMENDED, "recommendations", "recommend", "magazines", forceRefresh, null, null)) {
					listUpdated = true;
				}
				if (fetchList(authToken, activeProfile, Keys.DISCOVER, Keys.DISCOVER, "discover", "magazines", forceRefresh, null, null)) {
					listUpdated = true;
				}
				// The broadcast lists content list names, not refresh keys, so the RECOMMENDED
				// list is announced as "recommendations".
				newsListKeys.add("recommendations");
				newsListKeys.add(Keys.DISCOVER);
			}
			if (fetchList(authToken, activeProfile, Keys.TOPLIST, Keys.TOPLIST, "popular", "magazines", forceRefresh, null, null)) {
				listUpdated = true;
			}
			if (fetchList(authToken, activeProfile, Keys.LIKED_BY_OTHERS, Keys.LIKED_BY_OTHERS, "liked", "magazines", forceRefresh, null, null)) {
				listUpdated = true;
			}

			String previousId = "";
			// The first unblocked recent issue drives BASED_ON_1, and its title becomes that
			// list's header.
			if (issues.size() >= 1) {
				Issue basedOn1 = issues.get(0);
				previousId = basedOn1.mPublicationId;
				if (fetchList(authToken, activeProfile, Keys.BASED_ON_1, Keys.BASED_ON_1, "discover", "magazines", forceRefresh, null, basedOn1)) {
					listUpdated = true;
				}
				newsListKeys.add(Keys.BASED_ON_1);
			}
			if (issues.size() >= 2) {
				// BASED_ON_2 uses the first later issue from a different publication than
				// BASED_ON_1. For publications A, A, B it picks B; if all share A, no second list
				// is fetched or announced.
				for (int i = 1; i < issues.size(); i++) {
					Issue basedOn2 = issues.get(i);
					if (!basedOn2.mPublicationId.equals(previousId)) {
						if (fetchList(authToken, activeProfile, Keys.BASED_ON_2, Keys.BASED_ON_2, "discover", "magazines", forceRefresh, null, basedOn2)) {
							listUpdated = true;
						}
						newsListKeys.add(Keys.BASED_ON_2);
						break;
					}
				}
			}
			// The last-opened lists are requested under their own refresh keys but stored and
			// announced as LAST_PUBLICATION_OPENED and LAST_PUBLICATION_RELATED.
			if (!latest.isEmpty()) {
				if (fetchList(authToken, activeProfile, Keys.LAST_PUBLICATION_OPENED_ISSUES, Keys.LAST_PUBLICATION_OPENED, "last-opened-issues", null, forceRefresh, null, null)) {
					listUpdated = true;
				}
				newsListKeys.add(Keys.LAST_PUBLICATION_OPENED);
				if (fetchList(authToken, activeProfile, Keys.LAST_PUBLICATION_OPENED_RELATED, Keys.LAST_PUBLICATION_RELATED, "discover", null, forceRefresh, null, null)) {
					listUpdated = true;
				}
				newsListKeys.add(Keys.LAST_PUBLICATION_RELATED);
			}
			if (fetchList(authToken, activeProfile, Keys.BRAND_NEW, Keys.BRAND_NEW, "brand-new", null, forceRefresh, null, null)) {
				listUpdated = true;
			}

			// Matches the tablet-only gate in fetchArticles, so phones are never told to reload
			// the article list.
			if (FeatureFlags.INSTANCE.isTablet()) {
				newsListKeys.add(Keys.ARTICLES_RECOMMENDED);
			}
			newsListKeys.add(Keys.MRC);
			newsListKeys.add(Keys.TOPLIST);
			newsListKeys.add(Keys.LIKED_BY_OTHERS);
			newsListKeys.add(Keys.BRAND_NEW);

			// Passing a country code as detail makes fetchList use the country-specific getList
			// call. The UK and US toplists are only added when the environment is not already that
			// country.
			if (!env.equalsIgnoreCase("GB")) {
				if (fetchList(authToken, activeProfile, Keys.TOPLIST_UK, Keys.TOPLIST_UK, "popular", "magazines", forceRefresh, "GB", null)) {
					listUpdated = true;
				}
				newsListKeys.add(Keys.TOPLIST_UK);
			}
			if (!env.equalsIgnoreCase("US")) {
				if (fetchList(authToken, activeProfile, Keys.TOPLIST_US, Keys.TOPLIST_US, "popular", "magazines", forceRefresh, "US", null)) {
					listUpdated = true;
				}
				newsListKeys.add(Keys.TOPLIST_US);
			}

		} else {
			// Anonymous users get only the toplist, liked and brand-new lists. If the config or
			// its origin is missing, country stays null and no country toplists are fetched;
			// fetchList also returns false in that case.
			UnauthorizedConfig config = PelmezaClient.getInstance().getUnauthorizedConfig();
			String country = null;
			if (config != null && config.origin != null)
				country = config.origin.toUpperCase(Locale.US);

			if (fetchList(null, null, Keys.TOPLIST, Keys.TOPLIST, "popular", "magazines", forceRefresh, null, null)) {
				listUpdated = true;
			}
			if (fetchList(null, null, Keys.LIKED_BY_OTHERS, Keys.LIKED_BY_OTHERS, "liked", "magazines", forceRefresh, null, null)) {
				listUpdated = true;
			}
			if (fetchList(null, null, Keys.BRAND_NEW, Keys.BRAND_NEW, "brand-new", null, forceRefresh, null, null)) {
				listUpdated = true;
			}

			newsListKeys.add(Keys.TOPLIST);
			newsListKeys.add(Keys.LIKED_BY_OTHERS);
			newsListKeys.add(Keys.BRAND_NEW);

			if (country != null && !country.equalsIgnoreCase("GB")) {
				if (fetchList(null, null, Keys.TOPLIST_UK, Keys.TOPLIST_UK, "popular", "magazines", forceRefresh, "GB", null)) {
					listUpdated = true;
				}
				newsListKeys.add(Keys.TOPLIST_UK);
			}
			if (country != null && !country.equalsIgnoreCase("US")) {
				if (fetchList(null, null, Keys.TOPLIST_US, Keys.TOPLIST_US, "popular", "magazines", forceRefresh, "US", null)) {
					listUpdated = true;
				}
				newsListKeys.add(Keys.TOPLIST_US);
			}
		}

		// The broadcast is always sent, but the "key" extra is only present when at least one list
		// reported an update.
		Intent result = new Intent(Keys.RECOMMENDED_RESULT);
		if (listUpdated) {
			result.putStringArrayListExtra("key", newsListKeys);
		}
		sendBroadcast(result);
	}

	/**
	 * Tablet-only. It requests page 1 with up to 100 articles and records the refresh timestamp
	 * only when the database reports the list changed, so an unchanged list is retried on the next
	 * run. Network failures are reported and yield false.
	 */
	protected boolean fetchArticles(String authToken, String activeProfile, String key, String contentListName, boolean forceRefresh) {
		if (!FeatureFlags.INSTANCE.isTablet()) return false;
		if (!shouldRefresh(key, forceRefresh)) {
			return false;
		}
		Response response;
		String env;
		try {
			boolean ageRestricted;
			// A null token means an anonymous request, which takes its environment from the config
			// origin and is never age-restricted.
			if (authToken == null) {
				UnauthorizedConfig config = PelmezaClient.getInstance().getUnauthorizedConfig();
				if (config == null || config.origin == null) return false;
				env = config.origin.toUpperCase(Locale.US);
				ageRestricted = false;
			} else {
				env = PelmezaClient.getInstance().getEnv();
				Profile profile = PelmezaClient.getInstance().getActiveProfile();
				ageRestricted = profile != null && profile.isAgeRestricted();
			}
			// A forced refresh sends a no-cache header so the HTTP layer does not answer from its
			// cache.
			String cacheControl = forceRefresh ? "no-cache" : null;
			Call<ArticleList> articles = PelmezaClient.getInstance().getApiV1().getApi().listArticles(authToken, env, env, activeProfile, 1, 100, cacheControl, ageRestricted);
			response = articles.execute();
			boolean updated = PelmezaClient.getInstance().getDatabase().handleListArticles(activeProfile, response, contentListName);
			if (updated) {
				PelmezaClient.getInstance().getDatabase().updateTimestamp(key, System.currentTimeMillis());
			}
			return updated;
		} catch (IOException e) {
			ErrorReporter.reportThrowable(new MonitoringException("Unable to fetch articles from server", e));
		}
		return false;
	}

	/**
	 * Chooses the API call from the key first, then from detail, then from basedOnIssue. It stores
	 * a successful body under contentListName, plus an optional header and issue id in
	 * preferences.
	 */
	protected boolean fetchList(String authToken, String activeProfile, String key, String contentListName, String listName, String type, boolean forceRefresh, String detail, Issue basedOnIssue) {

		if (!shouldRefresh(key, forceRefresh)) {
			return false;
		}

		Response response;
		String issueHeader =  null;
		String issueId = null;
		try {
			Call<ContentList> list;

			String env;
			boolean ageRestricted;
			if (authToken == null) {
				UnauthorizedConfig config = PelmezaClient.getInstance().getUnauthorizedConfig();
				if (config == null || config.origin == null) return false;
				env = config.origin.toUpperCase(Locale.US);
				ageRestricted = false;
			} else {
				env = PelmezaClient.getInstance().getEnv();
				Profile profile = PelmezaClient.getInstance().getActiveProfile();
				ageRestricted = profile != null && profile.isAgeRestricted();
			}
			String cacheControl = forceRefresh ? "no-cache" : null;
			// The based-on issue's title becomes the list header. The last-opened cases override
			// it with the stored title.
			if (basedOnIssue != null) {
				issueHeader = basedOnIssue.mTitle;
			}

			ContentApi api = PelmezaClient.getInstance().getApiV2().requireApi();
			switch (key) {
				case Keys.BRAND_NEW:
					list = api.getBrandNew(authToken, env, null, cacheControl, ageRestricted);
					break;
				case Keys.LAST_PUBLICATION_OPENED_ISSUES:
					// Stored type 1 requests magazine issues and type 2 newspaper issues, with the
					// stored edition (page 1, 20 items). Any other type returns false without a
					// request.
					int type2 = PelmezaClient.getInstance().getPreferences().getInt("last_publication_opened_type", 0);
					String id2 = PelmezaClient.getInstance().getPreferences().getString("last_publication_opened_id", "");
					issueHeader = PelmezaClient.getInstance().getPreferences().getString("last_publication_opened_title", "");
					String edition = PelmezaClient.getInstance().getPreferences().getString("last_publication_opened_edition", "");
					if (type2 == 1)
						list = api.getMagazines(authToken, id2, env, 1, 20);
					else if (type2 == 2)
						list = api.getNewspapers(authToken, id2, env, 1, 20, edition);
					else
						return false;
					issueId = PelmezaClient.getInstance().getPreferences().getString("last_publication_opened_issue_id", "");
					break;
				case Keys.LAST_PUBLICATION_OPENED_RELATED:
					int relatedType = PelmezaClient.getInstance().getPreferences().getInt("last_publication_opened_type", 0);
					String id = PelmezaClient.getInstance().getPreferences().getString("last_publication_opened_id", "");
					issueHeader = PelmezaClient.getInstance().getPreferences().getString("last_publication_opened_title", "");
					// Related content exists only for magazines (type 1); other types return
					// false.
					if (relatedType == 1)
						list = api.getListIssue(listName, "magazines", id, authToken, env, activeProfile, cacheControl, ageRestricted);
					else
						return false;
					issueId = PelmezaClient.getInstance().getPreferences().getString("last_publication_opened_issue_id", "");
					break;
				default:
					// A non-empty detail is treated as a country code for the country toplists.
					if (detail != null && detail.length() > 0) {
						list = api.getList(listName, type, authToken, env, detail, activeProfile, cacheControl, ageRestricted);
					} else if (basedOnIssue != null) {
						list = api.getListIssue(listName, type, basedOnIssue.mPublicationId, authToken, env, activeProfile, cacheControl, ageRestricted);
					} else {
						// This branch uses getApi rather than requireApi and returns false when it
						// yields no API.
						ContentApi contentApi = PelmezaClient.getInstance().getApiV2().getApi();
						if (contentApi == null) {
							return false;
						}
						list = contentApi.getListByProfile(listName, type, authToken, env, activeProfile, cacheControl, ageRestricted);
					}
					break;
			}

			response = list.execute();

			if (response.isSuccessful()) {
				// Block-cloud is checked again after the request. A value of 2 or 3 drops the
				// received list without storing anything.
				int blockCloud = PelmezaClient.getInstance().getBlockCloudValue();
				if (blockCloud != 2 && blockCloud != 3) {
					PelmezaClient.getInstance().getDatabase().handleList(activeProfile, (ContentList) response.body(), contentListName);
					// Empty headers or ids are not written, so earlier stored values for this list
					// remain.
					if (issueHeader != null && !issueHeader.isEmpty()) {
						PelmezaClient.getInstance().getPreferences().edit().putString(issueHeaderKey(contentListName), issueHeader).apply();
					}
					if (issueId != null && !issueId.isEmpty()) {
						PelmezaClient.getInstance().getPreferences().edit().putString(issueIdKey(contentListName), issueId).apply();
					}
				}
			}
			// True is returned whenever execute completes without an IOException, including
			// unsuccessful responses and responses dropped by the block-cloud check.
			return true;
		} catch (IOException ignore) {
		}
		// Reached only after an IOException, which is swallowed here without reporting.
		return false;
	}

}
