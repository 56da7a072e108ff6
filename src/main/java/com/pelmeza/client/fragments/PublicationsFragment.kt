/*
 * Shows a paging grid of magazine or newspaper issues and the popups that filter it by category,
 * country, language and sort order. The grid's listener and the content-gate page fetcher both ask
 * for pages through loadIssues, which reads the filters from the two view models and asks the
 * PagingManager for a filtered page. Ticket events from the event bus whose category matches this
 * view's name start an IssuesLoadTask, which hands the issues to pageFetcher and reveals the grid.
 * Filter popups write into the view models or preferences, and the grid is then reloaded through
 * refreshGrid. createContent must run before anything touches the grid, swipe layout or adapter.
 */
package com.pelmeza.client.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.pelmeza.client.AppUtils
import com.pelmeza.client.BaseGridAdapter
import com.pelmeza.client.MultiCategoryAdapter
import com.pelmeza.client.PagingGridAdapter
import com.pelmeza.client.PagingGridRecyclerView
import com.pelmeza.client.PagingManager
import com.pelmeza.client.R
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.SortLabels
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.RegionalSettingsActivity
import com.pelmeza.client.contentgate.CgItemCellPageFetcher
import com.pelmeza.client.contentgate.ContentContextProvider
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.ItemCollection
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Section
import com.pelmeza.client.data.Issue
import com.pelmeza.client.eventbus.CategoriesUpdatedEvent
import com.pelmeza.client.onboarding.HelpPopupManager
import com.pelmeza.client.parseddata.Category
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.regional.RegionalFilterAdapter
import com.pelmeza.client.regional.RegionalFilterCategoryPage
import com.pelmeza.client.regional.RegionalFilterCountryPage
import com.pelmeza.client.regional.RegionalFilterLanguagePage
import com.pelmeza.client.regional.RegionalSetting
import com.pelmeza.client.ui.GridAutofitLayoutManager
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.viewmodel.ContentTabViewModel
import com.pelmeza.client.viewmodel.PublicationsViewModel
import com.pelmeza.client.viewmodel.RegionalSettingsViewModel
import java.lang.ref.WeakReference
import java.util.Comparator
import java.util.HashSet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popups.PopupHelper
import tasks.FetchCategoriesTask
import tasks.FetchIssuesTask

class PublicationsFragment : ContentTabFragment() {
    /**
     * Most recent paging request; loadIssues compares its prefix with the next request's to decide
     * whether the grid must be emptied before the new page arrives.
     */
    private var ticket: PagingManager.PagingManagerTicket? = null
    /**
     * Replaced on each createCellFetcher call; IssuesLoadTask adds loaded pages to whatever
     * fetcher is here, so while it is null loaded issues are not added anywhere.
     */
    private var pageFetcher: CgItemCellPageFetcher? = null
    /**
     * These three are assigned only in createContent; touching them earlier, for example in
     * onPause or clearGrid, throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var grid: PagingGridRecyclerView
    private lateinit var publicationsAdapter: PagingGridAdapter
    /**
     * Tracking uses the magazine or newspaper navigation route.
     */
    override fun getTrackingName(): String = navigationRoot

    /**
     * Scoped to the activity but keyed by publicationTitle, so fragments with the same type and
     * title share one view model while others get their own; first access needs an attached
     * activity.
     */
    internal val publicationsViewModel: PublicationsViewModel by lazy {
        val activity: FragmentActivity = requireActivity()
        ViewModelProvider(activity).get(publicationTitle, PublicationsViewModel::class.java)
    }

    /**
     * Activity-scoped, so the regional filters are shared with every fragment of the same
     * activity.
     */
    internal val regionalSettingsViewModel: RegionalSettingsViewModel by activityViewModels()

    /**
     * Computed once on first use; the magazine flag comes from the view model at that moment.
     */
    private val navigationRoot: String by lazy {
        if (isMagazine) {
            FragmentKeys.Magazines.route()
        } else {
            FragmentKeys.Newspapers.route()
        }
    }

    /**
     * Key built from the publication type and the title argument, e.g. type 1 and title "Top" give
     * "1Top"; with no arguments the key is "".
     */
    private val publicationTitle: String
        get() {
            val arguments = arguments
            return if (arguments != null) arguments.getInt("com.pelmeza.client.PUBLICATION_TYPE").toString() + arguments.getString("com.pelmeza.client.TITLE") else ""
        }

