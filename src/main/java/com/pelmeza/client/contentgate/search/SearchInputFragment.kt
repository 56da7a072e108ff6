/*
 * Shows the expanded search input screen for one search box, read from JSON-encoded arguments
 * together with tracking data and a screen title. Creation sets the top app bar with a back
 * action, and the view is inflated under the design system theme. Setup runs once per view, only
 * after both the view's lifecycle owner and the navigator are present. It then wires a live
 * suggestion list, a recent-search list, the edit text and its editor action. Submitting from the
 * keyboard, at most once a second, hides the keyboard and asks the view model to open the search;
 * onDestroyView resets state so the next view is wired again.
 */
package com.pelmeza.client.contentgate.search

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.pelmeza.client.AppUtils
import com.pelmeza.client.ItemKind
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.di.api.ContentGateApi
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.topappbar.TitleType
import com.pelmeza.di.topappbar.TopAppBarAction
import com.pelmeza.di.topappbar.TopAppBarState2
import app.databinding.AbstractSearchBinding
import javax.inject.Inject
import app.resources.StyleIds

class SearchInputFragment : SearchFragmentBase() {
    @Inject
    lateinit var apiCG: ContentGateApi

    @Inject
    lateinit var blacklistRepository: BlacklistRepository

    private lateinit var searchBox: SearchBox
    private lateinit var trackingData: TrackingData
    private var screenTitle: String? = null

    private var binding: AbstractSearchBinding? = null

    /**
     * Set once reloadContent has wired the current view, and cleared in onDestroyView.
     */
    private var loaded = false
    private var lifecycleOwner: LifecycleOwner? = null
    private var pageContext: ContentGateNavigator? = null

    /**
     * Holds the time of the last accepted editor submit, set by isDebounced.
     */
    private var lastBackTime = 0L

    override val loadingState: LiveData<Any?> = MutableLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments?.getString("arguments")
        // Arguments must be present and parse to non-null; otherwise the !! throws.
        val parsedArgs = Gson().fromJson(args, Arguments::class.java)!!
        searchBox = parsedArgs.searchBox
        trackingData = parsedArgs.trackingData
        screenTitle = parsedArgs.screenTitle

        // Registers the bar under the key "searchInputFragment", with handleBack as its back
        // action.
        viewModel
            .topAppBarStateHolder.updateState(
                TopAppBarState2(
                    true,
                    null,
                    screenTitle,
                    TitleType.CENTERED,
                    false,
                    true,
                    { handleBack() },
                    TopAppBarAction.None(),
                ),
                "searchInputFragment",
                false,
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflating through the themed context gives the design-system input the theme it is
        // styled with.
        val inflater = inflater.cloneInContext(
            ContextThemeWrapper(
                requireContext(),
                StyleIds.PelmezaDesignSystem_Theme,
            ),
        )
        return DataBindingUtil.inflate<AbstractSearchBinding>(
            inflater,
            LayoutIds.content_gate_expanded_search_input_layout,
            container,
            false,
        ).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener so the edit text holds no reference to this fragment once the view
        // is gone.
        getEditText()?.apply {
            setOnEditorActionListener(null)
        }
        lifecycleOwner = null
        pageContext = null
        binding = null
        // Resetting loaded lets the next view run setup again.
        loaded = false
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        lifecycleOwner = viewLifecycleOwner

        // This can do nothing if the navigator hasn't arrived yet; setContentOpener calls it
        // again.
        reloadContent()

        // The keyboard is only shown on a fresh start, not when state is restored.
        if (savedInstanceState == null) {
            showKeyboard()
        }
    }

