/*
 * Search requests in which the caller supplies a full or relative URL through @Url, so no path is
 * fixed here. All are suspend, and those not wrapped in Response throw on a non-2xx status.
 */
package api

import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.SearchSuggestion

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchApi {

    @GET
    suspend fun getSearchSuggestions(@Url url: String): List<SearchSuggestion>

    @GET
    suspend fun getContentContext(
        @Url url: String,
        @Header("Cache-Control") cacheControl: String?,
        @Query("profile_id") profileId: String?,
    ): ContentContext

    /**
     * Same request as getContentContext, but the Response wrapper exposes status and headers
     * without an exception.
     */
    @GET
    suspend fun getContentContextResponse(
        @Url url: String,
        @Header("Cache-Control") cacheControl: String?,
        @Query("profile_id") profileId: String?,
    ): Response<ContentContext>

    @GET
    suspend fun getSearchItems(
        @Url url: String,
        @Query("page_offset") pageOffset: Int?,
        @Query("page_limit") pageLimit: Int?,
        @Header("Cache-Control") cacheControl: String?,
    ): List<Item>

}