    private val isMagazine: Boolean
        get() = publicationsViewModel.isMagazine()

    /**
     * Used as the path suffix in the content context and the root link, e.g. "grid/magazines".
     */
    private val typeLabel: String
        get() = if (publicationsViewModel.isMagazine()) "magazines" else "newspapers"

    // Comma separated selected category keys, "" when all or none are stored, null when "NONE" is selected
    private val selectedCategoriesString: String?
        get() {
            val selected = publicationsViewModel.getSelectedCategories().value
            // For the set {"news", "sport"} the result is "news,sport" in the set's iteration
            // order; any set holding "NONE" gives null, which loadIssues treats as a reason to
            // clear the grid instead of requesting a page.
            return if (selected != null && !selected.isEmpty() && !selected.contains(ALL_CATEGORIES)) {
                if (selected.contains(NO_CATEGORIES)) null else selected.joinToString(",")
            } else ""
        }

    /**
     * Fetches the category list on the shared thread pool; an empty vararg array is passed as the
     * task parameters, and the result returns through CategoriesLoadTask.onPostExecute.
     */
    private fun loadCategories() {
        val publicationType: Int = publicationsViewModel.getPublicationType()
        CategoriesLoadTask(this, publicationType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
    }

    /**
     * Reached both from the task and from CategoriesUpdatedEvent; the list itself is not stored,
     * the grid is only reloaded.
     */
    private fun onCategoriesLoaded(newCategories: List<Category>) {
        val numberOfNewCategories = newCategories.size
        refreshGrid()
    }

    /**
     * Gathers category, country, language and sort filters for the current type and asks the
     * PagingManager for page nextPageIndex; results come back later, not from this call.
     */
    private fun loadIssues(nextPageIndex: Int) {
        // 100 per page, the same size given to the adapter and to IssuesLoadTask.
        val itemsPerPage = 100
        val categoriesString = selectedCategoriesString
        val countiresString: String?
        val languagesString: String?
        if (isMagazine) {
            countiresString = regionalSettingsViewModel.getMagazineCountries()
            languagesString = regionalSettingsViewModel.getMagazineLanguages()
        } else {
            countiresString = regionalSettingsViewModel.getNewspaperCountries()
            languagesString = regionalSettingsViewModel.getNewspaperLanguages()
        }

        // A null category string means "NONE" is selected; if it or either regional string is
        // null, no page is requested and the grid is cleared instead.
        if (categoriesString != null && countiresString != null && languagesString != null) {
            // The sort value is the option index chosen in the sort selector (0 to 2), defaulting
            // to 0; adding 1 gives 1 to 3, the same ids used for the sort labels in createContent.
            val issueCountData = publicationsViewModel.getSortOrder()
            val issueCount = issueCountData.value ?: 0
            val issueCounter = issueCount + 1

            // An empty category string, meaning all categories, is sent as null; the returned
            // ticket is kept in the ticket field.
            val newTicket = PelmezaClient.getPagingManager().requestFilteredPage(
                publicationsViewModel.getViewName(),
                publicationsViewModel.getPublicationType(),
                nextPageIndex,
                if (categoriesString.isEmpty()) null else categoriesString,
                countiresString,
                languagesString,
                issueCounter,
                itemsPerPage
            )

            // Clears only when an earlier ticket with a non-null prefix differs from the new one;
            // the first request, with no earlier ticket, never clears.
            if (ticket != null && ticket!!.prefix != null && ticket!!.prefix != newTicket.prefix) {
                clearGridAndRefresh()
            }
            ticket = newTicket
        } else {
            clearGridAndRefresh()
        }
    }

    /**
     * Does nothing when there is no current content fragment.
     */
    internal fun refreshGrid() {
        currentContentFragment()?.reloadContent()
    }

    /**
     * The view model is updated before the reload so loadIssues reads the new sort order.
     */
    private fun setSortOrder(sortOrder: Int) {
        publicationsViewModel.setSortOrder(sortOrder)
        refreshGrid()
    }

    /**
     * Runs on any thread: off the main looper the work is posted to the UI thread, and the
     * fragment is checked again there because it may be destroyed before the runnable runs.
     */
    private fun clearGridAndRefresh() {
        if (AppUtils.isFragmentDestroyed(this)) return

        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearGrid(this)
        } else {
            val activity = activity
            activity?.runOnUiThread { if (!AppUtils.isFragmentDestroyed(this)) clearGrid(this) }
        }
    }

