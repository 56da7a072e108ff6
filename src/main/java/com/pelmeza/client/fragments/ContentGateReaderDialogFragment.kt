package com.pelmeza.client.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import app.resources.StyleIds
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.contentgate.ContentGateBaseFragment
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.takeIfActive

import topnav.TopNavPlatform
import topnav.TopNavViewModel

/**
 * Base dialog fragment that hosts content gate screens on top of the reader.
 */
abstract class ContentGateReaderDialogFragment : DialogFragment() {
    /**
     * Required argument: show() stores it under this same key, and the !! throws if the fragment
     * was created without it.
     */
    protected val issue: Issue by lazy { requireArguments().getParcelable<Issue>("com.pelmeza.client.searchlight.ISSUE")!! }
    private val originTrackingData by lazy {
        // show() stores the origin tracking data as Gson JSON, so it is parsed back here; a
        // missing argument throws on first access.
        val originTrackingJson = requireArguments().getString(ORIGIN_TRACKING_DATA_ARGUMENT_KEY)!!
        Gson().fromJson<TrackingData>(originTrackingJson, TrackingData::class.java)
    }

    /**
     * Keeps the origin's navigation root and root-context fields but uses this dialog's sourceName
     * as the source.
     */
    protected val trackingData: TrackingData by lazy {
        val origin = originTrackingData
        TrackingData(
            origin.appNavigationRoot,
            sourceName,
            rootContextTrackingId = origin.rootContextTrackingId,
            rootContextSectionTrackingId = origin.rootContextSectionTrackingId,
            rootContextSectionPosition = origin.rootContextSectionPosition)
    }

    private val currentLink: Link?
        get() {
            return contentGate?.contentLink
        }

    private val contentGate: ContentGateBaseFragment?
        get() = contextOpener.getCurrentFragment()

    protected abstract val sourceName: String

    protected abstract val contextPath: String
    protected abstract val contextKey: String
    protected abstract val defaultTitle: String
    /**
     * Lazy so the abstract subclass properties are read after the subclass has been initialised.
     */
    private val rootContextLink: Link by lazy { Link("context", contextPath, defaultTitle, contextKey, null) }
    protected val contextOpener: ContextOpenerInReaderActivity by lazy { ContextOpenerInReaderActivity(this, trackingData) }

    /** The content pages' view model (ContentTabViewModel, shared through this fragment) comes from the reader's factory. */
    override val defaultViewModelProviderFactory get() = requireActivity().defaultViewModelProviderFactory

