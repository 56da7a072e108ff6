/*
 * Holds a list of Hidden entries under the field name blacklists.
 */
package com.pelmeza.di.api.data

data class Blacklist(val blacklists: List<Hidden>)
