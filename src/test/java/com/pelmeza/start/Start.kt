package com.pelmeza.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start command (README): the back-end replacement on a loopback port, PelmezaApplication and the launcher in
 * Robolectric, then what the screen shows. Not a test (surefire runs it only when asked: -Dtest=Start).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class Start {
    @Test
    fun start() {
        val screen = AppHost.launch()
        AppHost.idleUntil(2000) { false }
        println("Back-end replacement at ${AppHost.backend!!.url()} served: ${AppHost.backend!!.requests}")
        println("Screen: ${screen.javaClass.name}")
        AppHost.visibleTexts(screen).forEach { println("  $it") }
    }
}
