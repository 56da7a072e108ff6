/*
 * Holds an account's email, its type code and its subscriptions in insertion order. Several
 * answers rely on that order: lookups that use findLast favour the subscription added most
 * recently, whereas getSubscriptionByType returns the earliest match. Subscriptions can be filled
 * from storage one at a time, after login in bulk, or replaced wholesale.
 */
package com.pelmeza.client.data

import android.annotation.SuppressLint
import com.pelmeza.client.parseddata.Select
import com.pelmeza.client.parseddata.Subscription
import com.pelmeza.client.utils.ErrorReporter
import java.util.Objects

@SuppressLint("LogNotTimber")
class Account {
    var email: String? = null
    /**
     * The default 0 matches neither STANDARD nor PUBLIC, so both flags are false until the type is
     * set.
     */
    var accountType: Int = 0
    private val subscriptions: MutableList<Subscription> = ArrayList()

    val maxAllowedProfiles: Int
        get() {
            // Uses the last active subscription; with none active, the limit falls back to 5.
            return subscriptions.findLast { it.isActive }?.max_allowed_profiles ?: 5
        }

    /** The selection part of the latest active subscription that has one. */
    fun getSelect(): Select? = subscriptions.findLast { it.isActive && it.select != null }?.select

    fun hasPelmezaSelect(): Boolean = getSelect() != null

    /**
     * Returns the first subscription in list order whose isType matches, or null when none does.
     */
    fun getSubscriptionByType(type: Int): Subscription? {
        for (s in subscriptions) {
            if (s.isType(type)) {
                return s
            }
        }
        return null
    }

    fun getSubscriptions(): List<Subscription> {
        ErrorReporter.noOpSecond()
        // This is the internal mutable list itself, not a copy, so changes made through a cast
        // show up here.
        return subscriptions
    }

    fun setSubscriptions(subscriptions: List<Subscription>) {
        ErrorReporter.noOpSecond()
        // Clearing first makes this a replacement; passing an empty list leaves no subscriptions.
        this.subscriptions.clear()
        for (subscription in subscriptions) {
            Objects.toString(subscription)
            this.subscriptions.add(subscription)
        }
    }

    fun addSubscriptionToNewlyCreatedInstanceFromDb(subscription: Subscription) {
        Objects.toString(subscription)
        subscriptions.add(subscription)
    }

    /**
     * Appends without clearing, so calling this twice duplicates the entries.
     */
    fun addSubscriptionsToNewlyCreatedInstanceAfterLogin(subs: List<Subscription>) {
        ErrorReporter.noOpSecond()
        for (newSub in subs) {
            // grace and end are copied from graceTime and subscriptionEnd before each subscription
            // is stored.
            newSub.grace = newSub.graceTime
            newSub.end = newSub.subscriptionEnd
            newSub.toString()
            subscriptions.add(newSub)
        }
    }

    val isStandard: Boolean
        get() = accountType == STANDARD

    val isPublic: Boolean
        get() = accountType == PUBLIC

    companion object {
        private const val STANDARD = 1
        private const val PUBLIC = 2

        private const val TAG = "Account"
    }
}
