package com.pelmeza.client.utils

import androidx.fragment.app.Fragment
import com.pelmeza.client.AppUtils

@Suppress("UNCHECKED_CAST")
inline fun <R> Fragment.getAttachedActivity(): R? {

	if (AppUtils.isFragmentDestroyed(this)) {
		return null
	}

	val activity = activity ?: return null

	// Unchecked cast; a wrong R fails where the caller uses it.
	return activity as R?
}

// Runs the block on the UI thread; without an activity, the message is reported instead.
fun Fragment.runOnUiThreadIfAttached(msg: String?, block: () -> Unit) {
	val activity = activity
	if (activity != null)
		// Rechecked inside the posted block, since the activity may be gone by the time it runs.
		activity.runOnUiThread { invokeIfNotDestroyed(block) }
	else if (msg != null) MonitoringException(msg).report()
}

private fun Fragment.invokeIfNotDestroyed(function: () -> Unit) {

	if (AppUtils.isActivityGone(activity)) {
		return
	}

	function()
}
