package com.pelmeza.di.api.data

import T4.c_2

data class BaseContent(val id: String,
                       val publication: String,
                  @c_2("imageurl") val imageUrl: String,
                       val title: String,
                  @c_2("publish_date") val publishDate: String,
                       val issue: String,

                       val type: Int,
                       var format: Int,
                  @c_2("alt_edition") val altEdition: String,
                  @c_2("article_count") val articleCount: Int,
                  @c_2("article_version") var articleVersion: Int,
                       val category: String?)
