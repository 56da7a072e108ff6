package com.pelmeza.client.utils

import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaApplication
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.Track
import com.pelmeza.client.XmlResourceIds
import com.pelmeza.client.contentgate.search.SearchLanguageFilter
import com.pelmeza.client.parseddata.AuthTokenResponse
import java.util.Locale

/**
 * Singleton providing unified Google Analytics tracking.
 */
object SendGA : ClientProvider {
    private val trackers: MutableMap<TrackerName, Tracker> = LinkedHashMap()

    /**
     * Sets account dimensions utilized in tracking events.
     *
     * @param builder The builder for creating view builder.
     */
    private fun applyAccountDimensions(builder: HitBuilders.ScreenViewBuilder) {
        if (client.getPreferences().contains("GA_AppRegistration")) {
            builder.setCustomDimension(
                GaCustomDimensions.AppRegistration.gaNumber,
                if (client.getPreferences().getBoolean("GA_AppRegistration", false)) "Yes" else "No"
            )
        }
        if (client.getPreferences().contains("GA_AccountOrigin")) {
            client.getPreferences().getString("GA_AccountOrigin", "")?.let {
                builder.setCustomDimension(
                    GaCustomDimensions.AccountOrigin.gaNumber,
                    it
                )
            }
        }

        // Custom dimension index 22 has no entry in GaCustomDimensions, so it appears here as a
        // literal. It is set only while an account is present.
        if (client.getAccount() != null) {
            client.getIncorrectAccountId()?.let {
                builder.setCustomDimension(
                    22,
                    it
                )
            }
        }
    }

    /**
     * Null when no language filter value exists yet, and then the dimension is skipped. An empty
     * set yields "" and is still sent.
     */
    private fun getSearchFilters(): String? {
        val languageSet = SearchLanguageFilter.languageFilters.value
        return languageSet?.joinToString(",")
    }

    /**
     * Sends after-login events to Google Analytics.
     *
     * @param response The response from authentication or registration.
     * @param category The category for tracking.
     * @param action The action for tracking.
     * @param tracker The [Tracker] to use.
     */
    private fun sendLoginEvents(
        response: AuthTokenResponse?,
        category: String,
        action: String,
        tracker: Tracker
    ) {
        // Nullable because applyLoginDimensions returns null when the response lacks loginResponse
        // or subscriptions. In that case neither the screen view nor the event is sent. A null
        // response keeps the plain builder, so both hits still go out without login dimensions.
        var builder: HitBuilders.ScreenViewBuilder? = HitBuilders.ScreenViewBuilder()

        if (response != null) {
            builder = applyLoginDimensions(response, builder)
        }

        if (builder != null) {
            tracker.setScreenName("Login")
            tracker.send(builder.build())

            tracker.send(
                HitBuilders.EventBuilder().apply {
                    setCategory(category)
                    setAction(action)
                }.build()
            )
        }
    }

