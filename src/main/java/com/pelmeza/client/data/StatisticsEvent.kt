/*
 * Builds one statistics record for a reading, audio or library action and serializes it to JSON. A
 * create method sets the type, target, start and that kind's own fields on the existing instance.
 * The create methods that time something also record timeStamp, and closeEvent later adds the
 * elapsed seconds, scaled by durationFactor, to duration. asString then chooses which fields to
 * write from the type. Create methods overwrite only the fields they name, so a reused instance
 * keeps every other value from its earlier use.
 */
package com.pelmeza.client.data

import android.annotation.SuppressLint
import androidx.annotation.IntDef
import com.pelmeza.client.AudioStatisticsEvent
import com.pelmeza.client.AudioStatisticsEvent.PodcastStatisticsEvent
import com.pelmeza.client.TrackingData
import com.pelmeza.client.reader.ContentLayout.PageInfo
import org.json.JSONObject

class StatisticsEvent {

    /**
     * Set only by createArticle2Event, createAudioEvent and the PageInfo overload of
     * createIssueEvent. asString writes it as "navigation" for ISSUE, ARTICLE2, PODCAST and
     * TEXT_TO_SPEECH.
     */
    private var navigationTrackingData: TrackingData? = null

    /**
     * One of the companion type constants, or whatever AudioStatisticsEvent.type holds. It stays 0
     * until a create method runs, and asString then writes only "type" plus any profile and ad
     * keys.
     */
    private var type = 0
    /**
     * Bit set of FLAG_* values. The download, favorite, hide, unhide, unfavorite and share
     * creators replace it with FLAG_NONE, and createArticlePageEvent always ORs in FLAG_ARTICLE.
     */
    private var flags = 0
    private var target: String? = null
    private var start: String? = null
    private var profileId: String? = null
    /**
     * Accumulated seconds, grown only by closeEvent and never reset by a create method.
     */
    private var duration = 0f
    /**
     * Multiplies the elapsed wall time in closeEvent. Only createArticlePageEvent changes it from
     * 1.0.
     */
    private var durationFactor = 1.0f
    private var page = 0
    /**
     * Epoch milliseconds when the current timing interval began. 0 means no interval has started,
     * and closeEvent then adds nothing.
     */
    private var timeStamp: Long = 0
    private var data: String? = null
    /**
     * advertId, creativeId and offsetId are copied together from a PageInfo, and asString writes
     * all three only when creativeId is non-empty.
     */
    private var advertId: String? = null
    private var creativeId: String? = null
    private var offsetId = 0

    /**
     * Returns null when no tracking data is set. Android's JSONObject.put with a null value
     * removes the key, so the "navigation" key is then left out.
     */
    private fun makeNavigationJsonObject(): JSONObject? {
        val trackingDataObject = navigationTrackingData ?: return null
        val obj = JSONObject()
        obj.put("appNavRoot", trackingDataObject.appNavigationRoot)
        obj.put("rootContext", trackingDataObject.rootContextTrackingId)
        obj.put("rootContextSection", trackingDataObject.rootContextSectionTrackingId)
        obj.put("rootContextSectionPos", trackingDataObject.rootContextSectionPosition)
        obj.put("context", trackingDataObject.contextTrackingId)
        obj.put("section", trackingDataObject.sectionTrackingId)
        val sectionCoverPosition = trackingDataObject.actualSectionPositionInContext

        // "sectionPos" is written only when the tracking data has a section position; the other
        // keys are always put, although any null value drops its key.
        if (sectionCoverPosition != null) {
            obj.put("sectionPos", sectionCoverPosition.position)
        }

        obj.put("itemIndex", trackingDataObject.indexOfItemInList)
        return obj
    }

    @SuppressLint("WrongConstant")
    fun addZoomFlag() {
        flags = flags or FLAG_ZOOM
    }