    /**
     * Empties the adapter, redraws it, and stops the pull-to-refresh spinner if it is still
     * running.
     */
    private fun clearGrid(context: PublicationsFragment) {
        context.publicationsAdapter.removeAllIssues()
        context.publicationsAdapter.notifyDataSetChanged()
        if (context.swipeRefresh.isRefreshing) {
            context.swipeRefresh.setRefreshing(false)
        }
    }

    /**
     * Builds the category popup with two lists over the same database categories: a single-choice
     * simple list and a multi-choice advanced list. Both write into the view model's selected set,
     * tagged "categorySimple" or "categoryAdvanced", and a stored preference chooses which list is
     * shown.
     */
    @SuppressLint("InflateParams")
    private fun showCategoriesPopUp(view: View) {
        if (AppUtils.isFragmentDestroyed(this)) return
        val categories = PelmezaClient.getInstance().getDatabase().getCategories(publicationsViewModel.getPublicationType())
        val layoutInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val categoryView = layoutInflater.inflate(R.layout.category_window, null) as LinearLayout
        val advancedCategoryList = categoryView.findViewById<View>(R.id.category_list_advanced) as RegionalFilterCategoryPage
        val multiCategoryAdapter = MultiCategoryAdapter(requireActivity(), R.layout.spinner_empty_value)
        // Each toggle replaces the whole selected set with the adapter's current selection.
        multiCategoryAdapter.setListener { index, key, checked -> publicationsViewModel.setSelectedCategories(multiCategoryAdapter.getSelectedAsSet(), "categoryAdvanced") }

        val checkedCategories: MutableSet<String> = publicationsViewModel.getSelectedCategories().value ?: HashSet<String>()

        // A stored "ALL" checks every row and "NONE" checks none; otherwise a row is checked when
        // its key is in the set, so an empty set leaves all rows unchecked.
        for (category in categories) {
            if (checkedCategories.contains("ALL")) {
                multiCategoryAdapter.add(category, true)
            } else if (checkedCategories.contains("NONE")) {
                multiCategoryAdapter.add(category, false)
            } else {
                multiCategoryAdapter.add(category, checkedCategories.contains(category.key))
            }
        }
        advancedCategoryList.setAdapter(multiCategoryAdapter)

        val itemAllCategories = categoryView.findViewById<View>(R.id.filter_categories_all) as TextView
        val itemNoCategories = categoryView.findViewById<View>(R.id.filter_categories_none) as TextView
        itemAllCategories.setOnClickListener { multiCategoryAdapter.selectAll() }
        itemNoCategories.setOnClickListener { multiCategoryAdapter.selectNone() }

        val simpleCategoryList = categoryView.findViewById<View>(R.id.category_list_simple) as ListView
        // Row 0 of the simple list is the localized "all categories" entry, so category rows are
        // shifted by one; tapping row 3 selects categories[2].key.
        val simpleCategoryNames: MutableList<String> = arrayListOf(resources.getText(R.string.str_all_categories).toString())
        for (category in categories) {
            simpleCategoryNames.add(category.name)
        }
        simpleCategoryList.adapter = ArrayAdapter(requireActivity(), R.layout.list_view_options_item, simpleCategoryNames)
        simpleCategoryList.setOnItemClickListener { adapterView, view1, index, l ->
            val selectedCategory = if (index == 0) ALL_CATEGORIES else categories[index - 1].key
            // A simple-list tap replaces the selection with a single key.
            publicationsViewModel.setSelectedCategories(mutableSetOf(selectedCategory), "categorySimple")
        }
        val switchButton = categoryView.findViewById<View>(R.id.switch_category_select_mode) as TextView
        switchButton.setOnClickListener { clickedView -> switchCategoryMode(simpleCategoryList, advancedCategoryList, switchButton, this, itemAllCategories, itemNoCategories, clickedView) }
        // Seeds the mode flag only once: simple mode when the selection is "ALL" or exactly one
        // category other than "NONE". For example, {"news"} gives true, {"news", "sport"} gives
        // false and an empty set gives false.
        if (!PelmezaClient.getInstance().getPreferences().contains("simple_category_selection_flag")) {
            PelmezaClient.getInstance().getPreferences().edit().putBoolean("simple_category_selection_flag", checkedCategories.contains(ALL_CATEGORIES) || checkedCategories.size == 1 && !checkedCategories.contains(NO_CATEGORIES)).apply()
        }
        // Tracking is off here, so opening the popup sends only the "Open" event for the visible
        // mode.
        updateCategoryViews(switchButton, this, itemAllCategories, itemNoCategories, simpleCategoryList, advancedCategoryList, false)
        PopupHelper.showPopup(view, categoryView, PublicationsFragmentShowCategoriesPopUpClosure7(simpleCategoryList))
    }

