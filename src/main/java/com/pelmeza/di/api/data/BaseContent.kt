/*
 * Content item embedded in bookmark, favorite, hidden and history entries; SerializedName maps the
 * JSON keys that differ from the Kotlin names.
 */
package com.pelmeza.di.api.data

import com.google.gson.annotations.SerializedName

/**
 * Only category is nullable, and only format and articleVersion can change after construction.
 */
data class BaseContent(val id: String,
                       val publication: String,
                  @SerializedName("imageurl") val imageUrl: String,
                       val title: String,
                  @SerializedName("publish_date") val publishDate: String,
                       val issue: String,

                       val type: Int,
                       var format: Int,
                  @SerializedName("alt_edition") val altEdition: String,
                  @SerializedName("article_count") val articleCount: Int,
                  @SerializedName("article_version") var articleVersion: Int,
                       val category: String?)