    override fun reloadContent() {
        binding?.apply {
            // onViewCreated and setContentOpener can come in either order, and whichever arrives
            // second does the setup.
            if (!loaded &&
                this@SearchInputFragment.lifecycleOwner != null &&
                pageContext != null
            ) {
                // The live query suggestions list; it has no click listener of its own.
                val suggestionsAdapter = SearchSuggestionAdapter(
                    blacklistRepository,
                    this@SearchInputFragment.lifecycleOwner!!,
                    pageContext!!,
                    trackingData.copy(itemKind = ItemKind.SEARCH_SUGGESTION),
                    this@SearchInputFragment.searchViewModel.searchBox,
                )

                // The recent searches list; clicking an entry removes it from the recents.
                val resultsAdapter = SearchSuggestionAdapter(
                    blacklistRepository,
                    this@SearchInputFragment.lifecycleOwner!!,
                    pageContext!!,
                    trackingData.copy(itemKind = ItemKind.SEARCH_RECENT),
                    this@SearchInputFragment.searchViewModel.searchBox,
                    suggestionClickListener = RecentSearches.suggestionListener,
                )

                setContentGateViewModel(pageContext!!)
                setViewModel(this@SearchInputFragment.searchViewModel)
                setTrackingData(trackingData)
                setSearchResultsViewModel(RecentSearches)
                suggestionsList.adapter = suggestionsAdapter
                resultsList.adapter = resultsAdapter
                // Inside apply this is the binding's lifecycleOwner property, set to the
                // fragment's view owner.
                lifecycleOwner = this@SearchInputFragment.lifecycleOwner
                executePendingBindings()

                // Set up the search box
                val pelmezaEditText = searchInput.getPelmezaDesignSystemInputEditText()
                pelmezaEditText.apply {
                    val queryText = this@SearchInputFragment.searchViewModel.searchBoxText.value

                    // Restores the view model's query text and puts the cursor at its end.
                    setText(queryText)
                    setSelection(text.length)
                    setOnEditorActionListener(editorActionListener)
                    requestFocus()
                }

                // Any touch down in the layout hides the keyboard.
                interceptLayout.onInterceptTouchEventListener = ::onInterceptTouch

                // Put the initial results on the list
                this@SearchInputFragment.searchViewModel.suggestions.observe(
                    this@SearchInputFragment.lifecycleOwner!!,
                ) { suggestionsAdapter.submitList(it?.filterNotNull()) }

                loaded = true
            }
        }
    }

    override val contentLink get() = link

    override fun refreshContent() {
    }

    override fun setContentOpener(pageContext: ContentGateNavigator) {
        this.pageContext = pageContext
        reloadContent()
    }

    override val contentContextProvider = true

    /**
     * Unspecified, done, go and search all count as submit. Returning true consumes the action,
     * while false leaves it to default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { tv, actionId, event ->
        when (actionId) {
            EditorInfo.IME_ACTION_UNSPECIFIED,
            EditorInfo.IME_ACTION_DONE,
            EditorInfo.IME_ACTION_GO,
            EditorInfo.IME_ACTION_SEARCH,
            -> {
                if (!isDebounced()) {
                    AppUtils.hideKeyboard(
                        context,
                        getEditText(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN,
                    )
                    // pageContext is non-null here because the listener is only attached after
                    // setup has checked it.
                    searchViewModel.openWithSearchText(pageContext!!, trackingData)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    private fun getEditText(): EditText? = binding?.searchInput?.getPelmezaDesignSystemInputEditText()

    /**
     * Lazy, and the factory reads searchBox, so the first access must come after onCreate; it
     * first happens in reloadContent.
     */
    private val searchViewModel: SearchInputViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this))[SearchInputViewModel::class.java]
    }

    private val link: Link by lazy { createLink() }

    private fun createLink() = Link(
        "context",
        "native-search-input",
        screenTitle,
        "dialog/search_input",
        null,
    )

    /**
     * Saved-state factory; it needs apiCG injected and searchBox set before the model is created.
     */
    private class ViewModelFactory(
        private val fragment: SearchInputFragment,
    ) : AbstractSavedStateViewModelFactory(fragment, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            @Suppress("UNCHECKED_CAST")
            return SearchInputViewModel(
                fragment.apiCG,
                fragment.searchBox,
                handle,
            ) as T
        }
    }

    class Arguments(
        val searchBox: SearchBox,
        val trackingData: TrackingData,
        val screenTitle: String,
    )

    /**
     * Tracks the search box tap at once and stores the arguments as JSON under "arguments", which
     * onCreate parses back.
     */
    companion object Launcher {
        fun newInstance(arguments: Arguments) =
            SearchInputFragment().apply {
                Track.trackSearchBoxTap(arguments.trackingData)
                this.arguments = Bundle().apply {
                    putString(
                        "arguments",
                        Gson().toJson(arguments),
                    )
                }
            }
    }

    /**
     * For example, a submit at 5000 ms is accepted and stored, one at 5600 ms is rejected without
     * updating the time, and one at 6100 ms is accepted.
     */
    private fun isDebounced() =
        SystemClock.elapsedRealtime().let {
            if (it - lastBackTime < 1000) {
                true
            } else {
                lastBackTime = SystemClock.elapsedRealtime()
                false
            }
        }

    private fun showKeyboard() {
        AppUtils.focusAndShowKeyboard(
            context,
            getEditText(),
            InputMethodManager.SHOW_IMPLICIT,
        )
    }

    private fun hideKeyboard() {
        AppUtils.hideKeyboard(
            context,
            getEditText(),
            InputMethodManager.RESULT_UNCHANGED_SHOWN,
        )
    }

    /**
     * Hides the keyboard before dispatching back through the activity.
     */
    private fun handleBack() {
        hideKeyboard()
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Only the down event hides the keyboard; moves and ups are ignored.
     */
    private fun onInterceptTouch(motionEvent: MotionEvent?) {
        if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
            hideKeyboard()
        }
    }
}
