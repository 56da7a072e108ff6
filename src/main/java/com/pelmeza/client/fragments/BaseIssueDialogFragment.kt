/*
 * Full-width dialog that hosts content-gate pages for one Issue; show() fills its arguments with
 * the issue and the origin tracking data as JSON. onCreate opens a fixed starting link through a
 * ReaderContextOpener unless a content-gate fragment already exists, and subclasses build the view
 * from the shared toolbar state and sheet actions. The back key and the sheet's back action both
 * go through goBack. onChildBackStackChanged refreshes the title, hands the opener to the current
 * content-gate fragment again and tracks its link again.
 */
package com.pelmeza.client.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.contentgate.ContentGateBaseFragment
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.ActivityUtils
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuEventHandler
import app.resources.StyleIds
import topnav.SheetActions
import topnav.TopNavState
import topnav.TopNavViewModel

abstract class BaseIssueDialogFragment : HiltDialogFragment() {

    /**
     * Read lazily under the key show() writes. requireArguments throws if there are no arguments,
     * and !! throws if the Issue is missing.
     */
    protected val issue: Issue by lazy {
        requireArguments().getParcelable<Issue>("com.pelmeza.client.searchlight.ISSUE")!!
    }

    /**
     * Must be assigned before onCreate, because onCreate builds contentOpener, which reads this
     * field and popupMenuEventHandler.
     */
    lateinit var popupFactory: PopupFactory

    lateinit var popupMenuEventHandler: PopupMenuEventHandler

    /**
     * Supplied by subclasses: linkPath, defaultTitle and linkType build the starting link, and
     * sourceName becomes trackingData's searchType.
     */
    protected abstract val linkPath: String
    protected abstract val sourceName: String
    protected abstract val linkType: String
    protected abstract val defaultTitle: String

    /**
     * Lazy, so it is built at first use in onCreate rather than at construction, when the lateinit
     * fields are not yet set.
     */
    protected val contentOpener: ReaderContextOpener by lazy {
        ReaderContextOpener(
            this,
            trackingData,
            popupFactory,
            popupMenuEventHandler
        )
    }

    protected val originTrackingData: TrackingData by lazy {
        requireArguments().getString("ORIGIN_TRACKING_DATA_ARGUMENT_KEY")!!.let {
            Gson().fromJson(it, TrackingData::class.java)
        }
    }

    /**
     * Keeps the origin's navigation root and its root-context ids and position, and sets only the
     * search type to sourceName.
     */
    protected val trackingData by lazy {
        TrackingData(
            appNavigationRoot = originTrackingData.appNavigationRoot,
            searchType = sourceName,
            rootContextTrackingId = originTrackingData.rootContextTrackingId,
            rootContextSectionTrackingId = originTrackingData.rootContextSectionTrackingId,
            rootContextSectionPosition = originTrackingData.rootContextSectionPosition
        )
    }

    private val link by lazy {
        Link(
            "context",
            linkPath,
            defaultTitle,
            linkType,
            null
        )
    }