    /**
     * Flips the stored mode flag, which counts as true when missing, then redraws with tracking on
     * so the switch itself is recorded.
     */
    private fun switchCategoryMode(categoryListSimple: ListView, categoryListAdvanced: RegionalFilterCategoryPage, switchButton: TextView, activity: PublicationsFragment, itemAllCategories: TextView, itemNoCategories: TextView, switchCategoryModeButton: View) {
        PelmezaClient.getInstance().getPreferences().edit().putBoolean(SIMPLE_CATEGORY_FLAG_STRING, !PelmezaClient.getInstance().getPreferences().getBoolean(SIMPLE_CATEGORY_FLAG_STRING, true)).apply()
        updateCategoryViews(switchButton, activity, itemAllCategories, itemNoCategories, categoryListSimple, categoryListAdvanced, true)
    }

    /**
     * With the flag true the simple list is shown, the button offers advanced mode and All/None
     * are hidden but keep their space; otherwise the reverse. An "Open" event for the shown mode
     * is always sent, and with tracking on, "Go to" and "Close" events are sent under the mode
     * being left.
     */
    private fun updateCategoryViews(switchButton: TextView, activity: PublicationsFragment, itemAllCategories: TextView, itemNoCategories: TextView, categoryListSimple: ListView, categoryListAdvanced: RegionalFilterCategoryPage, trackingEnabled: Boolean) {
        if (PelmezaClient.getInstance().getPreferences().getBoolean(SIMPLE_CATEGORY_FLAG_STRING, true)) {
            categoryListSimple.visibility = View.VISIBLE
            categoryListAdvanced.visibility = View.GONE
            switchButton.text = activity.resources.getText(R.string.str_advanced_categories)
            itemAllCategories.visibility = View.INVISIBLE
            itemNoCategories.visibility = View.INVISIBLE
            val ga = SendGA
            ga.sendEvent("categorySimple", "Open")
            if (trackingEnabled) {
                ga.sendEvent("categoryAdvanced", "Go to: Simple")
                ga.sendEvent("categoryAdvanced", "Close")
            }
        } else {
            categoryListSimple.visibility = View.GONE
            categoryListAdvanced.visibility = View.VISIBLE
            switchButton.text = activity.resources.getText(R.string.str_simple_categories)
            itemAllCategories.visibility = View.VISIBLE
            itemNoCategories.visibility = View.VISIBLE
            val ga = SendGA
            ga.sendEvent("categoryAdvanced", "Open")
            if (trackingEnabled) {
                ga.sendEvent("categorySimple", "Go to: Advanced")
                ga.sendEvent("categorySimple", "Close")
            }
        }
    }

