/*
 * Holds four push notification opt-ins, all off by default, and is Parcelable so it can travel in
 * Bundles.
 */
package com.pelmeza.client.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushSettings(
    val pushAppTips: Boolean = false,
    val pushNews: Boolean = false,
    val pushRecommendations: Boolean = false,
    val pushNewFavorites: Boolean = false
               ) : Parcelable
