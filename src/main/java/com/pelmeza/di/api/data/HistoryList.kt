/*
 * Holds a list of History entries under the field name history.
 */
package com.pelmeza.di.api.data

data class HistoryList(val history: List<History>)