    /**
     * Builds a fresh JSON object on each call, so calling it does not change the event.
     */
    fun asString(): String {
        val obj = JSONObject()
        // profileId is left out when it is null or empty.
        if (profileId != null && profileId!!.isNotEmpty()) {
            obj.put("profileId", profileId)
        }

        // This block depends on creativeId alone. advertId is written as it is, so a null advertId
        // leaves "adInsertionId" out while "adCreativeId" and "offset" remain.
        if (creativeId != null && creativeId!!.isNotEmpty()) {
            obj.put("adInsertionId", advertId)
            obj.put("adCreativeId", creativeId)
            obj.put("offset", offsetId)
        }

        obj.put("type", type)
        // Each type writes its own subset of keys. For example, a DOWNLOAD yields type, targetId,
        // start and flags, with no duration or page. A type that matches no branch keeps only
        // "type" and any profile or ad keys.
        when (type) {
            Companion.ISSUE -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("duration", duration)
                obj.put("flags", flags)
                obj.put("page", page)
                obj.put("navigation", makeNavigationJsonObject())
            }
            Companion.PAGE -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("duration", duration)
                obj.put("flags", flags)
                obj.put("page", page)
                obj.put("data", data)
            }
            Companion.LINK -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("duration", duration)
                obj.put("flags", flags)
                obj.put("page", page)
            }
            Companion.SHARED -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("page", page)
                obj.put("data", data)
                obj.put("flags", flags)
            }
            Companion.DOWNLOAD -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("flags", flags)
            }
            Companion.FAVORITE -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("flags", flags)
            }
            Companion.UNFAVORITE -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("flags", flags)
            }
            Companion.BOOKMARK -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("page", page)
                obj.put("data", data)
            }
            Companion.UNBOOKMARK -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("page", page)
                obj.put("data", data)
            }
            Companion.ISSUE_ON_DISK -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("duration", duration)
                obj.put("flags", flags)
            }
            Companion.HIDE, Companion.UNHIDE -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("flags", flags)
            }
            Companion.ARTICLE2 -> {
                obj.put("targetId", target)
                obj.put("start", start)
                obj.put("duration", duration)
                obj.put("navigation", makeNavigationJsonObject())
            }
            Companion.PODCAST, Companion.TEXT_TO_SPEECH -> {
                obj.put("targetId", target)
                obj.put("data", data)
                obj.put("start", start)
                obj.put("duration", duration)
                obj.put("flags", flags)
                obj.put("navigation", makeNavigationJsonObject())
                obj.put("page", page)
            }
        }
        return obj.toString()
    }

    /**
     * Copies every field, but navigationTrackingData is the same TrackingData reference in both
     * events. The copy also keeps the original timeStamp, so both events time from the same
     * moment.
     */
    fun cloneEvent(): StatisticsEvent {
        val ev = StatisticsEvent()
        ev.type = type
        ev.target = target
        ev.flags = flags
        ev.start = start
        ev.duration = duration
        ev.durationFactor = durationFactor
        ev.page = page
        ev.data = data
        ev.timeStamp = timeStamp
        ev.profileId = profileId
        ev.advertId = advertId
        ev.creativeId = creativeId
        ev.offsetId = offsetId
        ev.navigationTrackingData = navigationTrackingData
        return ev
    }

    // calculates the amount seconds since last timestamp and adds it to the duration
    fun closeEvent() {
        // Events built fresh by the bookmark, download, favorite, hide, unhide, unfavorite,
        // unbookmark or share creators never set timeStamp, so this returns with duration
        // unchanged.
        if (timeStamp == 0L) {
            return
        }
        val now = System.currentTimeMillis()
        // Example: with durationFactor 0.5 and 4000 ms elapsed, duration grows by 0.5 × 4000 /
        // 1000 = 2.0. timeStamp is left as it is; setNewTimeStamp starts a new interval.
        duration += durationFactor * (now - timeStamp) / 1000f
    }

    /**
     * Leaves page, flags, data and the ad fields as they were, so a reused instance can still emit
     * the ad keys.
     */
    fun createArticle2Event(
        target: String?,
        profileId: String?,
        start: String?,
        trackingData: TrackingData,
    ) {
        this.profileId = profileId
        type = ARTICLE2
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
        this.navigationTrackingData = trackingData
    }

    /**
     * Clears the three ad fields so asString emits no ad block. The five-argument createIssueEvent
     * does not clear them. navigationTrackingData is not touched here.
     */
    fun createArticleIssueEvent(
        profileId: String?,
        target: String?,
        start: String?,
        page: Int,
        flags: Int,
    ) {
        this.profileId = profileId
        type = ISSUE
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
        this.page = page
        this.flags = flags
        creativeId = null
        advertId = null
        offsetId = 0
    }

    /**
     * Sets durationFactor, which only this creator does. It always adds FLAG_ARTICLE to the given
     * flags, so isArticlePage can match the event and isPage cannot.
     */
    @SuppressLint("WrongConstant")
    fun createArticlePageEvent(
        data: String?,
        profileId: String?,
        target: String?,
        start: String?,
        durationFactor: Float,
        page: Int,
        flags: Int,
    ) {
        this.profileId = profileId
        type = PAGE
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
        // Example: flags FLAG_LANDSCAPE (0x04) becomes 0x04 or 0x02 = 0x06.
        this.flags = flags or FLAG_ARTICLE
        this.page = page
        this.data = data
        this.durationFactor = durationFactor
    }

    /**
     * The type comes straight from the audio event. flags and page are not set here, although
     * asString writes both for PODCAST and TEXT_TO_SPEECH.
     */
    fun createAudioEvent(
        event: AudioStatisticsEvent,
        profileId: String?,
        start: String?,
    ) {
        this.profileId = profileId
        type = event.type
        // A null targetId keeps the previous target rather than clearing it.
        if (event.targetId != null) {
            target = event.targetId
        }
        // data is taken only from a PodcastStatisticsEvent with non-null data; in every other case
        // the previous data stays.
        if (event is PodcastStatisticsEvent) {
            if (event.data != null) {
                data = event.data
            }
        }
        this.start = start

        timeStamp = System.currentTimeMillis()
        this.navigationTrackingData = event.trackingData
    }

    /**
     * Neither timeStamp nor flags is set, and asString for BOOKMARK writes no flags or duration
     * anyway.
     */
    fun createBookmarkEvent(
        profileId: String?,
        target: String?,
        start: String?,
        data: String?,
        page: Int,
    ) {
        this.profileId = profileId
        type = BOOKMARK
        this.target = target
        this.start = start
        this.data = data
        this.page = page
    }

    /**
     * The download, favorite, hide, unhide and unfavorite creators all reset flags to FLAG_NONE
     * and do not start timing.
     */
    fun createDownloadEvent(profileId: String?, target: String?, start: String?) {
        this.profileId = profileId
        type = DOWNLOAD
        this.start = start
        this.target = target
        flags = FLAG_NONE
    }

    fun createFavoriteEvent(profileId: String?, target: String?, start: String?) {
        this.profileId = profileId
        type = FAVORITE
        this.start = start
        this.target = target
        flags = FLAG_NONE
    }

    fun createHideEvent(profileId: String?, target: String?, start: String?) {
        this.profileId = profileId
        type = HIDE
        this.start = start
        this.target = target
        flags = FLAG_NONE
    }

    /**
     * Copies the page position and all three ad identifiers from pageInfo, so isPage can later
     * compare them. It also attaches the navigation tracking data.
     */
    fun createIssueEvent(
        profileId: String?,
        target: String?,
        start: String?,
        pageInfo: PageInfo,
        flags: Int,
        trackingData: TrackingData,
    ) {
        this.profileId = profileId
        type = ISSUE
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
        page = pageInfo.position
        this.flags = flags
        advertId = pageInfo.id
        creativeId = pageInfo.creativeId
        offsetId = pageInfo.offset
        this.navigationTrackingData = trackingData
    }

    /** An ISSUE event opened at a printed page of the issue (an article read from that page). */
    fun createIssueEvent(profileId: String?, target: String?, start: String?, page: Int, flags: Int) {
        // Unlike the PageInfo overload, this keeps any earlier ad fields and
        // navigationTrackingData.
        this.profileId = profileId
        type = ISSUE
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
        this.page = page
        this.flags = flags
    }

    /**
     * Starts timing but leaves flags as they were, and asString writes those flags for
     * ISSUE_ON_DISK.
     */
    fun createIssueOnDiskEvent(profileId: String?, target: String?, start: String?) {
        this.profileId = profileId
        type = ISSUE_ON_DISK
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
    }

    /**
     * Page and flags carry over from earlier use and are written by asString for LINK.
     */
    fun createLinkEvent(profileId: String?, target: String?, start: String?) {
        this.profileId = profileId
        type = LINK
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
    }

    /**
     * Does not add FLAG_ARTICLE, so isPage can match this event when all four PageInfo values are
     * equal.
     */
    fun createPageEvent(
        profileId: String?,
        target: String?,
        start: String?,
        pageInfo: PageInfo,
        flags: Int,
    ) {
        this.profileId = profileId
        type = PAGE
        this.target = target
        this.start = start
        timeStamp = System.currentTimeMillis()
        this.flags = flags
        page = pageInfo.position
        advertId = pageInfo.id
        creativeId = pageInfo.creativeId
        offsetId = pageInfo.offset
    }

    /**
     * Records no timeStamp, so this event never accumulates duration.
     */
    fun createShareEvent(
        profileId: String?,
        target: String?,
        start: String?,
        page: Int,
        data: String?,
    ) {
        this.profileId = profileId
        type = SHARED
        this.target = target
        this.page = page
        this.data = data
        flags = FLAG_NONE
        this.start = start
    }

    /**
     * Mirrors createBookmarkEvent except for the type.
     */
    fun createUnBookmarkEvent(
        profileId: String?,
        target: String?,
        start: String?,
        data: String?,
        page: Int,
    ) {
        this.profileId = profileId
        type = UNBOOKMARK
        this.target = target
        this.start = start
        this.data = data
        this.page = page
    }

    fun createUnHideEvent(profileId: String?, target: String?, start: String?) {
        this.profileId = profileId
        type = UNHIDE
        this.start = start
        this.target = target
        flags = FLAG_NONE
    }

    fun createUnfavoriteEvent(profileId: String?, target: String?, start: String?) {
        this.profileId = profileId
        type = UNFAVORITE
        this.start = start
        this.target = target
        flags = FLAG_NONE
    }

    fun getDuration(): Float {
        return duration
    }

    fun getDurationFactor(): Float {
        return durationFactor
    }

    fun getFlags(): Int {
        return flags
    }

    fun getPage(): Int {
        return page
    }

    fun getTarget(): String? {
        return target
    }

    fun getType(): Int {
        return type
    }

    /**
     * Matches only PAGE events that carry FLAG_ARTICLE and have the same page. Kotlin's infix
     * "and" binds tighter than "!=", so the flag test reads (flags and FLAG_ARTICLE) != 0.
     */
    fun isArticlePage(page: Int): Boolean {
        return type == PAGE && this.page == page && flags and FLAG_ARTICLE != 0
    }

    fun isAudioEvent(): Boolean {
        return type == PODCAST || type == TEXT_TO_SPEECH
    }

    /**
     * Example: a PAGE event with flags 0x04, page 3 and no ad fields matches a PageInfo at
     * position 3 with null id and creativeId and offset 0. With flags 0x06 it never matches.
     */
    fun isPage(pageInfo: PageInfo): Boolean {
        return type == PAGE && (flags and FLAG_ARTICLE) == 0 && this.page == pageInfo.position &&
                advertId == pageInfo.id && creativeId == pageInfo.creativeId && offsetId == pageInfo.offset
    }

    /**
     * Clearing the ad fields stops asString from writing the ad block.
     */
    fun setArticlePage(page: Int) {
        this.page = page
        creativeId = null
        advertId = null
        offsetId = 0
    }

    /**
     * Restarts the interval only; the duration already accumulated is kept.
     */
    fun setNewTimeStamp() {
        timeStamp = System.currentTimeMillis()
    }

    /**
     * Keeps type and flags and replaces the four page-identity values that isPage compares.
     */
    fun setPage(pageInfo: PageInfo) {
        page = pageInfo.position
        advertId = pageInfo.id
        creativeId = pageInfo.creativeId
        offsetId = pageInfo.offset
    }

    /**
     * Assigns rather than ORs, so every other flag bit, FLAG_ARTICLE included, is cleared.
     */
    fun setReachedEndFlag() {
        flags = FLAG_REACHED_END
    }

    /**
     * An unknown type leaves the name empty, which yields "Event:  page: ...". The ad details are
     * appended only when creativeId is non-null, even if it is empty.
     */
    fun toDebugString(): String {
        var str = ""
        when (type) {
            ISSUE -> {
                str = "Issue"
            }
            PAGE -> {
                str = "Page"
            }
            LINK -> {
                str = "Link"
            }
            SHARED -> {
                str = "Shared"
            }
            DOWNLOAD -> {
                str = "Download"
            }
            FAVORITE -> {
                str = "Favourite"
            }
            UNFAVORITE -> {
                str = "Unfavourite"
            }
            BOOKMARK -> {
                str = "Bookmark"
            }
            UNBOOKMARK -> {
                str = "Unbookmark"
            }
            ISSUE_ON_DISK -> {
                str = "IssueOnDisk"
            }
            ARTICLE2 -> {
                str = "Article2"
            }
            UNHIDE -> {
                str = "Unhide"
            }
            HIDE -> {
                str = "Hide"
            }
            PODCAST -> {
                str = "Podcast"
            }
            TEXT_TO_SPEECH -> {
                str = "TextToSpeech"
            }
        }

        str = "Event: $str"
        str += " page: $page timeStamp: $timeStamp duration: $duration durationFactor: $durationFactor flags: $flags"
        return if (creativeId != null) {
            "$str creativeId: $creativeId advertId: $advertId offset: $offsetId"
        } else {
            str
        }
    }

    /**
     * Same as toDebugString but prints the numeric type instead of its name.
     */
    override fun toString(): String {
        var str =
            "Event: $type page: $page timeStamp: $timeStamp duration: $duration durationFactor: $durationFactor flags: $flags"
        if (creativeId != null) {
            str += " creativeId: $creativeId advertId: $advertId offset: $offsetId"
        }
        return str
    }

    /**
     * Source-only IntDef that lets lint check the int values passed where the annotation is used.
     */
    @Retention(AnnotationRetention.SOURCE)
    @androidx.annotation.IntDef(ISSUE, PAGE, LINK, SHARED, DOWNLOAD, UNFAVORITE, ISSUE_ON_DISK)
    annotation class StatisticsEventType

    /**
     * Source-only IntDef for the flag bits, checked by lint.
     */
    @IntDef(
        FLAG_NONE,
        FLAG_RESUME,
        FLAG_ARTICLE,
        FLAG_LANDSCAPE,
        FLAG_ZOOM,
        FLAG_REACHED_END,
        FLAG_SPREAD
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class StatisticsEventFlag

    companion object {

        const val ISSUE = 1
        const val PAGE = 2
        const val LINK = 3
        const val SHARED = 4
        const val DOWNLOAD = 5
        const val ISSUE_ON_DISK = 6
        const val FAVORITE = 7
        const val UNFAVORITE = 8
        const val BOOKMARK = 9
        const val UNBOOKMARK = 10
        const val HIDE = 13
        const val UNHIDE = 14
        const val ARTICLE2 = 15
        const val PODCAST = 16
        const val TEXT_TO_SPEECH = 17

        /**
         * Each flag is a distinct bit, so flags combine with "or". For example, FLAG_ARTICLE or
         * FLAG_ZOOM = 0x12.
         */
        const val FLAG_NONE = 0x00
        const val FLAG_RESUME = 0x01
        const val FLAG_ARTICLE = 0x02
        const val FLAG_LANDSCAPE = 0x04
        const val FLAG_SPREAD = 0x08
        const val FLAG_ZOOM = 0x10
        const val FLAG_REACHED_END = 0x20
    }
}
