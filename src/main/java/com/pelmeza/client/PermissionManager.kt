package com.pelmeza.client

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException

object PermissionManager {

	@JvmStatic
	fun requestNotificationPermissionIfNecessary(activity: Activity) {
		// POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
		// nothing happens.
		if (Build.VERSION.SDK_INT >= 33) {

			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
					== PackageManager.PERMISSION_DENIED
			) {
				val currentTimeMillis = System.currentTimeMillis()
				val lastPromptTime: Long = NotificationPromptStore.getLastPromptTime()

				// Show rationale dialog only after a certain amount of time has elapsed
				// since last showing it
				val promptAfterIntervalMs = if (!NotificationPromptStore.hasPreviousDenial()) {
					// Prompt again after 4 days
					345_600_000L
				} else {
					// Prompt again after 60 days
					5_184_000_000L
				}

				when (lastPromptTime) {
					// Zero means no time is stored. The first denied check only records the time,
					// so the earliest dialog comes one interval later.
					0L -> {
						// No prompt time recorded yet, so only record the current time
						NotificationPromptStore.setLastPromptTime(System.currentTimeMillis())
					}
					else -> {
						if (lastPromptTime + promptAfterIntervalMs <= currentTimeMillis) {
							// Permission is denied (maybe again),
							// and enough time has elapsed to prompt again
							NotificationPromptStore.setLastPromptTime(System.currentTimeMillis())

							showRationaleDialog(activity,
								{
									NotificationPromptStore.clearPromptState()

									try {
										// The result arrives in the activity's
										// onRequestPermissionsResult with request code 2. A
										// failure is reported instead of crashing.
										ActivityCompat.requestPermissions(
											activity,
											arrayOf(Manifest.permission.POST_NOTIFICATIONS),
											2
										)
									} catch (e: Exception) {
										ErrorReporter.report(MonitoringException(e.message))
									}
								},
								{
									NotificationPromptStore.clearPromptState()
								}
							)

						}
					}
				}
			}
		}
	}

	private fun showRationaleDialog(context: Context, onPositive: () -> Unit, onNegative: () -> Unit) {
		with(AlertDialogBuilder(context)){
			inflateLayout()
			setTitleText(R.string.notifications_permission_alert_title)
			setMessageText(R.string.notifications_permission_alert_message)
			// With cancel disabled, the dialog can only close through a button, so one of the two
			// callbacks always runs.
			setCancelable(false)
			setPositiveButton(R.string.str_ok) {
				onPositive()
				dismiss()
			}
			setNegativeButton(R.string.notifications_permission_alert_button_later) {
				onNegative()
				dismiss()
			}
			show()
		}
	}

}