    /**
     * Builds the country and language popup for the current type. The available values come from
     * preference string sets, are sorted with CategoryComparator so "ALL" leads, and toSet keeps
     * that order. Each adapter combines them with the active profile's stored choices for that
     * type.
     */
    @SuppressLint("InflateParams")
    private fun showCountryAndLanguagePopUp(view: View) {
        if (AppUtils.isFragmentDestroyed(this)) return
        val useMagazineLanguagesAndCountires = isMagazine
        val categoryComparator = CategoryComparator()
        val languages = if (useMagazineLanguagesAndCountires) PelmezaClient.getInstance().getPreferences().getStringSet(MAGAZINE_LANGUAGES, HashSet())?.sortedWith(categoryComparator)?.toSet() else PelmezaClient.getInstance().getPreferences().getStringSet(NEWSPAPER_LANGUAGES, HashSet())?.sortedWith(categoryComparator)?.toSet()
        val countries = if (useMagazineLanguagesAndCountires) PelmezaClient.getInstance().getPreferences().getStringSet(MAGAZINE_COUNTRIES, HashSet())?.sortedWith(categoryComparator)?.toSet() else PelmezaClient.getInstance().getPreferences().getStringSet(NEWSPAPER_COUNTRIES, HashSet())?.sortedWith(categoryComparator)?.toSet()
        val countryAdapter = RegionalFilterAdapter(context, true)
        countryAdapter.setHeaderResource(R.string.str_country_header)
        countryAdapter.setAllResource(R.string.str_all)
        countryAdapter.setNoneResource(R.string.str_none)
        val languageAdapter = RegionalFilterAdapter(context, false)
        languageAdapter.setHeaderResource(R.string.str_language_header)
        languageAdapter.setAllResource(R.string.str_all)
        languageAdapter.setNoneResource(R.string.str_none)
        // Both adapters are emptied before filling; a null preference set leaves its adapter
        // empty.
        countryAdapter.clear()
        languageAdapter.clear()
        if (useMagazineLanguagesAndCountires) {
            countries?.let {
                countryAdapter.addAll(RegionalSetting.buildSettings(PelmezaClient.getInstance().getActiveProfileSettings()
                    .regionalSettings.magazineCountries, it, true))
            }
            languages?.let {
                languageAdapter.addAll(RegionalSetting.buildSettings(PelmezaClient.getInstance().getActiveProfileSettings()
                    .regionalSettings.magazineLanguages, it, false))
            }
        } else {
            countries?.let {
                countryAdapter.addAll(RegionalSetting.buildSettings(PelmezaClient.getInstance().getActiveProfileSettings()
                    .regionalSettings.newspaperCountries, it, true))
            }
            languages?.let {
                languageAdapter.addAll(RegionalSetting.buildSettings(PelmezaClient.getInstance().getActiveProfileSettings()
                    .regionalSettings.newspaperLanguages, it, false))
            }
        }
        countryAdapter.notifyDataSetChanged()
        languageAdapter.notifyDataSetChanged()
        // One listener serves both pages and receives both adapters and the publication type.
        val filterListener = RegionalChangeListener(useMagazineLanguagesAndCountires, this, languageAdapter, countryAdapter)
        val layoutInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val regionalView = layoutInflater.inflate(R.layout.country_and_language_window, null) as LinearLayout
        val tabLayout = regionalView.findViewById<View>(R.id.filter_tab) as TabLayout
        val countriesContainer = regionalView.findViewById<View>(R.id.countries_container) as ConstraintLayout
        val languagesContainer = regionalView.findViewById<View>(R.id.languages_container) as ConstraintLayout
        // The tab listener switches between the country and language containers.
        tabLayout.addOnTabSelectedListener(TabChangeListener(countriesContainer, languagesContainer, useMagazineLanguagesAndCountires))
        val countryList = regionalView.findViewById<View>(R.id.country_page) as RegionalFilterCountryPage
        val languageList = regionalView.findViewById<View>(R.id.language_page) as RegionalFilterLanguagePage
        countryList.setAdapter(countryAdapter)
        countryList.setListener(filterListener)
        languageList.setAdapter(languageAdapter)
        languageList.setListener(filterListener)
        // Prefix for SendGA labels, e.g. "Magazines: Open".
        val filterNameForGA = if (useMagazineLanguagesAndCountires) "Magazines: " else "Newspapers: "
        PopupHelper.showPopup(view, regionalView, PublicationsFragmentShowCountryAndLanguagePopUpClosure6(filterNameForGA))
        SendGA.sendEvent("Country", filterNameForGA + "Open")
    }

    /**
     * Throws if called before createContent has built the adapter.
     */
    fun getAdapter(): BaseGridAdapter {
        return publicationsAdapter
    }

