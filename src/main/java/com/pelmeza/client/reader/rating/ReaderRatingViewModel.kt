/*
 * Holds the rating sheet's state as LiveData: the current RatingViewState and the string resource
 * id of its matching title, starting at THUMBS and the default title. setRatingViewState changes
 * both together, and markAsRated writes a rated flag and the current time to the client's
 * preferences.
 */
package com.pelmeza.client.reader.rating

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.resources.StringIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientAccess
import com.pelmeza.client.utils.ClientProvider

class ReaderRatingViewModel : ViewModel(), ClientProvider {
    override val client: PelmezaClient get() = ClientAccess.getClient(this)

    enum class RatingViewState {
        THUMBS, POSITIVE, NEGATIVE
    }

    private val ratingViewState = MutableLiveData(RatingViewState.THUMBS)

    val exposedRatingState get() = ratingViewState

    private val titleResId = MutableLiveData(StringIds.reader_rating_modal_title)

    val exposedTitle get() = titleResId

    fun markAsRated() {
        val prefs = PelmezaClient.instance().preferences
        // apply() writes in the background, so finishRating does not wait for the disk.
        prefs.edit()
            .putBoolean("com.pelmeza.client.APP_RATED", true)
            .putLong("com.pelmeza.client.APP_RATED_SHOW_TIME", System.currentTimeMillis())
            .apply()
    }

    fun setRatingViewState(ratingViewState: RatingViewState) {
        this.ratingViewState.value = ratingViewState
        // The exhaustive when keeps the title in step with the state, so a new enum value needs a
        // title here.
        titleResId.value = when (ratingViewState) {
            RatingViewState.THUMBS -> StringIds.reader_rating_modal_title
            RatingViewState.POSITIVE -> StringIds.reader_rating_modal_title_positive
            RatingViewState.NEGATIVE -> StringIds.reader_rating_modal_title_negative_title
        }
    }
}
