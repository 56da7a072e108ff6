/*
 * Adapts a Google Analytics screen view builder to ResultValue. The parameter map is rebuilt from
 * the builder on every read of params, and the description prints the screen name before the base
 * description.
 */
package com.pelmeza.client.utils

import com.google.android.gms.analytics.HitBuilders

/**
 * Screen view hit whose parameters come from a [HitBuilders.ScreenViewBuilder].
 */
class ScreenViewHit(
    private val screenName: String?,
    private val screenViewBuilder: HitBuilders.ScreenViewBuilder
) : ResultValue() {

    override val params: Map<String, String>
        get() = screenViewBuilder.build()

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ScreenView:\n")
        sb.append("  S: " + screenName + "\n")
        sb.append(super.toString())

        return sb.toString()
    }
}
