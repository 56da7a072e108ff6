/*
 * Captures the full List<Item> type, so Gson can rebuild Item lists despite erasure.
 */
package com.pelmeza.db

import com.google.gson.reflect.TypeToken
import model.Item

class ItemListTypeToken: TypeToken<List<Item>>()
