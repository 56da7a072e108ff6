package com.pelmeza.background

import android.net.ConnectivityManager
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.pelmeza.client.workers.CloudWorker
import com.pelmeza.start.AppHost
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * WorkManager as a phone runs it, for the tests: the app in its default process (Robolectric leaves the
 * application's process name unset, so WorkManager's in-process scheduler would take the app for a secondary
 * process and leave all work to JobScheduler, which never runs it here), the main looper's clock moved on over
 * the work's initial delay, and the network state handed to the callbacks WorkManager's constraint tracking
 * registers (a phone answers them at once).
 */
object CloudSync {
    /**
     * Before launching: the app runs in its default process, named after its package as Android names it; and
     * WorkManager starts afresh with this test's application (like PelmezaClient, its process-wide instance would
     * otherwise outlive the test that made it, with that test's database, worker factory and back-end).
     */
    fun inDefaultProcess() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.processName = app.packageName
        for (name in listOf("sDefaultInstance", "sDelegatedInstance"))
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }

    /** Logs in (with the process set up as above) and waits for the sync scheduled after login to finish. */
    fun launchLoggedInAndSynced(email: String = "premium@example.com") = run {
        inDefaultProcess()
        val main = AppHost.launchLoggedIn(email)
        val workManager = WorkManager.getInstance(main)
        val works = { workManager.getWorkInfosByTag(CloudWorker::class.java.name).get() }
        check(runUntil { works().any { it.state == WorkInfo.State.SUCCEEDED } }) { "no sync ran: ${works()}" }
        main
    }

    /** Lets scheduled work run (delays pass, constraints are met) until [done] holds. */
    fun runUntil(timeoutMs: Long = 30000, done: () -> Boolean): Boolean {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            cm.activeNetwork?.let { shadowOf(cm).setNetworkCapabilities(it, cm.getNetworkCapabilities(it)) }
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }
}