    /**
     * Sets common dimensions utilized in tracking events.
     *
     * @param builder The builder for creating view builder.
     */
    private fun applyCommonDimensions(builder: HitBuilders.ScreenViewBuilder):
            HitBuilders.ScreenViewBuilder {
        val subscriptionType = client.getSubscriptionType()

        // FirstUseFlag is "Yes" only while this marker is absent and no username is stored. The
        // marker is written at the end of this method, so at most one hit per stored-preferences
        // lifetime reports "Yes".
        val setCustomValuesSet =
            client.getPreferences().contains("Pelmeza.GA.SetCustomValues")

        val hasAppInstallTime =
            client.getPreferences().contains("Pelmeza.GA.AppInstallTime")
        val userName =
            client.getPreferences().getString("username", "")
        val now = System.currentTimeMillis()
        // With no stored install time, "now" is used, giving a lifetime of 0 ("TwoDays"). That
        // value is persisted below, so later calls measure from this first call.
        val installTime = when {
            hasAppInstallTime -> client.getPreferences().getLong(
                "Pelmeza.GA.AppInstallTime",
                now
            )

            else -> now
        }
        val notificationsOn =
            NotificationManagerCompat.from(client.getAppContext()).areNotificationsEnabled()
        val pushDim = if (notificationsOn) "On" else "Off"

        // Milliseconds per day (24 * 60 * 60 * 1000). The division truncates, e.g. 3.9 days gives
        // 3, which lands in "TwoWeeks". Bounds are inclusive, so exactly 2 days is still
        // "TwoDays". A clock set back gives a negative lifetime, which also falls in "TwoDays".
        val days: Long = 86400000
        val lifetime = (now - installTime) / days
        val lifetimeDim = when {
            lifetime <= 2 -> "TwoDays"
            lifetime <= 14 -> "TwoWeeks"
            lifetime <= 31 -> "Month"
            lifetime <= 90 -> "ThreeMonths"
            lifetime <= 365 -> "Year"
            else -> "MultiYear"
        }
        val storeSource = AppUtils.getInstallerPackage()
        val searchFilters = getSearchFilters()

        builder.setCustomDimension(GaCustomDimensions.AccountCountry.gaNumber, client.getEnv())
        builder.setCustomDimension(GaCustomDimensions.AccountType.gaNumber, subscriptionType)
        builder.setCustomDimension(
            GaCustomDimensions.FirstUseFlag.gaNumber,
            if (!setCustomValuesSet && userName!!.isEmpty()) "Yes" else "No"
        )
        builder.setCustomDimension(GaCustomDimensions.AppInstallTime.gaNumber, lifetimeDim)
        builder.setCustomDimension(GaCustomDimensions.Push.gaNumber, pushDim)
        // The same installer package feeds both the session-scoped and the user-scoped
        // store-source dimensions.
        builder.setCustomDimension(
            GaCustomDimensions.AppStoreSourceSession.gaNumber,
            storeSource
        )
        builder.setCustomDimension(GaCustomDimensions.AppStoreSourceUser.gaNumber, storeSource)
        if (searchFilters != null) {
            builder.setCustomDimension(
                GaCustomDimensions.SearchlightLanguageFilters.gaNumber,
                searchFilters
            )
        }

        // LandscapeMode is reported only after the dual-page tutorial has been seen. Before that
        // the dimension is left unset rather than sent as "Single".
        if (client.getPreferences().getBoolean("com.pelmeza.client.READER_DUAL_PAGE_TUTORIAL_SEEN", false)) {
            builder.setCustomDimension(
                GaCustomDimensions.LandscapeMode.gaNumber,
                if (client.getPreferences()
                        .getBoolean("reader_dualpage", false)
                ) "Dual" else "Single"
            )
        }

        applyAccountDimensions(builder)

        // Preferences are written only after every dimension has been read. Writing first would
        // make this very hit report FirstUseFlag "No".
        val editor = client.getPreferences().edit()
        editor.putBoolean("Pelmeza.GA.SetCustomValues", true)
        if (!hasAppInstallTime) {
            editor.putLong("Pelmeza.GA.AppInstallTime", installTime)
        }
        editor.apply()

        return builder
    }

