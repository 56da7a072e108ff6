/*
 * Gson type token that keeps the generic ArrayList element type for deserializing article info
 * lists.
 */
package com.pelmeza.client.articles

import com.google.gson.reflect.TypeToken
import com.pelmeza.client.reader.ContentLayout

class ContentLayoutListToken : TypeToken<ArrayList<ContentLayout.ArticleInfo2>>()
