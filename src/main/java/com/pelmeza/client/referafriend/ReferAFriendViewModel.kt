/*
 * Loads the referral link for the dialog and exposes it as LiveData for data binding, together
 * with loading, button, message-text and error-notification state. The first init() call runs
 * refreshLink through a lazy. That shows loading, clears the link and launches a main-thread
 * coroutine that fetches the link with the auth token. Success sets the link and the offer text.
 * Any failure falls back to the homepage link and is rethrown to CoroutineErrorHandler, which
 * posts a NotificationData to message.
 */
package com.pelmeza.client.referafriend

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import com.pelmeza.client.utils.ClientAccess
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import app.designsystem.modal.NotificationData
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resources.StringIds
import retrofit2.HttpException

internal class ReferAFriendViewModel(application: Application) : AndroidViewModel(application), ClientProvider {

    /**
     * True only after a successful fetch; false while loading and after the fallback.
     */
    private val linkReadyState = MutableLiveData<Boolean>()
    val linkReady: LiveData<Boolean> = linkReadyState

    /**
     * Mutable and public so the dialog can read its value directly. Once set, it always carries
     * the source=android query parameter.
     */
    val linkUrl = MutableLiveData<String?>()

    private val showProgress = MutableLiveData<Boolean>()
    val progressVisible: LiveData<Boolean> = showProgress

    private val buttonEnabledState = MutableLiveData<Boolean>()
    val buttonEnabled: LiveData<Boolean> = buttonEnabledState

    val titleRes: Int = StringIds.str_refer_a_friend

    /**
     * Starts as the loading text and is replaced with the offer-specific text when the fetch
     * succeeds.
     */
    private val loadingTextState = MutableLiveData(StringIds.str_loading)
    val loadingText: LiveData<Int> = loadingTextState

    private val freeMonthState = MutableLiveData(false)
    val freeMonth: LiveData<Boolean> = freeMonthState


    private val messageState = MutableLiveData<NotificationData?>()
    val message: LiveData<NotificationData?> = messageState

    /**
     * IOException posts a connectivity notification without reporting it. HttpException is
     * reported with reportThrowable, and any other exception with reportError; both then show the
     * general error notification.
     */
    private class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key, val model: ReferAFriendViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when (exception) {
                is IOException                                              -> model.messageState.value = NotificationData(
                    titleRes = StringIds.str_cant_download_new_content_without_internet_header,
                    descriptionRes = StringIds.failedOperationConnectivityMessage,
                    notificationType = PelmezaDesignSystemNotificationType.ERROR,
                )

                is HttpException                                            -> {
                    ErrorReporter.reportThrowable(MonitoringException(exception))
                    model.showErrorMessage()
                }

                else -> {
                    ErrorReporter.reportError(MonitoringException(exception))
                    model.showErrorMessage()
                }
            }
        }
    }

    /**
     * Job plus Dispatchers.Main runs the coroutines on the main thread, where setting LiveData
     * values directly is allowed. The handler receives exceptions that escape launched coroutines,
     * including the one rethrown in the catch below.
     */
    private val scope: CoroutineScope = CoroutineScope(Job().plus(Dispatchers.Main) + CoroutineErrorHandler(CoroutineExceptionHandler.Key, this))

    private fun showLoading() {
        buttonEnabledState.value = true
        showProgress.value = true
    }

    private fun showReady() {
        buttonEnabledState.value = true
        showProgress.value = false
    }

    private fun hideLoading() {
        buttonEnabledState.value = true
        showProgress.value = false
    }

    /**
     * The lazy makes refreshLink run at most once per view model instance, on the first init().
     */
    private val lazyInit: Lazy<Unit> = lazy {
        refreshLink()
    }

    private fun refreshLink() {
        showLoading()
        launchGetReferralLink()
    }

    private fun launchGetReferralLink() {
        // Cleared before the launch so observers do not show a stale link while the fetch runs.
        linkUrl.value = null
        linkReadyState.value = false
        scope.launch {
            try {
                val api = client.apiV1.api
                val access = PelmezaClient.getInstance().requireAuthToken()

                val link = api.getReferralLink(access)
                // is_allowed chooses the offer. If true, the server's link is used, the text
                // depends on the tag, and freeMonth becomes true. If false, the homepage link and
                // the no-free-month text are used.
                if (link.is_allowed) {
                    setLinkWithSource(link.link)
                    // Only this exact tag selects the voucher text; any other tag gets the
                    // free-month text.
                    loadingTextState.value = if (link.tag == "refer_a_friend_amazon_oct")
                        StringIds.str_refer_a_friend_dialog_message_free_month_and_amazon_voucher
                    else
                        StringIds.str_refer_a_friend_dialog_message_free_month
                    freeMonthState.value = true
                } else {
                    setLinkWithSource("https://www.periodica.example")
                    loadingTextState.value = StringIds.str_refer_a_friend_dialog_message_no_free_month
                    freeMonthState.value = false
                }

                linkReadyState.value = true
                hideLoading()
            } catch (e: Exception) {
                // Fall back to the homepage link; the scope's handler reports the error
                fallbackToHomepage()
                // The fallback has already set a shareable link before the rethrow, which hands
                // the exception to the scope's handler for reporting and the user notification.
                throw e
            }
        }
    }

    private fun setLinkWithSource(linkUrl: String) {
        // A link with no query gains "?source=android", and one with query c=1 becomes
        // "...?c=1&source=android". An existing source parameter is not replaced; a second one is
        // appended.
        val parse = Uri.parse(linkUrl)
            .buildUpon()
            .appendQueryParameter("source", "android")
            .toString()
        this.linkUrl.value = parse
    }

    private fun showErrorMessage() {
        messageState.value = NotificationData(
            titleRes = StringIds.generalErrorHeader,
            descriptionRes = StringIds.generalErrorText,
            notificationType = PelmezaDesignSystemNotificationType.ERROR,
        )
    }

    private fun fallbackToHomepage() {
        // linkReady stays false after the fallback, even though a link is set.
        linkReadyState.value = false
        setLinkWithSource("https://www.periodica.example")
        showReady()
    }

    override val client: PelmezaClient get() {
        return ClientAccess.getClient(this)
    }

    fun clearMessage() {
        // Null means no notification is pending; the next failure posts a new one.
        messageState.value = null
    }

    fun init() {
        // Reading the lazy's value triggers refreshLink on the first call only.
        lazyInit.value
    }

    companion object
}
