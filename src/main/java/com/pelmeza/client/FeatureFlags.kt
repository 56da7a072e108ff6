package com.pelmeza.client

import com.pelmeza.client.featureflags.ArticleRecommendationsFlag
import com.pelmeza.client.featureflags.FavouriteFlag
import com.pelmeza.client.featureflags.FlagValueChecker
import com.pelmeza.client.featureflags.MftArticleRecommendationsFlag
import com.pelmeza.client.featureflags.MftFullScreenPlayerFlag
import com.pelmeza.client.featureflags.MftPrimaryFeatureFlag
import com.pelmeza.client.featureflags.MftSaveArticlesFlag
import com.pelmeza.client.featureflags.MftSwipeArticleFlag
import com.pelmeza.client.featureflags.MftTextToSpeechFlag
import com.pelmeza.client.featureflags.SaveArticlesFlag
import com.pelmeza.client.featureflags.TextToSpeechFlag
import com.pelmeza.client.utils.ApiAccessors
import com.pelmeza.client.utils.ClientProvider

object FeatureFlags {

	private val articlesEnabled = lazy {
		AppClient.checkArticlesEnabled(AppClient.getInstance().context.resources)
	}

	val favouriteFlag = FavouriteFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})
	val articleRecommendationsFlag = ArticleRecommendationsFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})
	val primaryFeatureFlag = MftPrimaryFeatureFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})

	val textToSpeechFlag = TextToSpeechFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})
	val saveArticlesFlag = SaveArticlesFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})

	val isArticlesEnabled: Boolean
		get() = articlesEnabled.value

	val mftSaveArticlesFlag = MftSaveArticlesFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})
	val mftArticleRecommendationsFlag = MftArticleRecommendationsFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})
	val mftSwipeArticleFlag = MftSwipeArticleFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})

	val mftTextToSpeechFlag = MftTextToSpeechFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})
	val mftFullScreenPlayerFlag = MftFullScreenPlayerFlag(object : ClientProvider {
		override fun getClient() = ApiAccessors.getClient(this)
		override fun getOldApi() = ApiAccessors.getOldApi(this)
	})

	val shouldShowRedesign: Boolean
		get() = !isRunningAutomatedTests && mobileArticleRedesignToggle.isEnabled


	private val isRunningAutomatedTestsLazy = lazy {
		try {
			// If UIAutomator is in classpath, assume we're running tests.
			val loader = this.javaClass.classLoader
			loader?.loadClass("com.pelmeza.client.uitesting.uiautomator.UiDeviceBackend") != null
		} catch (e: ClassNotFoundException) {
			false
		}
	}

	val isRunningAutomatedTests: Boolean
		get() = isRunningAutomatedTestsLazy.value

	private val mobileArticleRedesignToggle = FeatureToggle(
		"MobileArticleIconRedesignANDROID",
		"MobileArticleRedesign"
	)

	val isPrimaryFeatureEnabled: Boolean
		get() {
			val mftPrimaryFeatureFlagBuckets = primaryFeatureFlag.fetchFlagValue()
			return mftPrimaryFeatureFlagBuckets.shouldHaveMft() ||
					mftPrimaryFeatureFlagBuckets.shouldPassThrough() &&
					FlagValueChecker.isEnabled(articleRecommendationsFlag.fetchFlagValue())
		}


}
