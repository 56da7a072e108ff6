/*
 * Lists the allowed playback speeds with their multipliers, shows each in the device locale, and
 * maps a stored speed back to an option.
 */
package com.pelmeza.client.audio.models

import java.text.NumberFormat
import java.util.Locale

enum class ListeningSpeedOption(val speed: Float) {
    SPEED_0_75(0.75f),
    SPEED_0_9(0.9f),
    NORMAL(1.0f),
    SPEED_1_1(1.1f),
    SPEED_1_25(1.25f),
    SPEED_1_5(1.5f),
    SPEED_1_75(1.75f),
    SPEED_2_0(2.0f),
    SPEED_2_25(2.25f);

    override fun toString(): String {
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
        return formatter.format(speed)
    }

    companion object {
        private val optionsBySpeed = entries.associateBy { it.speed }

        fun fromSpeed(speed: Float): ListeningSpeedOption {
            // Lookup needs exact float equality, so any unlisted speed, e.g. 1.3f, falls back to
            // NORMAL.
            return optionsBySpeed[speed] ?: NORMAL
        }
    }
}