    /**
     * Inflates the magazine or newspaper layout into the wrapped-height container and wires the
     * grid, sort, filter and category controls. The grid starts invisible and becomes visible when
     * IssuesLoadTask delivers a page.
     */
    override fun createContent(layoutInflater: LayoutInflater, fullHeightContainerToAddTo: ViewGroup, wrappedHeightContainerToAddTo: ViewGroup, savedInstanceState: Bundle?) {
        val newLayout = if (isMagazine) R.layout.fragment_publications else R.layout.fragment_newspapers
        val fragmentLayout = layoutInflater.inflate(newLayout, wrappedHeightContainerToAddTo, true)
        grid = fragmentLayout.findViewById<View>(R.id.publications_grid) as PagingGridRecyclerView
        swipeRefresh = fragmentLayout.findViewById<View>(R.id.publications_swipe_to_refresh) as SwipeRefreshLayout
        // Pull-to-refresh only reloads; the spinner is stopped by IssuesLoadTask or clearGrid.
        swipeRefresh.setOnRefreshListener { refreshGrid() }

        // Source tag example: type 1 with no subtitle gives "Publications:1::".
        val gaSourceTag = "Publications:" + publicationsViewModel.getPublicationType() + ':' + (subTitle ?: "") + ':'
        publicationsAdapter = PagingGridAdapter(true, this, false, gaSourceTag, publicationsViewModel.getPublicationType(), 100, false)
        grid.layoutManager = GridAutofitLayoutManager(layoutInflater.context, 0)
        grid.adapter = publicationsAdapter
        ViewCompat.setNestedScrollingEnabled(grid, true)
        grid.visibility = View.INVISIBLE
        // Scrolling the grid requests further pages through loadIssues.
        val pagingGridViewListener = PagingGridRecyclerView.PagingGridViewListener { pageIndex -> loadIssues(pageIndex) }
        grid.setup(pagingGridViewListener, publicationsAdapter)

        // Labels for sort ids 1 to 3; the selector passes the picked index 0 to 2 to setSortOrder.
        val sortLabels = arrayOf(SortLabels.getLabel(1, resources), SortLabels.getLabel(2, resources), SortLabels.getLabel(3, resources))
        val sortByButton = fragmentLayout.findViewById<View>(R.id.sort_by_button) as TextView
        PopupHelper.setupOptionSelector(sortLabels, sortByButton, AdapterView.OnItemClickListener { adapterView, view, i, l -> setSortOrder(i) })

        // These views exist in only some layouts, so the casts allow null; the filter text is
        // shown only on large screens.
        val storeTextButton = fragmentLayout.findViewById<View>(R.id.filter_button) as TextView?
        if (storeTextButton != null) {
            storeTextButton.text = if (PelmezaClient.isLargeScreen(resources)) resources.getText(R.string.str_filter_header) else ""
        }
        val showCountryAndLanguagePopUp = fragmentLayout.findViewById<View>(R.id.filter_container) as LinearLayout?
        if (showCountryAndLanguagePopUp != null) {
            showCountryAndLanguagePopUp.setOnClickListener { view -> showCountryAndLanguagePopUp(view) }
        }
        val categorySelect = fragmentLayout.findViewById<View>(R.id.category_text) as TextView?
        if (categorySelect != null && isMagazine) {
            categorySelect.setOnClickListener { showCategoriesPopUp(categorySelect) }
        } else categorySelect?.visibility = View.GONE

        publicationsViewModel.refresh()

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        if (isMagazine) {
            regionalSettingsViewModel.getMagazineSettings().observe(viewLifecycleOwner, FunctionObserver(PublicationsFragmentAddLegacyViewClosure6(fragmentLayout)))
        } else {
            regionalSettingsViewModel.getNewspaperSettings().observe(viewLifecycleOwner, FunctionObserver(PublicationsFragmentAddLegacyViewClosure7(fragmentLayout)))
        }
        publicationsViewModel.getSelectedCategories().observe(viewLifecycleOwner, FunctionObserver(PublicationsFragmentAddLegacyViewClosure8(categorySelect, this)))
        publicationsViewModel.getSortOrder().observe(viewLifecycleOwner, FunctionObserver(PublicationsFragmentAddLegacyViewClosure9(sortByButton, this, isMagazine)))
    }

