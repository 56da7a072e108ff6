package com.pelmeza.client.rds

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.resources.Drawables
import app.resources.StringIds

/**
 * A full screen message of the design system: icon, title, description and an action button, with a close button
 * unless the subclass turns it off in [setupContent].
 */
abstract class BaseScreenFragment : Fragment() {

    abstract fun setupContent(
        initializer: ContentInitializer.Builder,
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val builder = ContentInitializer.Builder()
        setupContent(builder, inflater, container, savedInstanceState)
        val content = builder.build()
        val context = inflater.context

        val closeButton = ImageView(context).apply {
            setImageResource(Drawables.pelmeza_design_system_icon_close_ink_main)
            contentDescription = getString(StringIds.str_close)
            visibility = if (content.showCloseButton) View.VISIBLE else View.GONE
            setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
        val icon = ImageView(context).apply {
            if (content.iconId != 0) setImageResource(content.iconId) else visibility = View.GONE
        }
        val title = TextView(context).apply {
            if (content.titleId != 0) setText(content.titleId)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val description = TextView(context).apply {
            if (content.descriptionId != 0) setText(content.descriptionId)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val actionButton = Button(context).apply {
            val onClick = content.onActionButtonClick
            if (onClick != null && content.actionButtonTextId != 0) {
                setText(content.actionButtonTextId)
                setOnClickListener { onClick() }
            } else {
                visibility = View.GONE
            }
        }

        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(closeButton, LinearLayout.LayoutParams(wrap, wrap).apply { gravity = Gravity.END })
            addView(icon, LinearLayout.LayoutParams(wrap, wrap))
            addView(title, LinearLayout.LayoutParams(match, wrap))
            addView(description, LinearLayout.LayoutParams(match, wrap))
            addView(actionButton, LinearLayout.LayoutParams(match, wrap))
        }
    }
}