    /**
     * Applies login dimensions.
     *
     * @param response The response from authentication or registration.
     * @param oldBuilder The old builder for the creation of [HitBuilders.ScreenViewBuilder].
     * @return The given builder, or null if the response lacks login data or subscriptions.
     */
    private fun applyLoginDimensions(
        response: AuthTokenResponse,
        oldBuilder: HitBuilders.ScreenViewBuilder?
    ): HitBuilders.ScreenViewBuilder? {
        // The "@return" contract: null tells sendLoginEvents to send nothing.
        if (response.loginResponse == null || response.subscriptions == null || oldBuilder == null) {
            return null
        }

        val subscriptionType = client.getSubscriptionType()

        val setCustomValuesSet = client.getPreferences()
            .contains("Pelmeza.GA.SetCustomValues")

        val hasAppInstallTime =
            client.getPreferences().contains("Pelmeza.GA.AppInstallTime")
        val userName =
            client.getPreferences().getString("username", "")
        val now = System.currentTimeMillis()
        val installTime = when {
            hasAppInstallTime -> client.getPreferences().getLong(
                "Pelmeza.GA.AppInstallTime",
                now
            )

            else -> now
        }
        val notificationsOn =
            NotificationManagerCompat.from(client.getAppContext()).areNotificationsEnabled()
        val pushDim = if (notificationsOn) "On" else "Off"
        val storeSource = AppUtils.getInstallerPackage()

        val days: Long = 86400000
        val lifetime = (now - installTime) / days
        val lifetimeDim = when {
            lifetime <= 2 -> "TwoDays"
            lifetime <= 14 -> "TwoWeeks"
            lifetime <= 31 -> "Month"
            lifetime <= 90 -> "ThreeMonths"
            lifetime <= 365 -> "Year"
            else -> "MultiYear"
        }

        val searchFilters = getSearchFilters()

        // Unlike applyCommonDimensions, which sends client.getEnv() unchanged, this takes the
        // response's env and lowercases it. Locale.US keeps the mapping independent of the device
        // locale, e.g. Turkish dotless i. With no env, AccountCountry is left unset.
        response.loginResponse?.env?.let {
            oldBuilder.setCustomDimension(
                GaCustomDimensions.AccountCountry.gaNumber,
                it.lowercase(Locale.US)
            )
        }
        oldBuilder.setCustomDimension(GaCustomDimensions.AccountType.gaNumber, subscriptionType)
        oldBuilder.setCustomDimension(
            GaCustomDimensions.FirstUseFlag.gaNumber,
            if (!setCustomValuesSet && userName!!.isEmpty()) "Yes" else "No"
        )
        oldBuilder.setCustomDimension(GaCustomDimensions.AppInstallTime.gaNumber, lifetimeDim)
        oldBuilder.setCustomDimension(GaCustomDimensions.Push.gaNumber, pushDim)
        oldBuilder.setCustomDimension(
            GaCustomDimensions.AppStoreSourceSession.gaNumber,
            storeSource
        )
        oldBuilder.setCustomDimension(GaCustomDimensions.AppStoreSourceUser.gaNumber, storeSource)
        if (searchFilters != null) {
            oldBuilder.setCustomDimension(
                GaCustomDimensions.SearchlightLanguageFilters.gaNumber,
                searchFilters
            )
        }

        if (client.getPreferences().getBoolean("com.pelmeza.client.READER_DUAL_PAGE_TUTORIAL_SEEN", false)) {
            oldBuilder.setCustomDimension(
                GaCustomDimensions.LandscapeMode.gaNumber,
                if (client.getPreferences()
                        .getBoolean("reader_dualpage", false)
                ) "Dual" else "Single"
            )
        }

        applyAccountDimensions(oldBuilder)

        val editor = client.getPreferences().edit()
        editor.putBoolean("Pelmeza.GA.SetCustomValues", true)
        if (!hasAppInstallTime) {
            editor.putLong("Pelmeza.GA.AppInstallTime", installTime)
        }
        editor.apply()

        return oldBuilder
    }

    /** Event categories used in Google Analytics.  */
    enum class GaCategories {
        ModuleInteractions, Search, Experiments, Share, ArticleAction, ProfileInteractions, TextToSpeech, Podcast;

        /**
         * Returns display name of the category.
         *
         * @return The display name.
         */
        fun getDisplayName(): String {
            // Only TextToSpeech differs from the enum constant name.
            when (this) {
                TextToSpeech -> return "Text-to-speech"
                else -> {}
            }
            return name
        }
    }

