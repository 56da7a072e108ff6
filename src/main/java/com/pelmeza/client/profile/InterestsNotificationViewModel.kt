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
        _notificationData.value = NotificationData(
            title = R.string.str_select_interests_notification_title,
            body = R.string.str_select_interests_notification_description,
            type = PelmezaDesignSystemNotificationType.ERROR
        )
    }

    fun clearNotification() {
        _notificationData.value = null
    }
}
