/*
 * Lets Room store lists of Article and Descriptor as JSON text columns through Gson, writing with
 * serialize and reading with deserialize. The nested type tokens keep the element type, which
 * erasure would otherwise drop.
 */
package com.pelmeza.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import model.Article
import model.Descriptor

class ListJsonConverter {
    private val gson = Gson()

    @TypeConverter
    fun serializeArticles(articles: List<Article>?): String = gson.toJson(articles)

    @TypeConverter
    fun serializeDescriptors(descriptors: List<Descriptor>?): String = gson.toJson(descriptors)

    /**
     * A null column stays null, and a null list is written as the text null, which Gson reads back
     * as null.
     */
    @TypeConverter
    fun deserializeArticles(json: String?): List<Article>? =
        json?.let { gson.fromJson(it, ArticleListTypeToken().type) }

    @TypeConverter
    fun deserializeDescriptors(json: String?): List<Descriptor>? =
        json?.let { gson.fromJson(it, DescriptorListTypeToken().type) }

    class ArticleListTypeToken: TypeToken<List<Article>>()

    class DescriptorListTypeToken: TypeToken<List<Descriptor>>()
}
