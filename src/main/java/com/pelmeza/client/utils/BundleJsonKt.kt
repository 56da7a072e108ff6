/*
 * Stores objects in a Bundle as JSON strings and reads them back, with JsonHelper.INSTANCE doing
 * all conversion.
 */
package com.pelmeza.client.utils

import android.os.Bundle

fun fromJson(json: String?, clazz: Class<*>?): Any? = JsonHelper.INSTANCE.fromJson(json, clazz)

fun Bundle.getJson(key: String?, clazz: Class<*>?): Any? = fromJson(getString(key), clazz)

fun Bundle.putJson(key: String, obj: Any?) = putString(key, obj.toJson())

fun Bundle.getRequiredJson(key: String?, clazz: Class<*>?): Any {
	// Any null result from getJson throws here rather than being returned.
	return getJson(key, clazz)
		?: throw ShowStopperMustNotHappenInvestigateNowError("invalid json")
}

fun Any?.toJson(): String? = JsonHelper.INSTANCE.toJson(this)
