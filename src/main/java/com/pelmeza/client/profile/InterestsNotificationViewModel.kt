/*
 * Holds at most one notification for the interests screen and exposes it read-only as LiveData.
 * The show method publishes an error-style notification built from string resources, and the clear
 * method sets it back to null, which observers treat as nothing to show.
 */
package com.pelmeza.client.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.R
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import app.designsystem.modal.NotificationData

class InterestsNotificationViewModel(application: Application) :
    AndroidViewModel(application) {

    private val _notificationData = MutableLiveData<NotificationData?>()

    val notifications: LiveData<NotificationData?>
        get() = _notificationData

    fun showInterestsNotification() {
        // Setting value directly must happen on the main thread; calls from other threads would
        // need postValue.
        _notificationData.value = NotificationData(
            titleRes = R.string.str_select_interests_notification_title,
            descriptionRes = R.string.str_select_interests_notification_description,
            notificationType = PelmezaDesignSystemNotificationType.ERROR
        )
    }

    fun clearNotification() {
        _notificationData.value = null
    }
}