    /** Custom dimensions used in Google Analytics.  */
    enum class GaCustomDimensions(val gaNumber: Int) {
        AccountCountry(1),
        AccountType(2),
        FirstUseFlag(3),
        LandscapeMode(4),
        AppInstallTime(5),
        MagazineCountryFilter(6),
        MagazineLanguageFilter(7),
        MagazineCategoryFilter(8),
        BookContentTypeFilter(9),
        ShowMrcFlag(10),
        DebugMode(11),
        OldPregenerateThumbnails(12),
        AppRegistration(13),
        AccountOrigin(14),
        ExperimentVersionSession(15),
        ExperimentVersionHit(16),
        MagazineTitle(17),
        SelectedFilter(18),
        CategoryName(19),
        IndexInList(20),
        CurrentContentContextSectionPosition(21),
        ArticleTitle(24),
        LinkTrackingId(25),
        Push(26),
        AppStoreSourceUser(27),
        AppStoreSourceSession(28),
        SearchTerm(30),
        ArticleInfo(31),
        SearchlightLanguageFilters(34),
        SearchType(35),
        AppNavigationRoot(36),
        RootContentContext(37),
        RootContentContextSection(38),
        RootContentContextSectionPosition(39),
        CurrentContentContext(40),
        Edition(41),
        PodcastID(42),
        IssueID(44),
        CTALinkTrackingId(46),
        ArticleId(47),
        PlaybackSpeed(48)
    }

    /** Names of Google Analytics trackers.  */
    enum class TrackerName {
        APP_UNSAMPLED_TRACKER
    }

    /**
     * Returns [com.pelmeza.client.utils.ResultListener] that uses [Tracker]
     * with given name.
     *
     * @param trackerId The name of [Tracker].
     * @return [com.pelmeza.client.utils.ResultListener].
     */
    fun getTrackerWrapper(trackerId: TrackerName): ResultListener {
        val tracker = getTracker(trackerId)
        return GoogleAnalyticsTracker(tracker)
    }

    /**
     * Returns Google Analytics [Tracker] by given name.
     *
     * @param trackerId The name of [Tracker].
     * @return The [Tracker].
     */
    @Synchronized
    fun getTracker(trackerId: TrackerName): Tracker {
        if (!trackers.containsKey(trackerId)) {
            // Debuggable builds load the debug tracker configuration, keeping their hits apart
            // from release data.
            val isDebuggable = PelmezaApplication.isDebuggable()
            val analytics = GoogleAnalytics.getInstance(client.getAppContext())
            val tracker: Tracker
            when (trackerId) {
                TrackerName.APP_UNSAMPLED_TRACKER ->
                    tracker = analytics.newTracker(
                        if (isDebuggable) XmlResourceIds.app_unsampled_tracker_debug
                        else XmlResourceIds.app_unsampled_tracker
                    )
            }
            trackers.put(trackerId, tracker)
        }
        // The entry is present here, either from an earlier call or just put above.
        return trackers[trackerId]!!
    }

    /**
     * Resolved through ClientAccess on each access rather than cached in this object.
     */
    override val client: PelmezaClient get() {
        return ClientAccess.getClient(this)
    }

    /**
     * Sends login events.
     *
     * @param response The response from authentication or registration.
     * @param category The category for tracking.
     * @param action The action for tracking.
     */
    fun trackLogin(response: AuthTokenResponse?, category: String, action: String) {
        if (response != null) {
            val editor = client.getPreferences().edit()
            // Written before sendLoginEvents runs. SharedPreferences.apply() updates the in-memory
            // values at once, so applyAccountDimensions sees them in this same call. A null
            // accountOrigin leaves any earlier stored origin in place.
            editor.putBoolean("GA_AppRegistration", response.loginResponse.appRegistration)
            if (response.loginResponse.accountOrigin != null) {
                editor.putString("GA_AccountOrigin", response.loginResponse.accountOrigin)
            }
            editor.apply()
        }
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        val accountId = response?.loginResponse?.accountId
        // A blank or missing ID is only reported. The tracker keeps whatever "&uid" it already
        // had, and the login hits are still sent.
        if (!accountId.isNullOrBlank()) {
            tracker.set("&uid", accountId)
        } else {
            ErrorReporter.reportError(AssertionError("Account ID is null or blank"))
        }
        sendLoginEvents(response, category, action, tracker)
    }

