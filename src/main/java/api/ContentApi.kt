/*
 * Declares the Retrofit calls for catalogue and library data: country, language and category
 * filters, feeds and lists of issues, a profile's favourites, bookmarks and history, content
 * details, temporary tokens, ads and shared-link decoding. Retrofit builds the implementation, and
 * each path resolves against the base URL of the Retrofit instance that creates it. Suspend
 * methods send the request when called and, unless they return Response, throw on a non-2xx
 * status. Methods returning Call send nothing until the caller executes or enqueues the Call. Most
 * calls carry the session token in the X-Auth-Token header.
 */
package api

import com.pelmeza.client.parseddata.Categories
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.parseddata.ContentList
import com.pelmeza.client.parseddata.Countries
import com.pelmeza.client.parseddata.DecodedSharedUrl
import com.pelmeza.client.parseddata.Languages
import com.pelmeza.client.parseddata.ReaderContentAds
import com.pelmeza.client.parseddata.Result
import com.pelmeza.client.parseddata.TempTokenResponse
import com.pelmeza.di.api.data.BookmarksList
import com.pelmeza.di.api.data.FavoritesList
import com.pelmeza.di.api.data.HistoryList

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentApi {


    @GET("all/countries")
    suspend fun getAllCountries(
        @Header("X-Auth-Token") authToken: String,
        @Query("origin") client: String
    ): Countries

    @GET("all/languages")
    suspend fun getAllLanguages(
        @Header("X-Auth-Token") authToken: String,
        @Query("origin") client: String
    ): Languages

    /**
     * Same path as getMagazineCategories but without the ml parameter, and neither call sends a
     * token header.
     */
    @GET("magazine/categories")
    suspend fun getMagazineCategoriesForLocale(
        @Query("locale") locale: String
    ): Categories

    @GET("magazine/categories")
    suspend fun getMagazineCategories(
        @Query("ml") ml: String,
        @Query("locale") locale: String
    ): Categories

    @GET("magazine/countries")
    suspend fun getMagazineCountries(
        @Query("origin") client: String
    ): Countries

    @GET("magazine/languages")
    suspend fun getMagazineLanguages(
        @Query("origin") client: String
    ): Languages

    /**
     * countries and languages each go out as one query value, so the caller joins several codes
     * itself. safeOnly is written as "true" or "false". Cache-Control is chosen per call, so the
     * caller decides whether a cached response may be reused.
     */
    @GET("brand-new")
    fun getBrandNew(
        @Header("X-Auth-Token") authToken: String,
        @Query("countries") countries: String,
        @Query("languages") languages: String,
        @Header("Cache-Control") cacheControl: String,
        @Query("safe") safeOnly: Boolean
    ): Call<ContentList>

    /**
     * A null profileId drops the profile query parameter instead of sending an empty one.
     * getFavouritesCall hits the same endpoint as a Call and also drops the Cache-Control header
     * when it is null.
     */
    @GET("favorites")
    suspend fun getFavorites(
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profileId: String?,
        @Header("Cache-Control") cacheControl: String
    ): FavoritesList

    @GET("favorites")
    fun getFavouritesCall(
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profileId: String?,
        @Header("Cache-Control") cacheControl: String?
    ): Call<FavoritesList>

    @GET("bookmarks")
    fun getBookmarks(
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profile: String?,
        @Header("Cache-Control") cacheControl: String
    ): Call<BookmarksList>

    /**
     * With Response<Void>, an HTTP error comes back as a Response whose isSuccessful is false
     * instead of as an exception, and the body is discarded. setPin below sends the identical form
     * as a Call.
     */
    @FormUrlEncoded
    @POST("pin")
    suspend fun postPin(
        @Header("X-Auth-Token") authToken: String,
        @Field("pin") pin: String
    ): Response<Void>

    @FormUrlEncoded
    @POST("pin")
    fun setPin(
        @Header("X-Auth-Token") authToken: String,
        @Field("pin") pin: String
    ): Call<Void>

    @GET("history")
    fun getHistory(
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profile: String?,
        @Header("Cache-Control") cacheControl: String
    ): Call<HistoryList>

    @DELETE("history")
    suspend fun clearHistory(
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profile: String?
    ): Response<Result>

    @GET("content/{id}")
    fun getContent(
        @Header("X-Auth-Token") authToken: String,
        @Path("id") contentId: String,
        @Query("origin") client: String
    ): Call<Content>

    @GET("content/{id}")
    suspend fun getContentDetails(
        @Header("X-Auth-Token") authToken: String,
        @Path("id") contentId: String,
        @Query("origin") client: String
    ): Content

    /**
     * The fixed no-cache header goes out alongside the token header, so a cache must revalidate
     * with the server before any stored temporary token is reused. getTempToken is the suspend
     * twin.
     */
    @GET("auth/token")
    @Headers("Cache-control: no-cache")
    fun getTempTokenCall(@Header("X-Auth-Token") authToken: String): Call<TempTokenResponse>

    @GET("auth/token")
    @Headers("Cache-control: no-cache")
    suspend fun getTempToken(@Header("X-Auth-Token") authToken: String): TempTokenResponse

    /**
     * revision is sent as r and region as tr, and a null format or profile is left off the URL.
     * The Response wrapper lets the caller read the status without catching an exception.
     */
    @GET("ads/{id}")
    suspend fun getAds(
        @Path("id") contentId: String,
        @Query("r") revision: Int,
        @Query("tr") region: String,
        @Query("format") format: String?,
        @Header("X-Auth-Token") authToken: String,
        @Query("profile") profile: String?
    ): Response<ReaderContentAds>

    /**
     * list and type fill two path segments, so list "a" and type "b" request a/b. Retrofit
     * percent-encodes path values, so a slash inside either value becomes %2F instead of adding a
     * segment. getListByProfile builds the same URL without the country parameter.
     */
    @GET("{list}/{type}")
    fun getList(
        @Path("list") list: String,
        @Path("type") type: String,
        @Header("X-Auth-Token") authToken: String,
        @Query("origin") client: String,
        @Query("country") country: String,
        @Query("profile") profileId: String,
        @Header("Cache-Control") cacheControl: String,
        @Query("safe") safeOnly: Boolean
    ): Call<ContentList>

    /**
     * Adds issue as a third path segment and, unlike getList, sends no country parameter.
     */
    @GET("{list}/{type}/{issue}")
    fun getListIssue(
        @Path("list") list: String,
        @Path("type") type: String,
        @Path("issue") issue: String,
        @Header("X-Auth-Token") authToken: String,
        @Query("origin") client: String,
        @Query("profile") profileId: String,
        @Header("Cache-Control") cacheControl: String,
        @Query("safe") safeOnly: Boolean
    ): Call<ContentList>

    @GET("welcome/covers")
    suspend fun getWelcomeCovers(
        @Query("origin") client: String?
    ): ContentList

    @GET("{list}/{type}")
    fun getListByProfile(
        @Path("list") list: String,
        @Path("type") type: String,
        @Header("X-Auth-Token") authToken: String,
        @Query("origin") client: String,
        @Query("profile") profileId: String,
        @Header("Cache-Control") cacheControl: String,
        @Query("safe") safeOnly: Boolean
    ): Call<ContentList>

    @GET("newspaper/countries")
    suspend fun getNewspaperCountries(
        @Query("origin") client: String
    ): Countries

    @GET("newspaper/languages")
    suspend fun getNewspaperLanguages(
        @Query("origin") client: String
    ): Languages

    /**
     * The page number is sent under the name ppage and the size as per_page. getMagazines below
     * pages the same way without an edition.
     */
    @GET("newspapers/{type}")
    fun getNewspapers(
        @Header("X-Auth-Token") authToken: String,
        @Path("type") type: String,
        @Query("origin") client: String,
        @Query("ppage") pageNumber: Int,
        @Query("per_page") pageSize: Int,
        @Query("edition") edition: String
    ): Call<ContentList>

    @GET("magazines/{type}")
    fun getMagazines(
        @Header("X-Auth-Token") authToken: String,
        @Path("type") type: String,
        @Query("origin") client: String,
        @Query("ppage") pageNumber: Int,
        @Query("per_page") pageSize: Int
    ): Call<ContentList>

    /**
     * Retrofit percent-escapes the value placed in the path, so characters such as / or ? cannot
     * change the URL's structure.
     */
    @GET("share/decodeurl/{encodedString}")
    suspend fun decodeSharedUrl(
        @Path("encodedString") encodedString: String
    ): DecodedSharedUrl
}
