package com.pelmeza.start

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelmeza.backend.Backend
import app.resources.StringIds
import com.pelmeza.client.PelmezaApplication
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.audio.AudioStateHolder
import com.pelmeza.client.audio.mediaplayer.PlaybackService
import com.pelmeza.client.signuplogin.SignupLoginViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import java.io.InputStreamReader
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * The host's part, for the start command and the tests: the back-end replacement on a loopback port, the app's
 * settings pointed at it before the app builds its API clients, and the launcher run as Android would run it.
 */
object AppHost {
    var backend: Backend? = null
    lateinit var data: JsonObject

    /** A fresh back-end with the replacement's own data file, on any free loopback port. */
    fun startBackend() {
        backend?.stop()
        data = Backend::class.java.getResourceAsStream("backend-data.json")!!
            .use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject }
        backend = Backend(data).apply { start(0) }
    }

    /** Runs the main thread's queue until [done] holds, letting the back-end's answers arrive. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * The main thread's tasks one by one until [done], for screens whose Compose popups poll every frame (the looper never
     * idles, so [idleUntil] would not return); when idle, the clock moves on to the next task at most 100 ms at a time
     * (an animation running meanwhile draws every frame of the way).
     */
    fun runTasksUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            if (!looper.isIdle) looper.runOneTask()
            else { Thread.sleep(10); if (looper.isIdle) clockToNextTask(100) }
        }
        return done()
    }

    /**
     * Moves the main thread's clock on to its next task, at most [maxMs], running none: the next step runs it. An idleFor
     * would run all that falls due meanwhile, and once a Compose popup shows, its frames fall due at once, each after
     * the last, for ever.
     */
    fun clockToNextTask(maxMs: Long) {
        val next = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis()
        if (next > 0) ShadowSystemClock.advanceBy(Duration.ofMillis((next - android.os.SystemClock.uptimeMillis()).coerceIn(0, maxMs)))
    }

    /**
     * Starts the manifest's launcher activity, or [intent] (a link's VIEW intent, a notification's) at the activity that
     * the manifest's filters resolve it to, and follows the activities it starts, up to the main screen or beyond.
     */
    fun launch(intent: Intent? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        val first = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val target = first.component ?: app.packageManager.resolveActivity(first, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        var activity: Activity = start(Intent(first).setComponent(target))
        while (true) {
            var next: Intent? = null
            idleUntil { next = shadowOf(activity).nextStartedActivity; next != null }
            val finished = activity.isFinishing
            activity = start(next ?: return activity)
            if (!finished) return activity
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Launches the app and logs in ([logIn]); waits for the tabs. */
    fun launchLoggedIn(email: String = "premium@example.com", password: String = "secret123"): MainPagerActivity {
        val main = launch() as MainPagerActivity
        logIn(main, email, password)
        idleUntil { find(main.window.decorView, BottomNavigationView::class.java)!!.menu.size() > 0 }
        return main
    }

    /** Logs in through the sign-up/login dialog's view model, as its fields and buttons do. */
    fun logIn(main: MainPagerActivity, email: String = "premium@example.com", password: String = "secret123") {
        idleUntil { main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") != null }
        val login = ViewModelProvider(main)[SignupLoginViewModel::class.java]
        login.onLinkClicked()
        login.getEmailText().value = email
        login.getPasswordText().value = password
        login.onPrimaryButtonClicked()
    }

    /** The first view of [type] in the tree under [view]. */
    fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** The content descriptions of the main screen's top-bar (Compose) nodes, each with its node. */
    fun topBar(main: MainPagerActivity): List<Pair<List<String>, SemanticsNode>> =
        ((find(main.window.decorView, ComposeView::class.java)!!.getChildAt(0) as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(true)).orEmpty()
            .map { it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } to it }

    /** Taps the main screen's top-bar button (Compose) whose content description is [label], once the bar shows it. */
    fun tapTopBar(main: MainPagerActivity, label: String): Boolean {
        var button: SemanticsNode? = null
        idleUntil {
            button = topBar(main).firstOrNull { label in it.first }?.second
            button != null
        }
        button?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
        idleUntil { true }
        return button != null
    }

    /** The Compose roots in the tree under [v]. */
    fun roots(v: View): List<RootForTest> = listOfNotNull(v as? RootForTest) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()

    /** The Compose control (a button, a chip, an option) that the screen or an open dialog or sheet shows as [label]. */
    fun control(activity: Activity, label: String): SemanticsNode? {
        return (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) &&
                n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == label } }
    }

    /** Taps the control [label] once it shows, a task at a time (a sheet's frames poll for ever, see [runTasksUntil]). */
    fun tapControl(activity: Activity, label: String): Boolean {
        if (!runTasksUntil { control(activity, label) != null }) return false
        control(activity, label)!!.config[SemanticsActions.OnClick].action!!.invoke()
        return true
    }

    /** Opens the account menu with the top bar's button, as a user does; returns its navigation view. */
    fun accountMenu(main: MainPagerActivity): NavigationView {
        check(tapTopBar(main, main.getString(StringIds.str_account))) { "the top bar shows no account button" }
        var menu: NavigationView? = null
        check(idleUntil { menu = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.let { find(it.window!!.decorView, NavigationView::class.java) }; menu != null }) { "the account menu did not show" }
        return menu!!
    }

    /** Picks the profile [name] in the account menu, as the user makes it the active one (what is kept per profile needs one). */
    fun pickProfile(main: MainPagerActivity, name: String) {
        val menu = accountMenu(main).rootView
        fun row(view: View): View? = if (view is TextView && view.isShown && view.text.toString() == name) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        val frame = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        idleUntil { frame(); row(menu) != null }
        generateSequence(row(menu)!!) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        check(idleUntil { frame(); PelmezaClient.getInstance().activeProfile?.name == name })
    }

    /** The texts the screen shows: each visible text view's text, in view-tree order, then those of open dialogs. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { walk(it.window!!.decorView) }
        return texts
    }
}

/** PelmezaApplication with its API settings pointed at the back-end replacement before it starts. */
class HostApplication : PelmezaApplication() {
    override fun onCreate() {
        // Robolectric makes a new Application for each test in one process: the last one's client goes with it
        PelmezaClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppHost.startBackend()
        getSharedPreferences("com.pelmeza.client.default", Context.MODE_PRIVATE).edit()
            .putString("apiConnection", AppHost.backend!!.url() + "v1/").commit()
        deviceAsOnAPhone()
        composeDispatcherAfresh()
        super.onCreate()
        playbackServiceBindable()
    }

    private var playbackService: PlaybackService? = null

    /** Android creates a bound service and hands its binder to the caller; Robolectric binds to what it's given. */
    private fun playbackServiceBindable() {
        val component = ComponentName(this, PlaybackService::class.java)
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        playbackService = Robolectric.buildService(PlaybackService::class.java, intent).create().get()
        shadowOf(this).setComponentNameAndServiceForBindService(component, playbackService!!.onBind(intent))
    }

    /** PlaybackService's media session, whose player plays the app's audio. */
    val mediaSession get() = PlaybackService::class.java.getDeclaredField("mediaSession").apply { isAccessible = true }.get(playbackService) as MediaSession?

    /**
     * The test's end ends the app's process: its media session goes with it (the next test's may take its id), and so
     * does the app-wide audio state (a cell of the audio still playing would pause it when tapped).
     */
    override fun onTerminate() {
        mediaSession?.run { player.release(); release() }
        AudioStateHolder.clear()
        // what that posts runs; a bounded number of tasks, as an animation left running posts its frames for ever
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (!looper.isIdle) looper.runOneTask() }
        super.onTerminate()
    }

    /**
     * Compose's main-thread dispatcher lives once a process. The last test's end dropped the looper's messages, the
     * dispatch it had posted among them (an animation still running), and it waits for that for ever: this app's
     * Compose would never run (no top bar, no sheet). It starts afresh, as in a new process.
     */
    private fun composeDispatcherAfresh() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(dispatcher)!!) {
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
            (field("toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
            (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
        }
    }

    /**
     * What a phone gives that Robolectric's defaults don't: a validated Wi-Fi connection with internet, a charged
     * battery (WorkManager's constraints read both), and Retrofit's Android platform, which answers on the main thread.
     */
    private fun deviceAsOnAPhone() {
        val cm = getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        cm.activeNetwork?.let { shadowOf(cm).setNetworkCapabilities(it, caps) }
        sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform", true, javaClass.classLoader) } finally { System.setProperty("java.vm.name", vm) }
    }
}
