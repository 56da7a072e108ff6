package com.pelmeza.di.api.data

import T4.c_2

data class Bookmark(val content: BaseContent, val page: Int, val description: String,
              @c_2("created_at") val createdAt: String)