    /**
     * Clear the user ID in Google Analytics.
     */
    fun clearUserId() {
        // An empty "&uid" replaces the user ID on this tracker for later hits.
        getTracker(TrackerName.APP_UNSAMPLED_TRACKER).set("&uid", "")
    }

    /**
     * Sends publication-related events to Google Analytics.
     *
     * @param name The action for tracking.
     * @param label The label for tracking.
     */
    fun sendPublicationEvent(name: String, label: String) {
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        val builder: HitBuilders.EventBuilder = HitBuilders.EventBuilder().apply {
            setCategory("publication")
            setAction(name)
            setLabel(label)
            // Custom metric 1 grows by one per publication event.
            setCustomMetric(1, 1.0f)
        }
        tracker.send(builder.build())
    }

    /**
     * Sends a screen view to Google Analytics.
     *
     * @param screen The name of the screen.
     */
    fun sendScreenView(screen: String) {
        // An empty name is reported but the screen view is still sent.
        if (screen.length == 0) {
            ErrorReporter.reportError(
                AssertionError("Empty screen name")
            )
        }
        var builder = HitBuilders.ScreenViewBuilder()
        val now = System.currentTimeMillis()
        // Defaulting to "now" makes the gap 0 when no time is stored, so that call adds no common
        // dimensions and starts no session. The 3-hour check (10800000 ms) also needs an account.
        // The stored time is updated only when it passes, so a signed-out gap keeps growing.
        val lastNewSession = client.getPreferences().getLong(
            "Pelmeza.GA.NewSessionTime",
            now
        )
        if (now - lastNewSession > 10800000 && client.getAccount() != null) { // 3 hours
            builder = applyCommonDimensions(builder)
            builder.setNewSession()

            val editor = client.getPreferences().edit()
            editor.putLong("Pelmeza.GA.NewSessionTime", now)
            editor.apply()
        }
        Track.trackScreenView(screen, builder)
    }

    /**
     * Sends a timing interval to Google Analytics.
     *
     * @param duration The time period.
     * @param category The category for tracking.
     * @param name The variable for tracking.
     * @param label The label for tracking.
     */
    fun sendTiming(duration: Long, category: String, name: String, label: String?) {
        // Negative durations are reported and dropped. Zero is sent.
        if (duration >= 0) {
            val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
            tracker.send(
                HitBuilders.TimingBuilder().apply {
                    setValue(duration)
                    setCategory(category)
                    setVariable(name)
                    if (label != null) {
                        setLabel(label)
                    }
                }.build()
            )
        } else ErrorReporter.reportError(MonitoringException("impossible negative duration"))
    }

    /**
     * Starts a new session in Google Analytics.
     *
     * @param setSessionStartTime If has to set start time.
     */
    fun startNewSession(setSessionStartTime: Boolean) {
        // With setSessionStartTime false, sendStartupScreen sends a plain hit without starting a
        // session, and the 3-hour timer is not reset.
        if (client.getAccount() != null) {
            val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
            sendStartupScreen(tracker, setSessionStartTime)
            if (setSessionStartTime) {
                val editor = client.getPreferences().edit()
                editor.putLong("Pelmeza.GA.NewSessionTime", System.currentTimeMillis())
                editor.apply()
            }
        }
    }

    /**
     * Sets user ID by account ID.
     */
    fun setUserIdFromAccount() {
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        val accountId = PelmezaClient.getInstance().getIncorrectAccountId()
        if (!accountId.isNullOrBlank()) {
            tracker.set("&uid", accountId)
        } else {
            ErrorReporter.reportError(AssertionError("Account ID is null or blank"))
        }
    }

    /**
     * Sends a "start session" event.
     */
    fun restartSession() {
        // Unlike startNewSession, this sends no custom dimensions and does not check for an
        // account. It always resets the 3-hour timer.
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        sendStartupSession(tracker)
        val editor = client.getPreferences().edit()
        editor.putLong("Pelmeza.GA.NewSessionTime", System.currentTimeMillis())
        editor.apply()
    }

