package content.consumption

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.CellFetcher
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.data.Issue
import com.pelmeza.client.data.ProfileSettings
import com.pelmeza.client.utils.ErrorReporter
import java.util.Calendar

/**
 * Access point for the "continue consuming" functionality.
 *
 * Records consumption of issues and exposes interfaces for other parts of the app to build on.
 */

object ContinueConsumingIssues {

  /**
   * Represents a consumed content item in local storage.
   *
   * @param key A unique combination of ID and type.
   * @param timeOfConsumption The time of consumption.
   */
  data class ConsumedContentRecord(
    val key: String,
    val timeOfConsumption: Long,
    val consumedIssue: ConsumedIssue?
  ) {

    fun toItem(): Item? {
      return consumedIssue?.toItem()
    }
  }

  /**
   * Represents recent consumption of an issue of a periodical,
   * including how much of it was read (on the last visit).
   *
   * @param issueData The issue data.
   * @param activePage The page that was active or previously viewed.
   */
  data class ConsumedIssue(val issueData: Issue, val activePage: Int) {

    fun toItem(): Item {
      return Item(
        content = issueData.toTempContent()
      )
    }

    fun toRecord(timeOfConsumption: Long): ConsumedContentRecord {
      // One record per issue: the key depends only on the issue ID, so viewing the same issue
      // again replaces its earlier record.
      val key = "issue-${issueData.mIssueId}"
      return ConsumedContentRecord(key, timeOfConsumption, this)
    }
  }

  @JvmStatic
  val consumedRecords = MediatorLiveData<Map<String, ConsumedContentRecord>?>()

  /**
   * Mirrors the profile settings into consumedRecords. Null settings publish a null map, which
   * cells treat as no content.
   */
  init {
    consumedRecords.addSource(PelmezaClient.getInstance().settingsData) { settings ->
      publishRecords(consumedRecords, settings)
    }
  }

  fun createCellFetcher(sectionCellViewModel: CellViewModel): CellFetcher {
    return ConsumedCellFetcher(sectionCellViewModel)
  }

  /**
   * This is called when there's reason to believe an issue can be recorded from at the given page.
   * @param activePage The active page, or the highest non-active page that definitely was read.
   * @param issue The issue info.
   */
  @Suppress("unused")
  fun trackIssueView(activePage: Int, issue: Issue) {
    // Bad page counts and pages are only reported and the view is still recorded. Only an unknown
    // publication type stops recording.
    if (issue.pageCount < 1) {
      ErrorReporter.reportError(AssertionError("Bad issue page count: ${issue.pageCount}"))
    }
    if (activePage < 0 || activePage > issue.pageCount - 1) {
      ErrorReporter.reportThrowable(AssertionError("Bad active page: $activePage pageCount: ${issue.pageCount}"))
    }
    val publicationType = issue.mPublicationType
    if (publicationType != 1 && publicationType != 2) {
      ErrorReporter.reportError(AssertionError("Bad publication type: ${issue.mPublicationType}"))
      return
    }

    val timeInMillis = Calendar.getInstance().timeInMillis
    addRecord(ConsumedIssue(issue, activePage).toRecord(timeInMillis))
  }

  /**
   * Only type-1 issues opened past the first page and not on the last qualify. With pageCount 10,
   * pages 1..8 count, so issues of two or fewer pages never do.
   */
  private fun isEligible(record: ConsumedContentRecord): Boolean {
    val consumed = record.consumedIssue
    return consumed != null
      && consumed.issueData.mPublicationType == 1
      && consumed.activePage > 0
      && consumed.activePage < consumed.issueData.pageCount - 1
  }

  /**
   * Adds recent consumption of an item to the local continue consuming service.
   * @param record Record of consumed item.
   */
  private fun addRecord(record: ConsumedContentRecord) {
    val records = loadRecords()
    // Caps storage at 50 records by evicting the least recently consumed ones before the insert.
    while (records.size >= 50) {
      val leastRecent = records.entries.minByOrNull { it.value.timeOfConsumption } ?: break
      records.remove(leastRecent.key)
    }
    // Overwrites any record with the same key, keeping the latest time and page.
    records.putRecord(record)
    // Records are changed in place on the active profile's map, so this save persists them.
    PelmezaClient.getInstance().saveProfileSettings()
  }

