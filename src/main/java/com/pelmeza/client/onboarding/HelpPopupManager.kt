package com.pelmeza.client.onboarding

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import app.resources.StringIds

/**
 * Shows the one-time onboarding help popups of the tab screens: each location's tip is shown once,
 * and remembered as shown in the app's preferences.
 */
class HelpPopupManager private constructor() {

    /** Screen spots that have a help tip, with the tip's text. */
    enum class EHelpLocation(val textRes: Int) {
        DiscoverGrid(StringIds.help_text_favourite),
        PublicationsGrid(StringIds.help_text_download),
    }

    private val shownInSession = HashSet<EHelpLocation>()
    private var pendingGridHelp: EHelpLocation? = null
    private var shownStore: android.content.SharedPreferences? = null

    /** Whether the tip of [location] has not been shown yet. */
    fun shouldShow(location: EHelpLocation): Boolean {
        if (location in shownInSession) return false
        return shownStore?.getBoolean(location.name, false) != true
    }

    /** Shows the tip of [location] over [activity] (anchored to [view]'s window) and marks it shown. */
    fun show(activity: Activity?, view: View?, location: EHelpLocation) {
        if (activity == null || activity.isFinishing || view?.windowToken == null) {
            if (location == EHelpLocation.PublicationsGrid) pendingGridHelp = location
            return
        }
        val store = activity.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        shownStore = store
        if (store.getBoolean(location.name, false)) {
            shownInSession += location
            return
        }
        shownInSession += location
        store.edit().putBoolean(location.name, true).apply()
        AlertDialog.Builder(activity)
            .setMessage(location.textRes)
            .setPositiveButton(StringIds.help_text_got_it) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** Whether a grid tip could not be shown yet (its grid was not on screen) and waits for the grid. */
    fun hasPendingGridHelp(): Boolean = pendingGridHelp != null

    /** Shows the waiting grid tip over the first visible item of the grid laid out by [layoutManager]. */
    fun showGridHelp(activity: Activity?, layoutManager: GridLayoutManager?) {
        val location = pendingGridHelp ?: return
        val item = layoutManager?.findViewByPosition(layoutManager.findFirstVisibleItemPosition()) ?: return
        pendingGridHelp = null
        show(activity, item, location)
    }

    companion object {
        private const val PREFS_NAME = "help_popups"
        private val sharedInstance by lazy { HelpPopupManager() }

        @JvmStatic
        fun getInstance(): HelpPopupManager = sharedInstance
    }
}