    /**
     * An OPEN_NEW_ISSUE bundle takes priority and is forwarded with the subtitle; otherwise a
     * non-blank category argument replaces the selection with that one category. The view model is
     * refreshed in every case.
     */
    override fun onActivated(arguments: Bundle?) {
        super.onActivated(arguments)
        if (arguments != null) {
            val showCategoryIssueOn = arguments.getString(PUBLICATION_ISSUE_SHOW_CATEGORY)
            if (arguments.containsKey(OPEN_NEW_ISSUE)) {
                val issueBundle = arguments.getBundle(OPEN_NEW_ISSUE)
                if (issueBundle != null) {
                    issueBundle.putString(SUB_TITLE, subTitle)
                    dispatchArgs(issueBundle)
                }
            } else if (!showCategoryIssueOn.isNullOrBlank()) {
                val positiveCategories = mutableSetOf(showCategoryIssueOn)
                publicationsViewModel.setSelectedCategories(positiveCategories, null)
            }
        }
        publicationsViewModel.refresh()
    }

    /**
     * Called on resume. With a stored selection the categories are fetched again, and their
     * arrival reloads the grid; with no selection the grid is reloaded directly while the fragment
     * is alive.
     */
    fun refreshIfNeeded() {
        if (publicationsViewModel.getSelectedCategories().value != null) {
            loadCategories()
        }
        else if (!AppUtils.isFragmentDestroyed(this)) {
            refreshGrid()
        }
    }

    /**
     * Acts only when the host is a RegionalSettingsActivity.
     */
    override fun onProfileReady(profile: Profile) {
        val regionalSettingsActivity = activity as? RegionalSettingsActivity
        regionalSettingsActivity?.updateFilterState(false)
    }

    override fun trackPageEntered() {
        SendGA.sendScreenView(publicationsViewModel.getViewName())
    }

    /**
     * Help is shown only for magazines with no dialog open: the grid help location when due,
     * otherwise any pending grid help tied to the grid's layout manager.
     */
    override fun showHelpPopupIfNeeded() {
        if (AppUtils.isFragmentDestroyed(this)) return
        if (isDialogShowing() || !isMagazine) return
        if (isDialogShowing()) return

        if (HelpPopupManager.getInstance().shouldShow(HelpPopupManager.EHelpLocation.PublicationsGrid)) {
            HelpPopupManager.getInstance().show(activity, view, HelpPopupManager.EHelpLocation.PublicationsGrid)
        }
        else if (HelpPopupManager.getInstance().hasPendingGridHelp()) {
            val layoutManager = grid.layoutManager as GridLayoutManager?
            HelpPopupManager.getInstance().showGridHelp(activity, layoutManager)
        }
    }

    /**
     * The view model reads the arguments before super.onCreate; the lazy view model needs the
     * activity, which is attached by this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        val arguments = arguments
        if (arguments != null) publicationsViewModel.readArguments(arguments)
        super.onCreate(savedInstanceState)
    }

    // Clicks on all grid items.
    override fun onItemClicked(view: View?, item: Any, position: Int) {
        // Only Issue items open anything; other item types are ignored.
        if (item is Issue) {
            openIssue(item)
        }
    }

    private fun openIssue(issue: Issue) {
        // The issue title is passed on as the category name.
        val categoryName: String = issue.mTitle
        openProduct(issue.mPublicationId, categoryName, subTitle, issue.mPublicationType)
    }

    /**
     * Provides a fixed content context with a single grid section pointing at the local custom
     * URI, e.g. "grid/newspapers" on page "page/newspapers". Each createCellFetcher call replaces
     * the fragment's pageFetcher with one that loads pages through loadIssues.
     */
    override fun createTabHelper(contentTabViewModel: ContentTabViewModel): ContentContextProvider {
        return object : ContentContextProvider {
            /**
             * The type label is captured once when the provider is created.
             */
            private val pageType = typeLabel
            private val contentContext = ContentContext(
                listOf(
                    Section(null, null, null, ItemCollection(null, null, "pelmeza-local://custom"), null, null, null, null, "grid", null, "grid/$pageType", null, null, null, null)
                ), "page/$pageType", null, false, null, null, null
            )

            override fun getContentContext(): ContentContext {
                return contentContext
            }

            override fun createCellFetcher(trackingData: TrackingData): CgItemCellPageFetcher {
                pageFetcher = CgItemCellPageFetcher({ pageIndex -> loadIssues(pageIndex) }, trackingData, getContentGate())
                return pageFetcher!!
            }
        };
    }

