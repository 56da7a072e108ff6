package com.pelmeza.client.utils

import com.google.android.gms.analytics.HitBuilders
import com.pelmeza.client.utils.SendGA.GaCategories
import com.pelmeza.client.utils.SendGA.GaCustomDimensions

/**
 * Google Analytics event hit whose parameters come from a [HitBuilders.EventBuilder].
 */
class GaHitBuilder : ResultValue() {
    private val eventBuilder = HitBuilders.EventBuilder()

    override val params: Map<String, String>
        get() = eventBuilder.build()

    fun setCategory(category: GaCategories?) {
        eventBuilder.setCategory(category?.getDisplayName())
    }

    fun setAction(action: String?) {
        eventBuilder.setAction(action)
    }

    fun setLabel(label: String?) {
        eventBuilder.setLabel(label)
    }

    fun setValue(value: Long) {
        eventBuilder.setValue(value)
    }

    fun setDimension(dimension: GaCustomDimensions, value: String?) {
        eventBuilder.setCustomDimension(dimension.gaNumber, value)
    }

    fun setMetric(index: Int, value: Float) {
        eventBuilder.setCustomMetric(index, value)
    }

    override fun toString(): String {
        return "Event:\n" + super.toString()
    }
}