    abstract fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        topNavState: TopNavState,
        sheetActions: SheetActions
    ): View

    abstract fun onBackStackEmpty()

    abstract fun onCloseRequested()

    /**
     * Null when no content-gate fragment is current. The title then falls back to defaultTitle and
     * tracking is skipped.
     */
    private val contentLink: Link?
        get() {
            return getContentGateFragment()?.contentLink
        }

    private fun getContentGateFragment(): ContentGateBaseFragment? {
        return contentOpener.currentFragment
    }

    private fun getTitleText(): String {
        return contentLink?.title ?: defaultTitle
    }

    private val readerActivity: ReaderActivity?
        get() {
            return this.activity as ReaderActivity?
        }

    @Suppress("detekt:DetektDeprecated")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the starting link only if no content-gate fragment exists; otherwise the existing
        // one gets this instance's opener and the link is not opened again.
        if (getContentGateFragment() == null) {
            contentOpener.openLink(
                link,
                false
            )
        } else {
            getContentGateFragment()?.setContentOpener(contentOpener)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(
            DialogFragment.STYLE_NORMAL,
            StyleIds.PelmezaDesignSystem_Theme
        )
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                attributes = attributes?.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    windowAnimations = StyleIds.PelmezaDesignSystem_Settings_Theme
                }
            }
            // The dialog itself cannot be cancelled; back is handled by the key listener below.
            setCancelable(false)
            // Back acts on key release: ACTION_UP runs goBack and is consumed, while ACTION_DOWN
            // and other keys return false.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    goBack()
                    true
                } else {
                    false
                }
            }
        }
    }

    private val toolbarModel = TopNavState(true)

    /**
     * onClose notifies the subclass first and then dismisses allowing state loss, so it still
     * works after state was saved; onDismiss then notifies the activity.
     */
    private val sheetActions = object : SheetActions {
        override fun onClose() {
            onCloseRequested()
            dismissAllowingStateLoss()
        }

        override fun onBack() {
            goBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createView(inflater, container, savedInstanceState, toolbarModel, sheetActions)
    }

    /**
     * The subclass hook runs only when the child back stack is empty: with 0 entries both calls
     * run, with 2 entries only onBackPressed runs.
     */
    private fun goBack() {
        if (childFragmentManager.backStackEntryCount == 0) {
            onBackStackEmpty()
        }
        readerActivity?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(backStackChangeListener)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        readerActivity?.onBackFromDialog()
    }

    override fun onResume() {
        super.onResume()
        trackLink()
    }

    override fun onStart() {
        super.onStart()
        updateToolbarTitle()
    }

    /**
     * A single instance is kept so that the same listener can be removed and added again when the
     * view is recreated.
     */
    private val backStackChangeListener = BackStackChangeListener(this)

    /**
     * Reached through the companion init; it refreshes the title, hands the opener to the current
     * content-gate fragment and tracks its link.
     */
    private fun onChildBackStackChanged() {
        updateToolbarTitle()
        getContentGateFragment()?.setContentOpener(contentOpener)
        trackLink()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removing it first keeps a second onViewCreated from registering the listener twice.
        childFragmentManager.removeOnBackStackChangedListener(backStackChangeListener)
        childFragmentManager.addOnBackStackChangedListener(backStackChangeListener)
    }

    private fun updateToolbarTitle() {
        toolbarModel.state.value = TopNavViewModel.State(
            title = getTitleText(),
            isOnFirstFragment = childFragmentManager.backStackEntryCount == 0
        )
    }

    private fun trackLink() {
        contentLink?.let {
            Track.trackContextLink(it)
        }
    }

    companion object {
        /** Brings [host]'s toolbar title, content opener and tracking up to date after its back stack changed. */
        @JvmStatic
        fun init(host: BaseIssueDialogFragment) = host.onChildBackStackChanged()

        /**
         * Returns early when a visible fragment with this tag exists and dismisses a hidden one.
         * It then adds a new dialog to the back stack under the tag as primary navigation
         * fragment.
         */
        fun show(
            fragmentManager: FragmentManager,
            fragmentTag: String,
            issue: Issue,
            originTrackingData: TrackingData,
            createInstance: (Bundle) -> DialogFragment
        ) {
            val backgroundIssueView = fragmentManager.findFragmentByTag(fragmentTag)
            if (backgroundIssueView != null) {
                if (backgroundIssueView.isVisible) {
                    return
                }
                (backgroundIssueView as DialogFragment).dismissAllowingStateLoss()
            }

            // Default args BEFORE created the instance
            val args = Bundle().apply {
                putParcelable("com.pelmeza.client.searchlight.ISSUE", issue)
                putString("ORIGIN_TRACKING_DATA_ARGUMENT_KEY", Gson().toJson(originTrackingData))
            }

            createInstance(args).apply fragment@{
                // Set again here, so the lazy argument reads work whatever createInstance did with
                // the bundle.
                arguments = args
                isCancelable = true
                val transaction = fragmentManager.beginTransaction().apply {
                    addToBackStack(fragmentTag)
                    setPrimaryNavigationFragment(this@fragment)
                }
                show(transaction, fragmentTag)
            }
        }
    }
}
