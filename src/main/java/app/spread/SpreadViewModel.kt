package app.spread

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Issue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of a spread (two facing pages) of an issue, as the spread bindings show it: whether the pages are
 * bookmarked (primary = left page, secondary = right page), whether a save is running, and whether the
 * device is offline. A tap on a page's bookmark icon bookmarks the page or removes its bookmark.
 * Pages are the printed (1-based) page numbers, as bookmarks store them.
 */
class SpreadViewModel(
    private val pelmezaClient: PelmezaClient,
    private val issue: Issue,
    private val primaryPage: Int,
    private val secondaryPage: Int,
) : ViewModel() {

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    /** The bookmark actions can be used while nothing is being saved. */
    val actionEnabled: LiveData<Boolean> = loading.map { !it }

    private val mutableIsOffline = MutableLiveData(!isOnline())
    @get:JvmName("getIsOffline")
    val isOffline: LiveData<Boolean> = mutableIsOffline

    private val primaryBookmarked = MutableLiveData(false)
    val isPrimaryBookmarked: LiveData<Boolean> = primaryBookmarked

    private val secondaryBookmarked = MutableLiveData(false)
    val isSecondaryBookmarked: LiveData<Boolean> = secondaryBookmarked

    init {
        refreshBookmarks()
    }

    fun onPrimaryBookmarkClick() = toggleBookmark(primaryPage)

    fun onSecondaryBookmarkClick() = toggleBookmark(secondaryPage)

    private fun toggleBookmark(page: Int) {
        if (mutableLoading.value == true) return
        mutableLoading.value = true
        mutableIsOffline.value = !isOnline()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val database = pelmezaClient.database
                val profileId = pelmezaClient.activeProfileId
                val existing = database.getBookmarks(issue.mIssueId).orEmpty().filter { it.page == page }
                if (existing.isEmpty()) {
                    val timestamp = System.currentTimeMillis()
                    database.insertBookmark(
                        profileId, issue.mIssueId, issue.mTitle, issue.mImageURL, page, "",
                        issue.mPublicationDate, pelmezaClient.formatLocalTimestamp(timestamp),
                        issue.mPublicationType, issue.mPublicationId
                    )
                    pelmezaClient.statisticsManager.addBookmarkEvent(issue.mIssueId, page, "", timestamp)
                } else {
                    existing.forEach {
                        pelmezaClient.statisticsManager.addUnBookmarkEvent(it.issueId, page, it.description)
                        database.deleteBookmark(profileId, it.issueId, page, it.description)
                    }
                }
            }
            refreshBookmarks()
            mutableLoading.value = false
        }
    }

    private fun refreshBookmarks() {
        viewModelScope.launch {
            val pages = withContext(Dispatchers.IO) {
                pelmezaClient.database.getBookmarks(issue.mIssueId).orEmpty().mapNotNull { it.page }.toSet()
            }
            primaryBookmarked.value = primaryPage in pages
            secondaryBookmarked.value = secondaryPage in pages
        }
    }

    private fun isOnline(): Boolean {
        val manager = pelmezaClient.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
