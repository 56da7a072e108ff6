/*
 * Declares the HTTP endpoints of the client's main backend as a Retrofit interface, so each method
 * only describes a request and Retrofit builds the implementation at runtime. Methods returning
 * Call build a request that runs only when the caller invokes execute or enqueue. Suspend methods
 * run when awaited: those typed as a plain body throw on a non-2xx status, while those typed as
 * Response hand back the status for the caller to check. Most authenticated methods take the
 * session token as an X-Auth-Token header argument, so no auth state is held here and every caller
 * must supply it.
 */
package api

import com.pelmeza.client.audio.nextaudiorepository.NextAudioContext
import com.pelmeza.client.audio.nextaudiorepository.NextAudioResponse
import com.pelmeza.client.data.LaunchDarklyFeatureFlagState
import com.pelmeza.client.data.PushSettings
import com.pelmeza.client.parseddata.AmazonPostReceipt
import com.pelmeza.client.parseddata.AmazonPurchaseResponse
import com.pelmeza.client.parseddata.ArticleInfo
import com.pelmeza.client.parseddata.ArticleList
import com.pelmeza.client.parseddata.AuthTokenResponse
import com.pelmeza.client.parseddata.EmailValidateResponse
import com.pelmeza.client.parseddata.GooglePostReceipt
import com.pelmeza.client.parseddata.GooglePurchaseResponse
import com.pelmeza.client.parseddata.LogoutResponseHolder
import com.pelmeza.client.parseddata.OnboardingCategories
import com.pelmeza.client.parseddata.OnboardingLanguages
import com.pelmeza.client.parseddata.ProductCodesHolder
import com.pelmeza.client.parseddata.ProductsAmazonHolder
import com.pelmeza.client.parseddata.ProductsGoogleIAPHolder
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.parseddata.ProfileList
import com.pelmeza.client.parseddata.ReaderContent
import com.pelmeza.client.parseddata.ReaderLinksHolder
import com.pelmeza.client.parseddata.ReadingLogHolder
import com.pelmeza.client.parseddata.ReferralLink
import com.pelmeza.client.parseddata.ResetPasswordResponse
import com.pelmeza.client.parseddata.Result
import com.pelmeza.client.parseddata.SignupCountries
import com.pelmeza.client.parseddata.SubscriptionHolder
import com.pelmeza.client.parseddata.SuccessResponse
import com.pelmeza.client.parseddata.SupportResult
import com.pelmeza.client.parseddata.UnauthorizedConfig
import com.pelmeza.client.parseddata.UrlsResponse
import com.pelmeza.client.parseddata.VersionsHolder
import com.pelmeza.di.api.data.Blacklist

import geometry.GeometryManifest
import geometry.PageGeometryModel

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Field
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Several endpoints are declared twice, once as a suspend function and once returning Call: urls,
 * blacklist, article, referral link and profiles. The reading log also has two Call overloads.
 * Changing a path or parameter for one of these usually means changing its twin too.
 */
interface MainApiService {

    @GET("versions")
    fun getVersions(): Call<VersionsHolder>

    /**
     * Sends no X-Auth-Token, unlike getUrlsForUser further down, which requests the same path with
     * one.
     */
    @GET("urls")
    fun getUrls(): Call<UrlsResponse>

    @GET("cfg")
    fun getConfig(): Call<UnauthorizedConfig>

    /**
     * email, password and platformInfo use encoded = true, so Retrofit does not form-encode them;
     * callers must pass values that are already URL-encoded, or a & or + in a password would split
     * or alter the form body. A null appsflyerId leaves that field out of the form entirely.
     */
    @Headers("Accept-Version: 7")
    @FormUrlEncoded
    @POST("account/login")
    suspend fun login(
        @Field("email", encoded = true) email: String,
        @Field("password", encoded = true) password: String,
        @Field("platform") platform: String,
        @Field("id") id: String,
        @Field("platformInfo", encoded = true) platformInfo: String,
        @Field("build") build: String,
        @Field("apiVer") apiVer: Int,
        @Field("appsflyerId") appsflyerId: String?
    ): Response<AuthTokenResponse>


    /**
     * Field handling matches login, with country added; a null country or appsflyerId drops that
     * field instead of sending an empty value.
     */
    @Headers("Accept-Version: 7")
    @FormUrlEncoded
    @POST("account/signup")
    suspend fun signUp(
        @Field("email", encoded = true) email: String,
        @Field("password", encoded = true) password: String,
        @Field("country") country: String?,
        @Field("platform") platform: String,
        @Field("id") id: String,
        @Field("platformInfo", encoded = true) platformInfo: String,
        @Field("build") build: String,
        @Field("apiVer") apiVer: Int,
        @Field("appsflyerId") appsflyerId: String?
    ): Response<AuthTokenResponse>

