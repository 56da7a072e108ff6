/*
 * Carries a bottom tab index plus an optional content tab index, null by default.
 */
package com.pelmeza.client.eventbus

class DeeplinkEvent(val bottomTabIndex: Int, val myContentTabIndex: Int? = null)
