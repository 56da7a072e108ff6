/*
 * Loads the signed-in account's subscriptions and turns the active premium subscription into
 * LiveData values for an account screen. ensureAccountLoaded starts one fetch through
 * AccountInfoHelper on a main-thread coroutine scope. updatePaymentInfo then derives every value
 * from pelmezaClient.account and the helper's active subscription. updatePaymentInfo can also be
 * called on its own to refresh the values from data already held. Failures during the fetch become
 * a string id in errorMessage through the scope's exception handler.
 */
package com.pelmeza.client.accountinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelmeza.client.AppLogger
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.SubscriptionPaymentType
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.resources.StringIds
import retrofit2.HttpException
import java.io.IOException

class AccountInfoViewModel(
    private val eventRelay: EventRelay,
    private val pelmezaClient: PelmezaClient,
    apiV1: ApiV1,
    authenticationTokenRepository: AuthenticationTokenRepository,
): ViewModel() {

    /**
     * Does the network fetch and answers the active-subscription lookup. It is built from the same
     * relay and client given to this class, plus the api taken from apiV1.
     */
    private val accountInfoHelper = AccountInfoHelper(eventRelay, pelmezaClient, apiV1.api, authenticationTokenRepository)

    private val emailLiveData = MutableLiveData<String?>()
    private val paymentLabelId = MutableLiveData(StringIds.empty)
    private val hasPaymentText = MutableLiveData(false)
    private val hasNoSubscription = MutableLiveData(false)
    private val showManageButton = MutableLiveData(false)
    private val manageButtonTextId = MutableLiveData(StringIds.empty)
    private val paymentType = MutableLiveData<SubscriptionPaymentType?>()
    // Whether the default profile is active; seeded in `init`.
    private val isLoggedIn = MutableLiveData(false)
    /**
     * Holds a string id for the latest failure. Only the scope's exception handler sets it, and it
     * stays null until a fetch fails.
     */
    private val errorMessage = MutableLiveData<Int?>(null)


    fun getEmail(): MutableLiveData<String?> {
        return emailLiveData
    }

    fun getErrorMessageLiveData(): MutableLiveData<Int?> {
        return errorMessage
    }

    fun getManageButtonText(): MutableLiveData<Int> {
        return manageButtonTextId
    }

    fun getPaymentType(): MutableLiveData<SubscriptionPaymentType?> {
        return paymentType
    }

    fun getPaymentLabel(): MutableLiveData<Int> {
        return paymentLabelId
    }

    fun getNoSubscription(): MutableLiveData<Boolean> {
        return hasNoSubscription
    }

    fun getIsLoggedIn(): MutableLiveData<Boolean> = isLoggedIn

    fun getShowManageButton(): MutableLiveData<Boolean> {
        return showManageButton
    }

    fun getHasPaymentText(): MutableLiveData<Boolean> {
        return hasPaymentText
    }

    init {
        // Set once at construction; nothing in this class updates it later.
        isLoggedIn.value = pelmezaClient.isDefaultProfileActive()
    }

    fun ensureAccountLoaded() {
        // Reading the lazy property runs launchGetAccountInfoData at most once per ViewModel.
        // Later calls do nothing, so a failed load is not retried from here.
        accountInfoLoader
    }

    // Starts loading the account info once, on first access.
    private val accountInfoLoader: Unit by lazy {
        // This runs only on first access, which comes after construction, so the scope declared
        // below is already initialized when it is used.
        launchGetAccountInfoData()
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope. Dispatchers.Main lets
     * both the handler and updatePaymentInfo set LiveData values directly. Example: a dropped
     * connection (IOException) shows the connectivity message and reports nothing, while an HTTP
     * error shows the generic text and is reported as a warning.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e ->
            when (e) {
                is IOException -> errorMessage.value = StringIds.failedOperationConnectivityMessage
                is HttpException -> {
                    errorMessage.value = StringIds.generalErrorText
                    ErrorReporter.reportWarning(MonitoringException(e))
                }
                else -> {
                    errorMessage.value = StringIds.generalErrorText
                    ErrorReporter.reportError(MonitoringException(e))
                }
            }
        }
    )

    private fun launchGetAccountInfoData() {
        scope.launch {
            // If this throws, updatePaymentInfo is skipped and the exception goes to the scope's
            // handler.
            accountInfoHelper.fetchAndUpdateSubscriptions()
            updatePaymentInfo()
        }
    }

    fun updatePaymentInfo() {
        // With no account nothing is changed, so every LiveData keeps its previous value.
        pelmezaClient.account?.let { account ->
            emailLiveData.value = account.email

            val subscription = accountInfoHelper.findActivePremiumSubscription()
            val paymentOrigin = subscription?.payment_origin

            var paymentType: SubscriptionPaymentType? = null
            var labelId: Int? = null
            // A subscription without payment_origin still counts as a subscription, so
            // hasNoSubscription becomes false. It gets no label and a null payment type.
            if (subscription != null && paymentOrigin != null) {
                paymentType = subscription.parseSubscriptionPaymentType()
                when (paymentType) {
                    SubscriptionPaymentType.WEB -> labelId = StringIds.str_account_information_purchase_web
                    SubscriptionPaymentType.IOS_IN_APP -> labelId = StringIds.str_account_information_purchase_apple
                    SubscriptionPaymentType.AMAZON_IN_APP -> labelId = StringIds.str_account_information_purchase_amazon
                    SubscriptionPaymentType.GOOGLE_IN_APP -> labelId = StringIds.str_account_information_purchase_google
                    SubscriptionPaymentType.PREPAID -> labelId = StringIds.str_account_information_purchase_prepaid
                    SubscriptionPaymentType.FREE -> labelId = StringIds.str_account_information_purchase_free
                    SubscriptionPaymentType.INVOICE -> labelId = StringIds.str_account_information_purchase_invoice
                    SubscriptionPaymentType.PARTNER -> labelId = StringIds.str_account_information_purchase_partner
                    else -> AppLogger.error(TAG, "Subscription exists but SubscriptionPaymentType couldn't be parsed $paymentOrigin")
                }
                // When no type matched, the label keeps its old value; hasPaymentText below tells
                // the view whether to show it.
                if (labelId != null) {
                    paymentLabelId.value = labelId
                }
            }

            val isNoSubscription = subscription == null
            hasNoSubscription.value = isNoSubscription
            hasPaymentText.value = labelId != null
            this.paymentType.value = paymentType

            // Only web and Google Play purchases get a manage button. Example: GOOGLE_IN_APP shows
            // the button with the Google Play text, WEB shows it with the web text, and PREPAID
            // gets a label but no button.
            val showButton = paymentType == SubscriptionPaymentType.WEB || paymentType == SubscriptionPaymentType.GOOGLE_IN_APP
            showManageButton.value = showButton

            // The button text is only updated when the button is shown.
            if (showButton) {
                val buttonTextResId = if (paymentType == SubscriptionPaymentType.GOOGLE_IN_APP) {
                    StringIds.str_account_information_manage_subscription_info_google_play_button_text
                } else {
                    StringIds.str_account_information_manage_subscription_info_web_purchase_button_text
                }
                manageButtonTextId.value = buttonTextResId
            }
        }
    }

    companion object {
        private const val TAG = "SettingsAccountFragment"
    }
}
