package com.pelmeza.client.utils

import com.google.gson.Gson

/** The app's shared [Gson] instance. */
object GsonProvider {
    val gson: Gson = Gson()
}
