/*
 * Pages through an item collection as cell view models and publishes progress through a LiveData
 * state. Each fetch must run on the main thread and must not overlap another. When the filtered
 * URL equals the collection URL, it first serves the collection's prefetched first page. After
 * that it requests pages from the API and marks the end when a page comes back short or empty.
 * pageNumber and firstPageLoaded carry paging across calls, and onReset clears both.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.ItemCollection
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.viewmodel.ContentTabViewModel

class ItemPageFetcher(
  private val contentTabFragmentViewModel: ContentTabViewModel,
  private val itemCollection: ItemCollection,
  private val includeHidden: Boolean,
  private val sectionTrackingData: TrackingData,
  private val sectionId: String?,
  private val sectionName: String?,
  contextOpener: ContentGateNavigator,
  // Overrides the page size requested from the API.
  private val pageSizeOverride: Int? = null,
) : CellFetcher() {
  override val filter = contextOpener

  private var pageNumber: Int? = null
  private var firstPageLoaded: Boolean = false

  private val trackingData = sectionTrackingData
  /**
   * Defaults to 20 when there is no prefetched page. It is also the threshold used to detect the
   * last page.
   */
  private val pageSize = itemCollection.first_page?.size ?: 20
  private val state = MutableLiveData<State>().apply { value = State.IDLE }
  override val stateLiveData: LiveData<State> = state

  override suspend fun fetch(): List<CellViewModel> {
    ErrorReporter.assertMainThread()
    // Overlapping calls would race on pageNumber and state, so they are rejected.
    if (state.value == State.FETCHING_INITIAL_DATA || state.value == State.FETCHING_MORE_DATA) {
      throw AssertionError("Don't call when previous call isn't done!")
    }

    if (state.value == State.END_OF_SOME_CONTENT || state.value == State.END_OF_NO_CONTENT) {
      return emptyList()
    }

    // Give pre-fetched content for the first page, if this request is for the first page.
    // The prefetched data only applies when the resolved URL is the collection's own URL.
    val fetchUrl = resolveUrl()
    val requestIsForFirstPage = fetchUrl == itemCollection.url
    // The prefetched page counts as page 1, so the next API call asks for page 2. A null or empty
    // prefetch falls through to the API, and this path leaves the state unchanged.
    if (!firstPageLoaded && requestIsForFirstPage) {
      itemCollection.first_page?.takeIf { it.isNotEmpty() }?.let { prefetchedPage ->
        firstPageLoaded = true
        pageNumber = 1

        return prefetchedPage.mapIndexed { index: Int, item: Item ->
          CellViewModel(
            contentTabViewModel = contentTabFragmentViewModel,
            contextOpener = filter,
            item = item,
            firstInList = index == 0,
            sectionTrackingData = sectionTrackingData,
            parentSectionLayout = sectionId,
            parentSectionStyle = sectionName,
          )
        }
      }
    }

    if (fetchUrl == null) {
      state.value = if (!firstPageLoaded) State.END_OF_NO_CONTENT else State.END_OF_SOME_CONTENT
      return emptyList()
    }

    state.value = if (pageNumber != null) State.FETCHING_MORE_DATA else State.FETCHING_INITIAL_DATA
    // For example, after the prefetched page pageNumber is 1, so this requests page 2.
    val nextPageNumber = pageNumber?.plus(1) ?: 1

    val cells = try {
      // Prefer the override over the collection's page size.
      val sizeToFetch = pageSizeOverride ?: pageSize
      val result = contentTabFragmentViewModel.apiCG.fetchContentRange(fetchUrl, nextPageNumber, sizeToFetch, includeHidden)
      result.mapIndexed { index, item ->
        CellViewModel(
          contentTabViewModel = contentTabFragmentViewModel,
          contextOpener = filter,
          item = item,
          firstInList = !firstPageLoaded && index == 0,
          sectionTrackingData = sectionTrackingData,
          parentSectionLayout = sectionId,
          parentSectionStyle = sectionName,
        )
      }
    } catch (e: Exception) {
      // pageNumber is left unchanged, so a later fetch asks for the same page again.
      state.value = State.ERROR
      MonitoringException(e).report()
      throw e
    }

    if (cells.isNotEmpty()) {
      firstPageLoaded = true
    }

    pageNumber = nextPageNumber

    // The comparison uses the collection's page size, not the override. With a size of 20, a
    // return of 12 items ends the list, while 20 items leaves the state IDLE for another fetch.
    state.value = when {
      !firstPageLoaded -> State.END_OF_NO_CONTENT
      cells.size < pageSize -> State.END_OF_SOME_CONTENT
      else -> State.IDLE
    }
    return cells
  }

  fun resolveUrl(): String? = itemCollection.url?.let { FilterControlsStore.buildFilteredUrl(it) }

  override fun onReset() {
    state.value = State.IDLE
    pageNumber = null
    firstPageLoaded = false
    // Hands an empty result to the callback, which the !! requires to be set.
    callback!!.onResult(emptyList())
  }
}