    /**
     * Returns the parsed body directly, so a non-2xx reply surfaces as a thrown HttpException
     * rather than a value the caller can inspect.
     */
    @GET("email/validate")
    suspend fun validateEmail(
        @Query("email") email: String
    ): EmailValidateResponse

    /**
     * Unlike login and signUp, the email here is not marked encoded, so Retrofit form-encodes it
     * and callers pass it raw.
     */
    @POST("account/reset_password")
    @Headers("Accept-Version: 7")
    @FormUrlEncoded
    suspend fun resetPassword(
        @Field("email") email: String
    ): ResetPasswordResponse

    @GET("account/signup/countries")
    suspend fun getSignupCountries(
        @Header("Accept-Version") acceptVersion: Int
    ): SignupCountries

    /**
     * authToken travels as a header and token as a query parameter; they are separate arguments,
     * and the interface does not tie them together.
     */
    @GET("account/logout")
    fun logout(
        @Header("X-Auth-Token") authToken: String,
        @Header("Accept-Version") version: Int,
        @Query("token") token: String,
        @Query("apiVer") apiVer: Int
    ): Call<LogoutResponseHolder>

    /**
     * POST counterpart of logout that also carries email and password; these fields are not marked
     * encoded, so callers pass them raw.
     */
    @FormUrlEncoded
    @POST("account/logout")
    fun logoutWithCredentials(
        @Header("X-Auth-Token") authToken: String,
        @Header("Accept-Version") version: Int,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("token") token: String,
        @Field("apiVer") apiVer: Int
    ): Call<LogoutResponseHolder>

    @GET("account/support")
    fun getSupport(
        @Header("X-Auth-Token") authToken: String,
        @Header("Accept-Version") version: Int
    ): Call<SupportResult>

    /**
     * Paging uses the page and per_page query values, for example pageOffset 2 with pageSize 20.
     * Cache-Control is a per-call header, so the caller picks the directive for each request, and
     * safe is sent as the text true or false.
     */
    @GET("articles")
    fun listArticles(
        @Header("X-Auth-Token") authToken: String,
        @Query("countries") countries: String,
        @Query("origin") client: String,
        @Query("profile") profileId: String,
        @Query("page") pageOffset: Int,
        @Query("per_page") pageSize: Int,
        @Header("Cache-Control") cacheControl: String,
        @Query("safe") safe: Boolean
    ): Call<ArticleList>

    /**
     * A null profileId omits the profile query parameter.
     */
    @GET("blacklist")
    suspend fun getBlacklist(
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profileId: String?,
        @Header("Cache-Control") cacheControl: String
    ): Blacklist

    /**
     * Sends hero_image as an Int query value, which getArticleInfo does not send for the same
     * path.
     */
    @GET("article/{id}")
    suspend fun getArticle(
        @Header("X-Auth-Token") authToken: String,
        @Path("id") articleId: String,
        @Query("hero_image") heroImage: Int
    ): ArticleInfo

    /**
     * Typed as a Response of a raw ResponseBody, so the caller gets the status without a parsed
     * model and should close the body once done with it.
     */
    @POST("launchdarkly/flag_state")
    suspend fun postLaunchDarklyFeatureFlagState(
        @Header("X-Auth-Token") authorization: String,
        @Body launchDarklyFeatureFlagState: LaunchDarklyFeatureFlagState
    ): Response<ResponseBody>

    @GET("urls")
    fun getUrlsForUser(
        @Header("X-Auth-Token") authToken: String
    ): Call<UrlsResponse>

    /**
     * Sends Accept-Version as a per-call header, unlike the overload further down, which sends a
     * session query value instead. Kotlin tells the two apart by parameter types: (String, String,
     * Int, String?) versus (String, String, String?, String?).
     */
    @GET("reading-log/{id}")
    fun getReadingLog(
        @Path("id") id: String,
        @Header("X-Auth-Token") authToken: String,
        @Header("Accept-Version") acceptVersion: Int,
        @Query("profileId") profileId: String?
    ): Call<ReadingLogHolder>

    /**
     * These static headers declare a JSON body with gzip content encoding. Retrofit and OkHttp do
     * not compress request bodies on their own, so the RequestBody passed in is expected to
     * already hold bytes that match these headers.
     */
    @Headers(
        "Content-Language: en-US",
        "Content-Type: application/json",
        "Content-Encoding: gzip",
        "Accept-Version: 7",
        "X-Client-Version: 6.35.0",
        "X-Operating-System: android"
    )
    @POST("events")
    suspend fun postEvent(
        @Header("X-Auth-Token") authToken: String,
        @Body body: RequestBody
    ): SuccessResponse

