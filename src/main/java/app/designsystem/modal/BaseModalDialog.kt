/*
 * Serves as the base for centered modal dialogs. A subclass fills a ModalInitializer in
 * setupContent, and onCreateView then inflates a shared layout, binds the initializer's LiveData
 * and custom view, and sets cancelability. The close button runs the primary action and the
 * underlined subtitle view runs the secondary action, each after dismissing. The constructor flag
 * picks one of two themes and decides whether fixed minimum sizes are applied. The initializer
 * lives only inside onCreateView; the click listeners capture it.
 */
package app.designsystem.modal

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientAccess
import com.pelmeza.client.utils.ClientProvider
import app.databinding.ModalBaseBinding
import app.resources.Dimens
import app.resources.StyleIds
import kotlin.math.min

/**
 * useLargeScreenStyle selects the theme in onCreate and the fixed minimum height and width in
 * onCreateView.
 */
abstract class BaseModalDialog(
    private val useLargeScreenStyle: Boolean = true,
) : DialogFragment(), ClientProvider {
    override val client: PelmezaClient get() = ClientAccess.getClient(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useLargeScreenStyle) {
            setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.PelmezaDesignSystem_Theme_ModalWhenLarge)
        } else {
            setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.PelmezaDesignSystem_Theme_Modal)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // A local initializer, rebuilt on each view creation and captured by the click lambdas, so
        // no field is needed.
        val initializer = ModalInitializer(requireContext())
        setupContent(initializer, inflater, container, savedInstanceState)

        val binding: ModalBaseBinding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.rds_internal_modal,
            container,
            false,
        )
        // The close button acts as the primary control: it dismisses the dialog and then runs
        // primaryAction.
        binding.closeButton.setOnClickListener { onPrimaryClick(this, initializer, it) }
        if (useLargeScreenStyle) {
            // Only with the large-screen style does the root get minimum sizes from dimension
            // resources.
            binding.rootLayout.setMinHeight(resources.getDimension(Dimens.pelmeza_design_system_modal_min_height).toInt())
            binding.rootLayout.setMinWidth(resources.getDimension(Dimens.pelmeza_design_system_modal_default_min_width).toInt())
        }
        binding.setLoading(initializer.loading)
        binding.setIcon(initializer.description)
        binding.setMessage(initializer.subtitle)
        // When no title is set, primaryButtonText is shown in its place.
        binding.setTitle(initializer.title ?: initializer.primaryButtonText)
        binding.setSubtitle(initializer.secondaryButtonText)
        // The assignment replaces any existing paint flags with underline alone.
        binding.subtitleView.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.subtitleView.setOnClickListener { onSecondaryClick(this, initializer, it) }
        initializer.customView?.let { binding.contentContainer.addView(it) }
        // This caps the width at the screen width; see computeMinWidth.
        binding.rootLayout.setMinWidth(computeMinWidth(initializer))
        binding.lifecycleOwner = this
        // Cancelable unless the subclass called setCancelable(false).
        isCancelable = initializer.cancelable
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        // Uses the style id chosen in onCreate, read back through theme, as the window animation
        // style; nothing happens when there is no dialog or window.
        window.setWindowAnimations(theme)
    }

    protected abstract fun setupContent(
        initializer: ModalInitializer,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    )

    /**
     * Example: screen width 720px and a 960px dimension give 720.
     */
    private fun computeMinWidth(initializer: ModalInitializer): Int {
        return min(
            client.screenWidth,
            resources.getDimensionPixelSize(
                initializer.minWidthRes
                    ?: Dimens.pelmeza_design_system_modal_default_min_width,
            ),
        )
    }

    companion object {
        /**
         * Takes the dialog explicitly because companion functions have no instance; dismissal
         * comes before the action.
         */
        private fun onPrimaryClick(dialog: BaseModalDialog, initializer: ModalInitializer, view: View) {
            dialog.dismissAllowingStateLoss()
            initializer.primaryAction?.let { it() }
        }

        private fun onSecondaryClick(dialog: BaseModalDialog, initializer: ModalInitializer, view: View) {
            dialog.dismissAllowingStateLoss()
            initializer.secondaryAction?.let { it() }
        }
    }

    /**
     * Collects what a subclass supplies. All setters except primaryButtonText's are private, so
     * values change through the methods below.
     */
    class ModalInitializer(private val context: Context) {
        var title: LiveData<*>? = null
            private set
        var description: LiveData<*>? = null
            private set
        var subtitle: LiveData<*>? = null
            private set
        var primaryButtonText: LiveData<*>? = null
        var secondaryButtonText: LiveData<*>? = null
            private set
        var cancelable = true
            private set
        var customView: View? = null
            private set
        var primaryAction: (() -> Unit)? = null
            private set
        var secondaryAction: (() -> Unit)? = null
            private set
        var minWidthRes: Int? = null
            private set
        var loading: LiveData<*>? = null
            private set

        /**
         * The string is resolved from the resource at once, so later locale or configuration
         * changes do not update it.
         */
        private fun createLiveData(@StringRes resId: Int): LiveData<*> = MutableLiveData<String>().also {
            it.value = context.getString(resId)
        }

        fun setSubtitleRes(@StringRes subtitleRes: Int) {
            subtitle = createLiveData(subtitleRes)
        }

        fun setLoading(loading: LiveData<*>) {
            this.loading = loading
        }

        fun setTitle(title: LiveData<*>) {
            this.title = title
        }

        fun setDescription(description: LiveData<*>) {
            this.description = description
        }

        fun setSubtitle(subtitle: LiveData<*>) {
            this.subtitle = subtitle
        }

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setCustomView(customView: View) {
            this.customView = customView
        }

        /**
         * Passing null clears the action, so the close button then only dismisses.
         */
        fun setPrimaryAction(primaryAction: (() -> Unit)?) {
            this.primaryAction = primaryAction
        }

        fun setMinWidthRes(@DimenRes minWidthRes: Int) {
            this.minWidthRes = minWidthRes
        }

        /**
         * description holds a drawable id as Int LiveData, unlike the string-valued text fields.
         */
        fun setDescriptionValue(@DrawableRes value: Int) {
            description = MutableLiveData<Int>().also {
                it.value = value
            }
        }


        fun setPrimaryButtonTextRes(@StringRes primaryButtonTextRes: Int) {
            primaryButtonText = createLiveData(primaryButtonTextRes)
        }

        /**
         * The button text and its click action are set together.
         */
        fun setSecondaryAction(@StringRes secondaryActionString: Int, clickAction: () -> Unit) {
            secondaryButtonText = createLiveData(secondaryActionString)
            secondaryAction = clickAction
        }
    }
}