    /**
     * Hold the front-end state
     */
    private val stateHolder: TopNavViewModel = TopNavViewModel(true)
    private val callbacks: TopNavPlatform = object : TopNavPlatform {
        override fun onBack() {
            handleBack()
        }

        override fun onClose() {
            onDialogClosed()
            this@ContentGateReaderDialogFragment.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no content gate child yet, the root context is opened; if one already exists, it
        // only gets this instance's opener, since the opener is created per fragment instance.
        if (contentGate == null) {
            contextOpener.openLink(rootContextLink, false)
        } else {
            contentGate?.setContentOpener(contextOpener)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style has to be set before super.onCreateDialog, because the dialog takes its theme
        // when it is built.
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.PelmezaDesignSystem_Theme)
        val d = super.onCreateDialog(savedInstanceState)
        val w = d.window
        if (w != null) {
            val wl = w.attributes
            if (wl != null) {
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT
                wl.windowAnimations = StyleIds.PelmezaDesignSystem_Settings_Theme
            }
            // The attributes are assigned back so the width and animation changes reach the
            // window.
            w.attributes = wl
        }
        d.setCancelable(false)
        // Back is acted on once, on key release, and always goes through handleBack; returning
        // false leaves other keys to the default handling.
        d.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
                handleBack()
                true
            } else {
                false
            }
        }
        return d
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createContentView(inflater, container, savedInstanceState, stateHolder, callbacks)
    }

    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        states: TopNavViewModel,
        callbacks: TopNavPlatform): View

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with onViewCreated: the listener lives only as long as the view.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        readerActivity?.onContentGateDismissed()
    }

    override fun onResume() {
        super.onResume()
        trackLink()
    }

    override fun onStart() {
        super.onStart()
        publishState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removed first so the same listener is never registered twice.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * Something that an fragment should do when the user hits the back key and the
     * back stack is exhausted. Eg dismissing the dialog.
     */
    abstract fun onBackStackEmpty()

    /**
     * Something that the fragment should do when the dialog closes itself.
     */
    abstract fun onDialogClosed()

    private val resolvedTitle: String
        get() {
            val link = currentLink
            val title: String? = link?.title
            // Falls back to defaultTitle when there is no content gate, no link or no link title.
            return title ?: defaultTitle
        }

    /**
     * Reacts to new fragments being added to or removed from the back stack.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // On every back stack change the title is refreshed, the new top content gate gets the
        // opener, and its link is tracked.
        publishState()
        contentGate?.setContentOpener(contextOpener)
        trackLink()
    }

    /**
     * Publishes the TopNavViewModel.State value that tells the view to render the top nav
     * according to the state of the back stack.
     */
    private fun publishState() {
        // The top nav treats an empty child back stack as the first screen.
        stateHolder.state.value = TopNavViewModel.State(
            title = resolvedTitle,
            isOnFirstFragment = childFragmentManager.backStackEntryCount == 0)
    }

    private fun trackLink() {
        currentLink?.let { Track.trackContextLink(it) }
    }

    /**
     * Handles both pressing the hardware back key and the UI back button. If the
     * childFragmentManager back stack is exhausted, onBackStackEmpty() is called first;
     * the event is then forwarded to the parent ReaderActivity.
     */
    private fun handleBack() {
        // onBackStackEmpty runs first; the activity still receives the back press in both cases.
        if (childFragmentManager.backStackEntryCount == 0) {
            onBackStackEmpty()
        }
        readerActivity?.onBackPressed()
    }

    private val readerActivity: ReaderActivity?
        get() {
            // Null when the activity is not active, so back and dismiss callbacks are then
            // skipped.
            return activity.takeIfActive() as ReaderActivity?
        }

    companion object FragmentFactory {

        /**
         * Shows the dialog fragment made by [createInstance] with [issue] and [originTrackingData]
         * as its arguments, unless a fragment with [fragmentTag] is already visible.
         *
         * @param fragmentManager Used to start the fragment.
         * @param fragmentTag The unique tag by which to fetch the same instance.
         */
        fun show(
            fragmentManager: FragmentManager,
            fragmentTag: String,
            issue: Issue,
            originTrackingData: TrackingData,
            createInstance: (Bundle) -> DialogFragment
        ) {
            val existingDialog: Fragment? = fragmentManager.findFragmentByTag(fragmentTag)
            // A visible instance is left alone; a hidden one is dismissed so two fragments never
            // share the tag.
            if (existingDialog !== null) {
                if (existingDialog.isVisible) {
                    return
                } else {
                    (existingDialog as DialogFragment).dismissAllowingStateLoss()
                }
            }
            val args = Bundle()
            args.putParcelable("com.pelmeza.client.searchlight.ISSUE", issue)
            args.putString(ORIGIN_TRACKING_DATA_ARGUMENT_KEY, Gson().toJson(originTrackingData))
            val fragment = createInstance(args)
            // Set again after createInstance, so the arguments are present even if the factory did
            // not attach them.
            fragment.arguments = args
            fragment.isCancelable = true
            val transaction = fragmentManager.beginTransaction()
            transaction.addToBackStack(fragmentTag)
            transaction.setPrimaryNavigationFragment(fragment)
            fragment.show(transaction, fragmentTag)
        }

        private const val ORIGIN_TRACKING_DATA_ARGUMENT_KEY = "ORIGIN_TRACKING_DATA_ARGUMENT_KEY"
    }
}