    @GET("referral/allowed")
    fun getReferralAllowed(
        @Header("X-Auth-Token") authToken: String
    ): Call<Result>

    @GET("referral/link")
    suspend fun getReferralLink(
        @Header("X-Auth-Token") authToken: String
    ): ReferralLink

    /**
     * createProfile, deleteProfile, updateProfile and setDefaultProfile each return a full
     * ProfileList, so a caller can replace its local list from the reply instead of patching it.
     */
    @Headers("Accept-Version: 7", "Content-Language: en-US")
    @POST("profiles")
    suspend fun createProfile(
        @Header("X-Auth-Token") authToken: String,
        @Body profile: Profile
    ): ProfileList

    @Headers("Accept-Version: 7", "Content-Language: en-US")
    @DELETE("profiles/{profileId}")
    suspend fun deleteProfile(
        @Header("X-Auth-Token") authToken: String,
        @Path("profileId") profileId: String
    ): ProfileList

    @Headers("Accept-Version: 7", "Content-Language: en-US")
    @PUT("profiles/{profileId}")
    suspend fun updateProfile(
        @Header("X-Auth-Token") authToken: String,
        @Path("profileId") profileId: String?,
        @Body profile: Profile
    ): ProfileList

    @Headers("Accept-Version: 7", "Content-Language: en-US")
    @PUT("default_profile")
    suspend fun setDefaultProfile(
        @Header("X-Auth-Token") authToken: String,
        @Body profile: Profile
    ): ProfileList

    @GET("profiles")
    fun listProfiles(
        @Header("X-Auth-Token") authToken: String
    ): Call<ProfileList>

    @GET("profiles")
    suspend fun getProfiles(
        @Header("X-Auth-Token") authToken: String
    ): ProfileList

    @GET("subscriptions")
    suspend fun getSubscriptions(
        @Header("X-Auth-Token") authToken: String
    ): SubscriptionHolder

    /**
     * country fills a path segment and is not marked encoded, so a slash in it would be escaped to
     * %2F. No auth token is sent.
     */
    @GET("inapp/google/products/{country}")
    suspend fun getGoogleProductCodes(
        @Path("country") country: String
    ): ProductCodesHolder

    /**
     * This fixed X-Client-Version differs from the one on postEvent; each method carries its own.
     */
    @GET("inapp/google/products")
    @Headers("X-Client-Version: 2174")
    suspend fun getGoogleProducts(
        @Header("X-Auth-Token") authToken: String
    ): ProductsGoogleIAPHolder

    @POST("inapp/google")
    suspend fun postGoogleReceipt(
        @Header("X-Auth-Token") authToken: String,
        @Body receipt: GooglePostReceipt
    ): GooglePurchaseResponse

    @GET("inapp/amazon/products")
    suspend fun getAmazonProducts(
        @Header("X-Auth-Token") authToken: String
    ): ProductsAmazonHolder

    @POST("inapp/amazon")
    suspend fun postAmazonReceipt(
        @Header("X-Auth-Token") authToken: String,
        @Body receipt: AmazonPostReceipt
    ): AmazonPurchaseResponse

    /**
     * Takes no token, unlike postOnboardingCategories.
     */
    @GET("onboarding/languages")
    suspend fun getOnboardingLanguages(
    ): OnboardingLanguages

    @POST("onboarding/categories")
    suspend fun postOnboardingCategories(
        @Header("X-Auth-Token") authToken: String,
        @Body categories: OnboardingCategories
    ): Result

    @GET("push_settings")
    fun getPushSettings(
        @Header("X-Auth-Token") authToken: String
    ): Call<PushSettings>

    /**
     * Returns a raw ResponseBody, so only the status and the unparsed reply come back.
     */
    @PUT("push_settings")
    fun updatePushSettings(
        @Header("X-Auth-Token") authToken: String,
        @Body settings: PushSettings
    ): Call<ResponseBody>

    /**
     * endPoint uses encoded = true, so a value such as playlist/next keeps its slash and the
     * request goes to base/playlist/next. Without it, the slash would be escaped to %2F and the
     * server would see a single segment.
     */
    @GET("{endPoint}")
        //getAudioEndpoint
    suspend fun getAudioEndpoint(
        @Header("X-Auth-Token") authToken: String,
        @Path(value = "endPoint", encoded = true) endPoint: String
    ): NextAudioResponse

    /**
     * Uses the same open path as getAudioEndpoint and appends current_item as a query value after
     * it.
     */
    @GET("{endPoint}")
        //getNextAudio
    suspend fun getNextAudio(
        @Header("X-Auth-Token") authToken: String,
        @Path(value = "endPoint", encoded = true) endPoint: String,
        @Query("current_item") currentItem: String
    ): NextAudioResponse

