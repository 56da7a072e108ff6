package com.pelmeza.client

import analytics.TrackingSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.eventbus.FavouriteEvent
import com.pelmeza.client.utils.ApiAccessors
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.SendGA
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("EXPERIMENTAL_API_USAGE")
object FavouriteHelper {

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
			EventBus.getDefault().register(this)
			value = accessor.client.favouriteStore.isFavourite(publicationId)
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
		val token = accessor.client.authenticationTokenOrThrow
		val countryCode = accessor.client.countryCode

		val content = contentApi.getContentDetails(
			token, publicationId, countryCode
		)
		val publication = Issue.Builder().setContent(content).build()!!

		applyFavourite(publication, favourite)
	}

	fun applyFavourite(issue: Issue, favourite: Boolean, trackingSource: TrackingSource? = null) {
		issue.setFavourite(favourite)

		accessor.client.favouriteStore.setPublicationFavourite(
			accessor.client.authenticationToken, favourite, issue
		)
		accessor.client.refreshState(2)
		accessor.client.saveIssue(issue)

		SendGA.run {
			trackCategory("favourite")

			if (trackingSource != null) {
				trackEvent(trackingSource.category, trackingSource.label, if (favourite) "AddFavourite" else "RemoveFavourite")
			}
		}

		EventBus.getDefault().post(
			FavouriteEvent(
				issue.mIssueId,
				issue.mPublicationId,
				favourite
			)
		)
	}


}
