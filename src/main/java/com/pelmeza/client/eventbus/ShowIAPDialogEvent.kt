/*
 * Carries a publication type and an optional failure report; the companion keeps one attempt
 * counter shared by every instance.
 */
package com.pelmeza.client.eventbus

import com.pelmeza.client.reader.ReaderErrorReport as InitFailureInfo
import java.util.concurrent.atomic.AtomicLong

/**
 * Event triggered when we need to show the IAP Dialog
 */

class ShowIAPDialogEvent(val publicationType: Int, val initFailureInfo: InitFailureInfo?) {

    companion object {
        /**
         * AtomicLong keeps increments from several threads from being lost; it starts at zero.
         */
        private val attemptsToShowIAPCounter = AtomicLong(0)

        fun incrementAttemptsToShowIAPDialog() {
            ShowIAPDialogEvent.attemptsToShowIAPCounter.incrementAndGet()
        }

        fun getAmountOfAttemptsToShowIAPDialog(): Long {
            return attemptsToShowIAPCounter.get()
        }
    }
}