    /**
     * Sends a "plus menu" event.
     *
     * @param label The label for tracking.
     * @param title The magazine title for tracking.
     */
    fun sendPlusMenuEvent(label: String, title: String) {
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        tracker.send(
            HitBuilders.EventBuilder().apply {
                setCategory("Navigation")
                setAction("Plus menu")
                setLabel(label)
                setCustomDimension(
                    GaCustomDimensions.MagazineTitle.gaNumber,
                    title
                )
            }.build()
        )
    }

    /**
     * Builds start screen and sends to Google Analytics.
     *
     * @param tracker The [Tracker] to use.
     * @param isNewSession Whether its a new session and extra dimensions should be sent.
     */
    private fun sendStartupScreen(tracker: Tracker, isNewSession: Boolean) {
        if (client.getAccount() != null) {
            val builder: HitBuilders.ScreenViewBuilder =
                applyCommonDimensions(HitBuilders.ScreenViewBuilder())
            if (isNewSession) {
                // setScreenName stays on the tracker for later hits. The non-new-session branch
                // below keeps whatever screen name the tracker last had.
                tracker.setScreenName("Startup")
                tracker.send(builder.setNewSession().build())
            } else {
                tracker.send(builder.build())
            }
        }
    }

    /**
     * Sends start session event via the given [Tracker].
     *
     * @param tracker The [Tracker] to use.
     */
    private fun sendStartupSession(tracker: Tracker) {
        val builder = HitBuilders.ScreenViewBuilder()
        tracker.setScreenName("Startup")
        tracker.send(
            builder.setNewSession().build()
        )
    }

    /**
     * Sends button press event to Google Analytics.
     *
     * @param label The label for tracking.
     */
    fun sendButtonPress(label: String) {
        sendButtonPressEvent(label, getTracker(TrackerName.APP_UNSAMPLED_TRACKER))
    }

    /**
     * Sends campaign tracking screen view to Google Analytics.
     *
     * @param uri The URI from intent.
     */
    fun sendCampaignScreen(uri: Uri) {
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        val builder = HitBuilders.ScreenViewBuilder()
        // Campaign fields are taken from the URI's query parameters, e.g. utm_source.
        builder.setCampaignParamsFromUrl(uri.toString())
        tracker.send(builder.build())
    }

    /**
     * Sends button press event via the given tracker.
     *
     * @param category The label for tracking.
     * @param tracker The [Tracker] to use.
     */
    private fun sendButtonPressEvent(category: String, tracker: Tracker) {
        // The fixed category is "UX" and the action is "button_press". The caller's value, named
        // category, is sent as the label.
        tracker.send(
            HitBuilders.EventBuilder().apply {
                setCategory("UX")
                setAction("button_press")
                setLabel(category)
            }.build()
        )
    }

    /**
     * Sends event to Google Analytics.
     *
     * @param category The category for tracking.
     * @param action The action for tracking.
     * @param label The label for tracking.
     */
    fun sendEvent(category: String, action: String?, label: String? = null) {
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        val builder = HitBuilders.EventBuilder()
        builder.setCategory(category)
        // A null action leaves the action unset. An empty action is still set, while an empty
        // label is skipped.
        if (action != null) {
            builder.setAction(action)
        }
        if (label != null && label.length > 0) {
            builder.setLabel(label)
        }
        tracker.send(builder.build())
    }

    /**
     * Sends a filters and sorting event.
     *
     * @param action The action for tracking.
     * @param label The label for tracking.
     */
    fun sendFilterEvent(action: String, label: String) {
        val tracker = getTracker(TrackerName.APP_UNSAMPLED_TRACKER)
        val builder = HitBuilders.EventBuilder()
        builder.setCategory("FiltersAndSorting")
        // Here, unlike sendEvent, empty strings are skipped for both action and label.
        if (action.length > 0) {
            builder.setAction(action)
        }
        if (label.length > 0) {
            builder.setLabel(label)
        }
        tracker.send(builder.build())
    }
}
