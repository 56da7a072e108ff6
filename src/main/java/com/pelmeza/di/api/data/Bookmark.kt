/*
 * One bookmark: a BaseContent with page, description and creation time.
 */
package com.pelmeza.di.api.data

import com.google.gson.annotations.SerializedName

data class Bookmark(val content: BaseContent, val page: Int, val description: String,
              @SerializedName("created_at") val createdAt: String)
