/*
 * Marks publications as favourite or not, and lets the UI observe that status for each
 * publication. setFavouriteStatus fetches a publication's content, builds an Issue and hands it to
 * applyFavourite. applyFavourite writes the store, refreshes the client, sends analytics and
 * finally posts a FavouriteEvent on the default EventBus. A FavouriteStatusLiveData reads its
 * first value from the favourite store when it becomes active, then follows those events until it
 * goes inactive.
 */
package com.pelmeza.client

import analytics.TrackingSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.eventbus.FavouriteEvent
import com.pelmeza.client.utils.ApiAccessors
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.SendGA
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("EXPERIMENTAL_API_USAGE")
object FavouriteHelper {

	/**
	 * Shared by every method here. Its getters resolve the client through ApiAccessors on each
	 * access instead of keeping one.
	 */
	private val accessor = ClientAccessor()

	class ClientAccessor internal constructor() : ClientProvider {
		fun getContentApi() = ApiAccessors.getContentApi(this)
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	}

	fun observeFavourite(publicationId: String): LiveData<Boolean> {
		return FavouriteStatusLiveData(publicationId)
	}

	class FavouriteStatusLiveData(private val publicationId: String) :
			MutableLiveData<Boolean>()
	{
		override fun onActive() {
			super.onActive()
			// Registration lasts only while the LiveData has an active observer, and onInactive
			// undoes it, so events are missed while nothing observes.
			EventBus.getDefault().register(this)
			MainScope().launch { value = accessor.client.favouriteStore.isFavorite(publicationId) }
		}

		@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
		fun onEventMainThread(event: FavouriteEvent) {
			if (publicationId == event.publicationId) {
				value = event.isFavourite
			}
		}

		override fun onInactive() {
			super.onInactive()
			EventBus.getDefault().unregister(this)
		}
	}

	suspend fun setFavouriteStatus(publicationId: String, favourite: Boolean) {
		val contentApi = accessor.getContentApi()
		val token = accessor.client.requireAuthToken()
		val countryCode = accessor.client.countryCode

		val content = contentApi.getContentDetails(
			token, publicationId, countryCode
		)
		// If build() returns null, the !! throws a NullPointerException out of this suspend call.
		val publication = Issue.Builder().setContent(content).build()!!

		applyFavourite(publication, favourite)
	}

	fun applyFavourite(issue: Issue, favourite: Boolean, trackingSource: TrackingSource? = null) {
		issue.setFavourite(favourite)

		accessor.client.favouriteStore.setFavorite(issue, favourite)
		accessor.client.reloadData(2)
		accessor.client.updateIssue(issue)

		SendGA.run {
			sendEvent("favourite", if (favourite) "AddFavourite" else "RemoveFavourite")

			if (trackingSource != null) {
				sendEvent(trackingSource.category, if (favourite) "AddFavourite" else "RemoveFavourite", trackingSource.label)
			}
		}

		// Posted after the store write, so a LiveData that becomes active later reads the same
		// status this event carries. Receivers match on the publication id, not the issue id.
		EventBus.getDefault().post(
			FavouriteEvent(
				issue.mIssueId,
				issue.mPublicationId,
				favourite
			)
		)
	}


}
