/*
 * Turns pick-favourites error types into NotificationData and publishes the result through
 * LiveData for the layout bound to it. showErrorMessage maps each type to title and description
 * strings and a severity, and clearErrorMessage resets the value to null.
 */
package com.pelmeza.client.fragments.profile.pickfavourites

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.designsystem.modal.NotificationData
import app.resources.StringIds
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType

class ProfilePickFavouritesViewModel(application: Application) : AndroidViewModel(application) {

  /**
   * Kept private and mutable; only the read-only errorMessages is exposed, so only this class can
   * set the value.
   */
  private val errorMessage = MutableLiveData<NotificationData?>()
  val errorMessages: LiveData<NotificationData?> = errorMessage

  fun clearErrorMessage() {
    // A null value means no notification is pending.
    errorMessage.value = null
  }

  /**
   * Each call replaces the current value, so only the latest message is held.
   */
  fun showErrorMessage(errorMessageType: PickFavouritesErrorMessageType) {
    val errorMessageData =
        when (errorMessageType) {
          PickFavouritesErrorMessageType.TOO_FEW ->
              NotificationData(
                  titleRes = StringIds.str_favour_too_few_magazines_notification_title,
                  descriptionRes = StringIds.str_favour_too_few_magazines_notification_description,
                  notificationType = PelmezaDesignSystemNotificationType.ERROR,
              )
          // Too many picks give a WARNING, while too few picks and general errors give an ERROR.
          PickFavouritesErrorMessageType.TOO_MANY ->
              NotificationData(
                  titleRes = StringIds.str_favour_too_many_magazines_notification_title,
                  descriptionRes = StringIds.str_favour_too_many_magazines_notification_description,
                  notificationType = PelmezaDesignSystemNotificationType.WARNING,
              )
          // Uses its own newspapers title with the magazines description string.
          PickFavouritesErrorMessageType.TOO_MANY_NEWSPAPERS ->
              NotificationData(
                  titleRes = StringIds.str_favour_too_many_newspapers_notification_title,
                  descriptionRes = StringIds.str_favour_too_many_magazines_notification_description,
                  notificationType = PelmezaDesignSystemNotificationType.WARNING,
              )
          PickFavouritesErrorMessageType.GENERAL_ERROR ->
              NotificationData(
                  titleRes = StringIds.generalErrorHeader,
                  descriptionRes = StringIds.generalErrorText,
                  notificationType = PelmezaDesignSystemNotificationType.ERROR,
              )
        }
    errorMessage.value = errorMessageData
  }

  enum class PickFavouritesErrorMessageType {
    TOO_FEW,
    TOO_MANY,
    GENERAL_ERROR,
    TOO_MANY_NEWSPAPERS,
  }
}
