/*
 * Orders strings with CollatorHelper instead of String's own compareTo.
 */
package com.pelmeza.client.viewmodel

import collation.CollatorHelper

class StringComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        return CollatorHelper.compare(a, b)
    }
}
