/*
 * A settings row that shows a title, a summary and a switch, and keeps the switch's state in a
 * SharedPreferences file. The XML attributes are read once in init; setupViews then loads the
 * stored value, attaches the change listener and makes the whole row toggle the switch. Every
 * change, whether from a row tap or the switch itself, goes through onSwitchChanged, which writes
 * the new state under preferenceId and then tells the ToggleListener set by setListener.
 * setCheckedSilently changes the switch without either of those effects.
 */
package com.pelmeza.client.settings

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.databinding.PreferenceSwitchBinding
import app.resources.AttrIds
import com.pelmeza.client.LayoutIds

class SettingsSwitch @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle) {
	interface ToggleListener {
		fun onChanged(checked: Boolean)
	}

	private val binding = DataBindingUtil.inflate<PreferenceSwitchBinding>(
			LayoutInflater.from(context),
			LayoutIds.settings_switch,
			null,
			true
	)

	private var preferenceId: String? = null
	private var preferenceName: String? = null
	private var settingsTitle: String? = null
	private var settingsSummary: String? = null

	/**
	 * Starts as the XML checked attribute and serves only as the default when no value is stored.
	 */
	private var checked = false
	private var listener: ToggleListener? = null

	/**
	 * Kept so setCheckedSilently can re-attach it; it stays null in edit mode.
	 */
	private var checkedListener: CompoundButton.OnCheckedChangeListener? = null

	init {
		val array = context.theme.obtainStyledAttributes(attrs, AttrIds.Settings, 0, 0)
		try {
			preferenceId = array.getString(AttrIds.Settings_preferenceId)
			preferenceName = array.getString(AttrIds.Settings_preferenceName)
			settingsTitle = array.getString(AttrIds.Settings_settings_title)
			settingsSummary = array.getString(AttrIds.Settings_settings_summary)
			checked = array.getBoolean(AttrIds.Settings_checked, false)
		} finally {
			array.recycle()
		}

		setupViews(context)
	}

	private fun setupViews(context: Context) {
		addView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
		binding.title.text = settingsTitle
		binding.summary.text = settingsSummary

		// The layout preview skips preference access and listener setup, so it shows only the
		// title and summary.
		if (!isInEditMode) {
			val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

			val id = preferenceId
			if (id != null) {
				// A stored value wins over the XML default: checked=true in XML with nothing
				// stored gives true, while a stored false gives false.
				checked = preferences.getBoolean(id, checked)
				binding.preferenceSwitch.isChecked = checked
			}
			checkedListener = CompoundButton.OnCheckedChangeListener { compoundButton, fromUser ->
				onSwitchChanged(this, preferences, compoundButton, fromUser)
			}
			binding.preferenceSwitch.setOnCheckedChangeListener(checkedListener)
		}
		binding.root.setOnClickListener { onRowClicked(this, it) }
	}

	fun isChecked(): Boolean {
		return binding.preferenceSwitch.isChecked
	}

	/**
	 * Detaching the listener first means this change causes neither a preference write nor a
	 * ToggleListener call.
	 */
	fun setCheckedSilently(checked: Boolean) {
		binding.preferenceSwitch.setOnCheckedChangeListener(null)
		binding.preferenceSwitch.isChecked = checked
		binding.preferenceSwitch.setOnCheckedChangeListener(checkedListener)
	}

	fun setListener(listener: ToggleListener) {
		this.listener = listener
	}

	/**
	 * The second lambda argument, named fromUser, is the switch's new checked state, and that is
	 * the value that gets stored.
	 */
	private fun onSwitchChanged(ss: SettingsSwitch, preferences: SharedPreferences, compoundButton: CompoundButton?, fromUser: Boolean) {
		ss.preferenceId?.let {
			// An empty id skips the write, but the listener is still told about the change.
			if (it.isNotEmpty()) {
				val editor = preferences.edit()
				editor.putBoolean(it, fromUser)
				editor.apply()
			}
		}

		ss.listener?.onChanged(ss.binding.preferenceSwitch.isChecked)
	}

	private fun onRowClicked(ss: SettingsSwitch, view: View) {
		// Toggling fires the checked listener, so a row tap persists and notifies just like a
		// direct tap on the switch.
		ss.binding.preferenceSwitch.toggle()
	}
}
