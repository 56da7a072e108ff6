/*
 * Holds the app's feature flags and A/B test variables in one object, created when the object is
 * first used. Most flags get their own anonymous ClientProvider. Its getters resolve the client,
 * and for some flags the old API too, through ApiAccessors on every access. The tablet and
 * automated-test checks are lazy and cached. shouldShowRedesign and isPrimaryFeatureEnabled
 * combine these with toggles and flag values each time they are read.
 */
package com.pelmeza.client

import com.pelmeza.client.featureflags.ArticleButtonVisibilityFlag
import com.pelmeza.client.featureflags.AudioPlaybackSpeedFlag
import com.pelmeza.client.featureflags.CategoryMappingFlag
import com.pelmeza.client.featureflags.HeroImagesFlag
import com.pelmeza.client.featureflags.MftArticleRecommendationsFlag
import com.pelmeza.client.featureflags.MftFullScreenPlayerFlag
import com.pelmeza.client.featureflags.MftPrimaryFeatureFlag
import com.pelmeza.client.featureflags.MftSaveArticlesFlag
import com.pelmeza.client.featureflags.MftSwipeArticleFlag
import com.pelmeza.client.featureflags.MftTextToSpeechFlag
import com.pelmeza.client.featureflags.RecommendationsFlag
import com.pelmeza.client.featureflags.SaveArticlesFlag
import com.pelmeza.client.featureflags.SwipeArticlesFlag
import com.pelmeza.client.featureflags.TableOfContentsFlag
import com.pelmeza.client.featureflags.TextToSpeechFlag
import com.pelmeza.client.utils.ApiAccessors
import com.pelmeza.client.utils.ClientProvider

object FeatureFlags {

	const val GRID_SPAN = 8

	/**
	 * Computed once, on the first read of isArticlesEnabled or isTablet(); both return this value.
	 * PelmezaClient.getInstance() must already have its app context by then, and later resource
	 * changes are not picked up.
	 */
	private val articlesEnabled = lazy {
		PelmezaClient.isTablet(PelmezaClient.getInstance().appContext.resources)
	}

	val offlineFlag = HeroImagesFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
	})
	val downloadFlag = ArticleButtonVisibilityFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
	})
	// The Java form's getters crossed these two over: readerFlag is the recommendations flag, imageFlag the playback speed one.
	val imageFlag = AudioPlaybackSpeedFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
	})
	val readerFlag = RecommendationsFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
	})
	val themeFlag = SwipeArticlesFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
	})
	val syncFlag = TableOfContentsFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
	})
	val primaryFeatureFlag = MftPrimaryFeatureFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})

	val textToSpeechFlag = TextToSpeechFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})
	/**
	 * Unlike the other flags, this one comes from a factory and is passed no provider here.
	 */
	val saveArticlesFlag = SaveArticlesFlag.create()

	/**
	 * Returns the plain textToSpeechFlag, not mftTextToSpeechFlag.
	 */
	fun getNavFlag(): TextToSpeechFlag = textToSpeechFlag

	val isArticlesEnabled: Boolean
		get() = articlesEnabled.value

	fun isTablet(): Boolean = articlesEnabled.value

	val mftSaveArticlesFlag = MftSaveArticlesFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})
	val mftArticleRecommendationsFlag = MftArticleRecommendationsFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})
	val swipeArticleFlag = MftSwipeArticleFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})

	val mftTextToSpeechFlag = MftTextToSpeechFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})
	val mftFullScreenPlayerFlag = MftFullScreenPlayerFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})

	/**
	 * Evaluated on every read. During automated test runs this is always false, and because &&
	 * short-circuits, the toggle is not consulted at all.
	 */
	val shouldShowRedesign: Boolean
		get() = !isRunningAutomatedTests && mobileArticleRedesignToggle.isEnabled()

	private val categoryMappingFlag = CategoryMappingFlag(object : ClientProvider {
		override val client get() = ApiAccessors.getClient(this)
		override val oldApi get() = ApiAccessors.getOldApi(this)
	})

	fun categoryMapping(): CategoryMappingFlag = categoryMappingFlag

	private val newNewspapersTabToggle = AbTestVariable(
		"NewNewspapersTabANDROID",
		"NewNewspapersTab"
	)

	fun newNewspapersTab(): AbTestVariable = newNewspapersTabToggle


	/**
	 * loadClass either returns the class or throws ClassNotFoundException, so the result is true
	 * exactly when the class is found. A null class loader also yields false. The answer is cached
	 * after the first read.
	 */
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

	/**
	 * Declared after shouldShowRedesign, but that getter only reads it when called, which is after
	 * the object has finished initialising.
	 */
	private val mobileArticleRedesignToggle = AbTestVariable(
		"MobileArticleIconRedesignANDROID",
		"MobileArticleRedesign"
	)

	val isPrimaryFeatureEnabled: Boolean
		get() {
			// The flag value is fetched again on every read of this property.
			val mftPrimaryFeatureFlagBuckets = primaryFeatureFlag.fetchFlagValue()
			// && binds tighter than ||, so this is shouldHaveMft || (shouldPassThrough &&
			// recommendations enabled). For example, shouldHaveMft false, shouldPassThrough true
			// and recommendations off gives false. shouldHaveMft true gives true without checking
			// the rest.
			return mftPrimaryFeatureFlagBuckets.shouldHaveMft ||
					mftPrimaryFeatureFlagBuckets.shouldPassThrough &&
					readerFlag.isRecommendationsEnabled(PelmezaClient.getInstance().appContext.resources)
		}


}
