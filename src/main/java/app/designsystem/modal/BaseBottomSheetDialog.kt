/*
 * Serves as the base for bottom sheet dialogs. A subclass fills a BottomSheetInitializer in
 * setupContent, and onCreateView then inflates a shared layout, binds the initializer's LiveData
 * to it and wires the icon click and cancel to the initializer's callbacks. The initializer is
 * kept in a field so these later callbacks can reach it. When shown, the window is stretched to
 * full height on non-tablets and the sheet is expanded. A custom view at least as tall as the root
 * also expands the sheet after its first measured layout.
 */
package app.designsystem.modal

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientAccess
import com.pelmeza.client.utils.ClientProvider
import app.databinding.BaseBottomSheetModalBinding
import materialres.MaterialIds
import app.resources.Dimens
import app.resources.StyleIds
import kotlin.math.min

abstract class BaseBottomSheetDialog : BottomSheetDialogFragment(), ClientProvider {
    /**
     * Assigned in onCreateView, so onCancel and onPrimaryClick only find it once the view has been
     * created.
     */
    private lateinit var initializer: BottomSheetInitializer

    override val client: PelmezaClient get() = ClientAccess.getClient(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            StyleIds.PelmezaDesignSystem_Theme_BottomSheetModal
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs dismissAction, if one is set, only when the dialog is cancelled, for example by
        // back or an outside tap; the icon click dismisses without going through here.
        initializer.dismissAction?.let { it() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // A new initializer on each view creation means a recreated view starts from defaults.
        // setupContent must run before the binding below, because the binding reads the
        // initializer's fields.
        initializer = BottomSheetInitializer(requireContext())
        setupContent(initializer, inflater, container, savedInstanceState)

        val binding: BaseBottomSheetModalBinding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.rds_internal_bottom_sheet_modal,
            container,
            false,
        )
        // The icon is the primary control: a click dismisses the sheet and then runs
        // primaryAction.
        binding.icon.setOnClickListener { onPrimaryClick(it) }
        // Each LiveData is passed as it stands; a field the subclass left null gives the binding a
        // null variable.
        binding.setVisibilityData(initializer.title)
        binding.setIconResData(initializer.description)
        binding.setSubtitleData(initializer.subtitle)
        binding.setTitleData(initializer.primaryButtonText)
        binding.setIconData(initializer.footerText)
        // The custom view goes into contentContainer, and its size is checked only once layout has
        // given it a nonzero width and height.
        initializer.customView?.let { view ->
            binding.contentContainer.addView(view)
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (view.height > 0 && view.width > 0) {
                        // The listener removes itself on the first measured pass, so the resize
                        // runs once and not on every later layout.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val rootHeight = binding.root.height
                        val containerHeight = view.height

                        // When the custom view fills the sheet, fit the content container
                        // into the height left below its top and expand the sheet
                        val spaceLeft = rootHeight - binding.contentContainer.top
                        if (containerHeight >= binding.root.height) {
                            binding.contentContainer.layoutParams.height = spaceLeft
                            binding.contentContainer.requestLayout()
                            expandSheet()
                        }
                    }
                }
            })
        }
        binding.container.setMinWidth(computeMinWidth(initializer))
        // Without a lifecycle owner the bound LiveData values would not update the views.
        binding.lifecycleOwner = this
        // onShow runs on every show of the dialog, after the window exists, so it can resize the
        // window and reach the sheet frame.
        dialog?.setOnShowListener { onShow() }
        return binding.root
    }

    protected abstract fun setupContent(
        initializer: BottomSheetInitializer,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    )

    /**
     * Example: screen width 720px and a 840px dimension give 720, so the sheet never asks for more
     * than the screen.
     */
    private fun computeMinWidth(initializer: BottomSheetInitializer): Int {
        return min(
            client.screenWidth,
            resources.getDimensionPixelSize(
                initializer.minWidthRes
                    ?: Dimens.pelmeza_design_system_modal_default_min_width,
            ),
        )
    }
    private fun onPrimaryClick(view: View) {
        // Dismisses before running the action; the state-loss variant still works after the
        // fragment's state has been saved.
        dismissAllowingStateLoss()
        initializer.primaryAction?.let { it() }
    }

    private fun onShow() {
        // The cast is nullable, so with no dialog the resize is skipped and expandSheet does
        // nothing either.
        val dialog = dialog as BottomSheetDialog?
        if (!PelmezaClient.isTablet(client.appContext.resources)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        expandSheet()
    }

    private fun expandSheet() {
        // Looks up Material's sheet frame inside the dialog; if it is not found, the sheet state
        // is left alone.
        dialog?.findViewById<FrameLayout>(MaterialIds.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Collects what a subclass supplies. The text fields and callbacks can only be set from inside
     * this class, while customView and minWidthRes are public.
     */
    class BottomSheetInitializer(private val context: Context) {
        var title: LiveData<*>? = null
            private set
        var description: LiveData<*>? = null
            private set
        var subtitle: LiveData<*>? = null
            private set
        var footerText: LiveData<*>? = null
            private set
        var primaryButtonText: LiveData<*>? = null
            private set

        var customView: View? = null
        var primaryAction: (() -> Unit)? = null
            private set
        var dismissAction: (() -> Unit)? = null
            private set
        var minWidthRes: Int? = null

        /**
         * Wraps the plain string in a MutableLiveData so it binds like the other text fields.
         */
        private fun createLiveData(value: String) = MutableLiveData(value)

        fun setSubtitle(string: String) {
            subtitle = createLiveData(string)
        }
    }
}
