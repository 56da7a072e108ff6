/*
 * Declares a Retrofit service with three GET calls whose full address comes from the @Url argument
 * of each call. Each method is a Kotlin suspend function seen from Java, so it takes a
 * Continuation that receives the decoded result, and it returns Object.
 */
package com.pelmeza.client.contentgate;

import com.pelmeza.client.contentgate.protocol.ContentContext;
import com.pelmeza.client.contentgate.protocol.Item;
import com.pelmeza.client.contentgate.protocol.SearchSuggestion;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BackendInterface {

    /**
     * Sends the profile id as a query parameter and the caller's Cache-Control value as a header.
     */
    @GET
    Object fetchContentContext(
            @Url @NotNull String url,
            @Header("Cache-Control") String cacheControl,
            @Query("profile_id") String profileId,
            @NotNull Continuation<? super ContentContext> continuation);

    /**
     * Paging uses page_offset and page_limit; Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET
    Object fetchItemList(
            @Url @NotNull String url,
            @Query("page_offset") Integer offset,
            @Query("page_limit") Integer limit,
            @Header("Cache-Control") String cacheControl,
            @NotNull Continuation<? super List<Item>> continuation);

    @GET
    Object fetchSuggestionList(
            @Url @NotNull String url,
            @NotNull Continuation<? super List<SearchSuggestion>> continuation);
}