  private fun MutableMap<String, ConsumedContentRecord>.putRecord(record: ConsumedContentRecord) {
    this[record.key] = record
  }

  private fun loadRecords(): MutableMap<String, ConsumedContentRecord> {
    val profile = PelmezaClient.getInstance().activeProfileSettings
    // Attaches a new map to the profile when it has none, so later changes land on stored
    // settings.
    val records = profile.mContinueConsumeRecords ?: mutableMapOf()
    profile.mContinueConsumeRecords = records
    return records
  }

  private fun publishRecords(
    consumedRecords: MediatorLiveData<Map<String, ConsumedContentRecord>?>,
    settings: ProfileSettings?
  ) {
    consumedRecords.value = settings?.mContinueConsumeRecords
  }

  /**
   * CellFetcher implementation. Relies primarily on live data but doesn't support paging.
   * @property sectionViewModel The section view model to create items in.
   */
  private class ConsumedCellFetcher(private val sectionViewModel: CellViewModel) : CellFetcher() {
    override val stateLiveData = MutableLiveData(State.IDLE)
    private val trackingData = sectionViewModel.sectionTrackingData
    private val contentSource = sectionViewModel.contextOpener
    private var loaded = false

    class ConsumedTimeComparator : Comparator<ConsumedContentRecord> {
      override fun compare(o1: ConsumedContentRecord?, o2: ConsumedContentRecord?): Int {
        // Arguments are swapped, giving newest-first order.
        return compareValues(o2!!.timeOfConsumption, o1!!.timeOfConsumption)
      }
    }

    override val filter: ContentGateNavigator
      get() = contentSource

    private fun buildCells(consumedRecords: Collection<ConsumedContentRecord>?): List<CellViewModel>? {
      consumedRecords ?: return null  // Nulls propagate
      val buildCells = ArrayList<CellViewModel>()
      for ((index, value) in consumedRecords.sortedWith(ConsumedTimeComparator()).withIndex()) {
        if (isEligible(value)) {
          value.toItem()?.let {
            buildCells.add(CellViewModel(
              sectionViewModel.contentTabViewModel,
              filter,
              it,
              isFirst = index == 0,
              trackingData = sectionViewModel.sectionTrackingData,
              layout = sectionViewModel.section?.layout,
              style = sectionViewModel.section?.style
            ))
          }
        }
      }
      return buildCells
    }

    private fun onRecordsChanged(
      callback: Callback,
      consumedRecords: Map<String, ConsumedContentRecord>?
    ) {
      // Updates are ignored until fetch has run once. Otherwise the value LiveData delivers on
      // observe could produce cells before the initial fetch.
      if (!loaded) return
      val cells = buildCells(consumedRecords?.values) ?: emptyList()
      stateLiveData.value = when {
        cells.isNotEmpty() -> State.END_OF_SOME_CONTENT
        else -> State.END_OF_NO_CONTENT
      }
      callback.onResult(cells)
    }

    override suspend fun fetch(): List<CellViewModel> {
      // Paging is unsupported, so every fetch after the first returns nothing. Marking loaded lets
      // live updates take over.
      if (stateLiveData.value != State.IDLE) {
        loaded = true
        return emptyList()
      }

      // Simply find and return all the continue-consuming items.
      val consumedRecords = consumedRecords.value
      val cells = buildCells(consumedRecords?.values)
      stateLiveData.value = when {
        !cells.isNullOrEmpty() -> State.END_OF_SOME_CONTENT
        else -> State.END_OF_NO_CONTENT
      }
      loaded = true
      return cells ?: emptyList()
    }

    override fun attach(callback: Callback?, lifecycleOwner: LifecycleOwner) {
      super.attach(callback, lifecycleOwner)

      if (callback != null) {
        consumedRecords.observe(lifecycleOwner) {
          onRecordsChanged(callback, it)
        }
      }
    }
  }

}
