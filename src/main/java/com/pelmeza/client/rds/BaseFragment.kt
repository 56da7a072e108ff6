package com.pelmeza.client.rds

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import app.resources.StringIds
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * A bottom sheet with a title, an action button and a loading indicator above the content the subclass sets up in
 * [onSetupContent].
 */
abstract class BaseFragment : BottomSheetDialogFragment(), GeneratedComponentManagerHolder {

    private val fragmentComponentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager(): FragmentComponentManager = fragmentComponentManager

    override fun generatedComponent(): Any = fragmentComponentManager.generatedComponent()

    /** The app's view-model factory: the sheets' view models take the app's services (LanguageFilterViewModel: ApiV2). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /** What a subclass sets up of the sheet around its content. */
    interface ContentInitializer {
        fun setTitle(@StringRes titleId: Int)
        fun setLoadingState(loading: LiveData<Boolean>)
        fun setActionState(enabled: LiveData<Boolean>)
        fun setContentView(view: View)
        fun setOnActionClick(onClick: () -> Unit)
        fun setOnDismiss(onDismiss: () -> Unit)
    }

    private var onDismissAction: (() -> Unit)? = null
    private var isActionTaken = false

    abstract fun onSetupContent(initializer: ContentInitializer, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val titleView = TextView(context)
        val actionButton = Button(context).apply {
            setText(StringIds.done)
            visibility = View.GONE
        }
        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(actionButton)
        }
        val progressBar = ProgressBar(context).apply { visibility = View.GONE }
        val contentFrame = FrameLayout(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
            addView(contentFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val initializer = object : ContentInitializer {
            override fun setTitle(titleId: Int) {
                titleView.setText(titleId)
            }

            override fun setLoadingState(loading: LiveData<Boolean>) {
                loading.observe(this@BaseFragment) { isLoading ->
                    progressBar.visibility = if (isLoading == true) View.VISIBLE else View.GONE
                }
            }

            override fun setActionState(enabled: LiveData<Boolean>) {
                enabled.observe(this@BaseFragment) { isEnabled -> actionButton.isEnabled = isEnabled == true }
            }

            override fun setContentView(view: View) {
                contentFrame.removeAllViews()
                contentFrame.addView(view)
            }

            override fun setOnActionClick(onClick: () -> Unit) {
                actionButton.visibility = View.VISIBLE
                actionButton.setOnClickListener {
                    isActionTaken = true
                    onClick()
                    dismissAllowingStateLoss()
                }
            }

            override fun setOnDismiss(onDismiss: () -> Unit) {
                onDismissAction = onDismiss
            }
        }
        onSetupContent(initializer, inflater, contentFrame, savedInstanceState)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The action has already handled what closing would
        if (!isActionTaken) onDismissAction?.invoke()
    }
}