    override fun setRootContextLoading(retainScrollPosition: Boolean) {
        // Opens the local custom URI as the root, titled with the localized magazines or
        // newspapers string.
        val str: Int = if (publicationsViewModel.isMagazine()) R.string.str_magazines else R.string.str_newspapers

        val source = Link("context", "pelmeza-local://custom", resources.getString(str), typeLabel, null)
        getNavigator().openLink(source, retainScrollPosition)
    }

    override fun onPause() {
        super.onPause()
        // Hidden on pause; the next finished page load makes it visible again.
        grid.visibility = View.INVISIBLE
    }

    override fun clearContent() {
        // NOP
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads categories or the grid.
        refreshIfNeeded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventMainThread(event: PagingManager.PagingManagerTicket) {
        // Ticket handler: tickets whose category is not this view's name are skipped, so several
        // fragments can share the bus. A matching ticket loads its page of 100 issues on the
        // task's default executor.
        if (AppUtils.isFragmentDestroyed(this)) return // Don't do anything if we've been disabled
        if (event.category != publicationsViewModel.getViewName()) {
            return
        }
        IssuesLoadTask(this, event.category, publicationsViewModel.getPublicationType(), event.page, 100).execute()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventMainThread(event: CategoriesUpdatedEvent) {
        // A category update only triggers a grid reload.
        if (AppUtils.isFragmentDestroyed(this)) return // Don't do anything if we've been disabled
        onCategoriesLoaded(event.categories)
    }

    /**
     * Puts "ALL" first and orders other strings naturally; {"de", "ALL", "at"} sorts to "ALL",
     * "at", "de". A null paired with a non-"ALL" value compares equal.
     */
    class CategoryComparator : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return when {
                o1 != null && o1 == ALL_CATEGORIES -> -1
                o2 != null && o2 == ALL_CATEGORIES -> +1
                o1 != null && o2 != null -> o1.compareTo(o2)
                else -> 0
            }
        }
    }

    /**
     * Holds the fragment only weakly, so the task does not keep it alive; the result is dropped if
     * the fragment is gone or destroyed, or if the list is null.
     */
    private class CategoriesLoadTask(fragment: PublicationsFragment, publicationType: Int) : FetchCategoriesTask(publicationType) {
        private val fragmentRef = WeakReference(fragment)
        override fun onPostExecute(categories: List<Category>?) {
            val fragment = fragmentRef.get()
            if (fragment != null && !AppUtils.isFragmentDestroyed(fragment) && categories != null) {
                fragment.onCategoriesLoaded(categories)
            }
        }
    }

    /**
     * Reads the fragment's current pageFetcher when the result arrives; if it is null the issues
     * are not added, but the grid is still shown and the loading and refresh indicators are still
     * stopped.
     */
    private inner class IssuesLoadTask(fragment: PublicationsFragment, category: String, publicationType: Int, pageIndex: Int, itemsPerPage: Int)
        : FetchIssuesTask(category, publicationType, pageIndex, itemsPerPage) {
        private val fragmentRef = WeakReference(fragment)
        override fun onPostExecute(newIssues: List<Issue>) {
            val fragment = fragmentRef.get()
            if (fragment != null && !AppUtils.isFragmentDestroyed(fragment)) {
                val fetcher = pageFetcher
                fetcher?.addPage(newIssues)
                fragment.grid.setIsLoading(false)
                fragment.grid.visibility = View.VISIBLE
                fragment.swipeRefresh
                    .setRefreshing(false)
            }
        }

    }

    /**
     * "ALL" and "NONE" are markers inside the selected-category set; the rest are preference and
     * argument keys.
     */
    companion object {
        private const val ALL_CATEGORIES = "ALL"
        private const val NO_CATEGORIES = "NONE"
        private const val SIMPLE_CATEGORY_FLAG_STRING = "simple_category_selection_flag"
        private const val MAGAZINE_LANGUAGES = "magazine_languages"
        private const val NEWSPAPER_LANGUAGES = "newspaper_languages"
        private const val MAGAZINE_COUNTRIES = "magazine_countries"
        private const val NEWSPAPER_COUNTRIES = "newspaper_countries"
        private const val PUBLICATION_ISSUE_SHOW_CATEGORY = "publication_fragment_show_category"
        private const val OPEN_NEW_ISSUE = "com.pelmeza.client.OPEN_NEW_ISSUE"
        private const val SUB_TITLE = "com.pelmeza.client.SUBTITLE"
    }
}