    @POST("playlist/suggested/v1")
        //getSuggestedPlaylist
    suspend fun getSuggestedPlaylist(
        @Header("X-Auth-Token") authToken: String,
        @Body data: NextAudioContext
    ): NextAudioResponse

    /**
     * type and id fill path segments and are escaped normally; for example, type "a" with id "42"
     * requests a/42/links.
     */
    @GET("{type}/{id}/links")
    suspend fun getReaderLinks(
        @Path("type") type: String,
        @Path("id") id: String,
        @Header("X-Auth-Token") authToken: String
    ): Response<ReaderLinksHolder>

    /**
     * rev is sent as the r query value, and a null format leaves format out of the query. Because
     * the result is wrapped in Response, a failing status does not throw.
     */
    @GET("{type}/{id}/content")
    suspend fun getReaderContent(
        @Path("type") type: String,
        @Path("id") id: String,
        @Query("r") rev: Int,
        @Query("format") format: String?,
        @Header("X-Auth-Token") authToken: String
    ): Response<ReaderContent>

    @GET
    suspend fun fetchUrl(@Url url: String): Response<GeometryManifest>

    @GET
    suspend fun fetchPageGeometry(@Url url: String): Response<PageGeometryModel>

    @GET("article/{id}")
    fun getArticleInfo(
        @Header("X-Auth-Token") authToken: String,
        @Path("id") articleId: String
    ): Call<ArticleInfo>

    /**
     * Session-based overload that sends no Accept-Version; a null profileId or sessionId drops
     * that query parameter.
     */
    @GET("reading-log/{id}")
    fun getReadingLog(
        @Path("id") id: String,
        @Header("X-Auth-Token") authToken: String,
        @Query("profileId") profileId: String?,
        @Query("session") sessionId: String?
    ): Call<ReadingLogHolder>

    @GET("referral/link")
    fun getReferralLinkCall(
        @Header("X-Auth-Token") authToken: String
    ): Call<ReferralLink>

    @GET("account/{userId}")
    fun fetchAccount(
        @Header("X-Auth-Token") authToken: String,
        @Path("userId") userId: String
    ): Call<com.pelmeza.client.data.Account>

    @GET("selections")
    fun getSelections(
        @Header("X-Auth-Token") authToken: String
    ): Call<com.pelmeza.client.parseddata.Selections>

    /**
     * Call twin of getBlacklist. Here cacheControl is nullable, and Retrofit skips a null header
     * value, so no Cache-Control header is sent in that case.
     */
    @GET("blacklist")
    fun getBlacklistCall(
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profileId: String?,
        @Header("Cache-Control") cacheControl: String?
    ): Call<Blacklist>

    @GET("users/{userId}/lists/{catId}")
    fun getContentList(
        @Path("userId") userId: String?,
        @Path("catId") catId: String?,
        @Header("X-Auth-Token") sessionKey: String?,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("section") sectionId: String?
    ): Call<com.pelmeza.client.parseddata.ContentList>

    /**
     * sGrpId, section, catId, language and sort are optional query values, and only the non-null
     * ones reach the URL. page, per_page and safe are always sent.
     */
    @GET("users/{userId}/filtered")
    fun getFilteredContentList(
        @Path("userId") userId: String?,
        @Header("X-Auth-Token") sessionKey: String?,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("sgrp") sGrpId: String?,
        @Query("section") section: String?,
        @Query("category") catId: String?,
        @Query("language") language: String?,
        @Query("sort") sort: String?,
        @Query("safe") ageRestricted: Boolean
    ): Call<com.pelmeza.client.parseddata.ContentList>

    /**
     * Takes exactly the same parameters as getFilteredContentList but calls the filtered/pages
     * path, so the two must be kept in step when a filter is added.
     */
    @GET("users/{userId}/filtered/pages")
    fun getFilteredContentListByPage(
        @Path("userId") userId: String?,
        @Header("X-Auth-Token") sessionKey: String?,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("sgrp") sGrpId: String?,
        @Query("section") section: String?,
        @Query("category") catId: String?,
        @Query("language") language: String?,
        @Query("sort") sort: String?,
        @Query("safe") ageRestricted: Boolean
    ): Call<com.pelmeza.client.parseddata.ContentList>

    @FormUrlEncoded
    @POST("share")
    fun reportShare(
        @Header("X-Auth-Token") authToken: String?,
        @Field("text") text: String?,
        @Field("network") network: String,
        @Field("count") count: Int
    ): Call<ResponseBody>
}
