/*
 * Fetches the account's subscriptions from the API, compares them with those the client holds, and
 * stores the fetched list on the client only when something differs. It then sends events through
 * the relay: always a navigation reset that says whether any subscription was added, removed or
 * changed its active state, and optionally a trial prompt, a suspension notice and a
 * dialog-or-error event. refreshSubscriptions is the entry point that asks for the dialog step.
 * The fetch stops without emitting anything when there is no token, no account or no subscription
 * list.
 */
package com.pelmeza.client.accountinfo

import api.MainApiService
import events.ErrorEvent2
import events.IapDialogTracker
import events.NavigationResetEvent
import events.SuspendedSubscriptionEvent
import events.TrialPromptEvent
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.reader.ReaderErrorReport
import com.pelmeza.client.parseddata.Subscription
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository

class AccountInfoHelper(
    private val eventRelay: EventRelay,
    private val client: PelmezaClient,
    private val apiV1: MainApiService,
    private val authenticationTokenRepository: AuthenticationTokenRepository
) {
    suspend fun refreshSubscriptions(iapAttempts: Int, readerError: ReaderErrorReport?) {
        fetchAndUpdateSubscriptions(
            checkTrial = false,
            iapAttempts = iapAttempts,
            readerError = readerError,
            showIapDialog = true
        )
    }

    suspend fun fetchAndUpdateSubscriptions(
        accessToken: String? = null,
        checkTrial: Boolean = false,
        iapAttempts: Int = -1,
        readerError: ReaderErrorReport? = null,
        showIapDialog: Boolean = false
    ) {
        // A passed token takes precedence over the stored one; with neither, the method returns
        // before any network call.
        val token = accessToken ?: authenticationTokenRepository.getToken() ?: return
        val account = client.account ?: return
        val subscriptionContainer = apiV1.getSubscriptions(token)
        val subscriptions = subscriptionContainer?.subscriptions ?: return

        var foundAnyChange = false
        var foundSuspendedSubscriptionNotByGoogle = false
        var foundActiveChange = false
        // A count mismatch counts as an active change even if every fetched type matches a stored
        // one, e.g. two stored and one fetched.
        if (subscriptions.size != account.getSubscriptions().size) {
            foundAnyChange = true
            foundActiveChange = true
        }
        for (subscription in subscriptions) {
            subscription.initTimeStamps()
            // Matching is by type only; a type with no stored entry counts as an active change.
            val oldSub = account.getSubscriptionByType(subscription.type)
            if (oldSub == null) {
                foundAnyChange = true
                foundActiveChange = true
            } else if (oldSub.isActive != subscription.isActive) {
                foundAnyChange = true
                foundActiveChange = true
            } else if (subscription != oldSub) {
                foundAnyChange = true
            }
            // A null suspended_by never sets the flag; any other value except the in-app billing
            // source does.
            if (subscription.suspended_by != null && subscription.suspended_by != "GoogleInApp") {
                foundSuspendedSubscriptionNotByGoogle = true
            }
        }
        // The trial check below reads client state, so it sees the list stored here.
        if (foundAnyChange) {
            client.setSubscriptions(subscriptions)
        }

        // Tells listeners whether a subscription was added, removed or changed its active state
        eventRelay.emit(
            NavigationResetEvent().apply {
                subscriptionsChanged = foundActiveChange
            }
        )

        if (checkTrial) {
            if (!client.hasActiveSubscription() && client.hasTrialSubscription()) {
                eventRelay.emit(TrialPromptEvent())
            }
        }
        if (foundSuspendedSubscriptionNotByGoogle) {
            eventRelay.emit(SuspendedSubscriptionEvent())
        }
        if (showIapDialog) {
            showIAPDialogIfNeeded(iapAttempts, readerError)
        }
    }

    /**
     * With an active premium subscription, only the reader error is sent; otherwise the dialog
     * event also carries the attempt count, -1 when the caller gave none.
     */
    private suspend fun showIAPDialogIfNeeded(iapAttempts: Int, readerError: ReaderErrorReport?) {
        val subscription = findActivePremiumSubscription()
        if (subscription != null) {
            eventRelay.emit(ErrorEvent2(readerError))
        } else {
            eventRelay.emit(IapDialogTracker(iapAttempts, readerError))
        }
    }

    /**
     * Returns the first subscription in account order that is active, premium and has a positive
     * end timestamp, or null when there is no account or no match.
     */
    fun findActivePremiumSubscription(): Subscription? {
        val account = client.account
        if (account == null) {
            return null
        }
        for (subscription in account.getSubscriptions()) {
            if (subscription.isActive && subscription.endTimpestamp > 0 && subscription.isPremium) {
                return subscription
            }
        }
        return null
    }

}
