/*
 * Base activity that connects injected services to the screen lifecycle. In onCreate it collects
 * app-wide events from the relay through flowWithLifecycle, which by default runs only while the
 * activity is at least STARTED, and sends each event kind to a dialog or refresh handler. onResume
 * registers the error, storage and locale receivers and may show a loading dialog requested by the
 * launching intent. onPause unregisters the error and storage receivers, dismisses the progress
 * dialog and emits a PauseEvent. The logged-out prompt is held in alertDialog, which its dismiss
 * listener clears.
 */
package com.pelmeza.client.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import app.binding.AlertDialogs
import app.resources.Analytics
import app.resources.StringIds
import app.resources.StyleIds

import com.pelmeza.client.AuthManager
import com.pelmeza.client.DialogHelper
import com.pelmeza.client.PelmezaApplication
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.RegisteredReceiver
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.TemplateAlertDialog
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.purchase.PurchaseDialogHelper
import com.pelmeza.client.utils.RemoteConfigManager
import com.pelmeza.client.utils.SendGA
import com.pelmeza.di.eventflow.EventRelay

import events.ErrorEvent
import events.IapDialogTracker
import events.LocaleChangedEvent
import events.LoginRequestedEvent
import events.MessageEvent
import events.OfferLoggedOutEvent
import events.PauseEvent

import preferences.PreferenceStore
import preferences.ProfilePreferencesRepository

import dagger.Lazy

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseActivity : PelmezaActivity() {
    @Inject
    lateinit var firebaseRemoteConfigSetup: RemoteConfigManager

    @Inject
    lateinit var loggedOutInterceptor: AuthManager

    @Inject
    lateinit var pelmezaClient: PelmezaClient

    @Inject
    lateinit var profilePreferencesRepository: ProfilePreferencesRepository

    @Inject
    lateinit var sharedPreferences: PreferenceStore

    @Inject
    lateinit var databaseHelper: DatabaseHelper

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var eventRelay: EventRelay

    /**
     * Set only from the launching intent on a fresh create. When true, every onResume shows the
     * loading dialog with loadingDialogTitle.
     */
    private var loadingDialogDisplayed = false
    private var progressDialog: ProgressDialog? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Stays 0 until onCreate reads the intent, and becomes -1 when the intent has no title extra.
     */
    private var loadingDialogTitle = 0
    /**
     * Mirrors the last value passed to setTitle(CharSequence).
     */
    protected var currentTitle: CharSequence? = null
    private var storageReceiver: StorageReceiver? = null
    private lateinit var mStorageIntentFilter: IntentFilter
    private lateinit var localeChangedReceiver: BroadcastReceiver
    private var localeIntentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
    private val errorReceiver = ErrorDialogReceiver()

    // ── Events ────────────────────────────────────────────────────────────────
    private fun onLoginClicked(dialog: DialogInterface, which: Int) {
        // Analytics tag for the Login button of the logged-out dialog.
        SendGA.sendButtonPress("http401login")
        dialog.dismiss()
        // The collector in onCreate receives this event and calls handleLoggedOutUserEvent, so
        // tapping Login refreshes the unauthorized config.
        eventRelay.emit(LoginRequestedEvent())
    }

    private fun onRetryClicked(dialog: DialogInterface, which: Int) {
        SendGA.sendButtonPress("http401retry")
        dialog.dismiss()
        loggedOutInterceptor.retry()
    }

    private fun onLoggedOutDialogDismissed(dialog: DialogInterface?) {
        // Clearing the reference lets the next OfferLoggedOutEvent build a new dialog.
        alertDialog = null
    }

    private fun showGeneralError(errorEvent: ErrorEvent) {
        val report = errorEvent.report()
        // The report hook fires only when the event carries one, but the OK dialog is shown in
        // every case.
        if (report != null) {
            report.reportError()
        }
        AlertDialogs.showOkDialog(this, StringIds.generalErrorHeader, StringIds.generalErrorText, null)
    }

    private fun handleLoggedOutUserEvent() {
        // Launched on the main dispatcher in lifecycleScope, so the refresh is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            pelmezaClient.refreshUnauthorizedConfig(this@BaseActivity)
        }
    }

    private fun handleOfferLoggedOutUserEvent() {
        lifecycleScope.launch(Dispatchers.Main) {
            showLoggedOutDialog()
        }
    }

    private fun showMessage(messageEvent: MessageEvent) {
        AlertDialogs.showOkDialog(this, messageEvent.header(), messageEvent.message(), null)
    }

    private fun handlePurchaseEvent(purchaseEvent: IapDialogTracker) {
        val report = purchaseEvent.report()
        // A pending report resets the tracker before it reports attempts. The purchase dialog is
        // shown whether or not a report exists.
        if (report != null) {
            IapDialogTracker.reset()
            report.reportIapAttempts()
        }
        PurchaseDialogHelper.show(this, supportFragmentManager, purchaseEvent.purchase(), false)
    }

    private fun showLoggedOutDialog() {
        // Repeated OfferLoggedOutEvents show only one prompt while it is visible.
        if (alertDialog != null && alertDialog!!.isShowing) return
        // Discards a stored dialog that is no longer showing before building its replacement.
        alertDialog?.dismiss()
        alertDialog = DialogHelper.showDialog(
            this,
            AlertDialog.Builder(this, StyleIds.PelmezaDesignSystem_ThemeOverlay_Dialog_Alert)
                .setTitle(StringIds.str_maybe_logged_out_title)
                .setMessage(StringIds.str_maybe_logged_out_message)
                .setPositiveButton(StringIds.str_login) { di, which -> onLoginClicked(di, which) }
                .setNegativeButton(StringIds.str_retry) { di, which -> onRetryClicked(di, which) }
                .setOnDismissListener { dialog -> onLoggedOutDialogDismissed(dialog) }
                .setCancelable(false)
        )
    }

    fun showLoadingDialog(loadingDialogTitle: Int) {
        // Indeterminate and non-cancelable, so it stays on screen until dismissProgressDialog
        // runs, which onPause always calls.
        val progressDialog = ProgressDialog(this, PelmezaClient.dialogTheme())
            .apply {
                isIndeterminate = true
                setCancelable(false)
                setMessage(getString(loadingDialogTitle))
                show()
            }
        this.progressDialog = progressDialog
    }

    protected val hostActivity: Activity
        get() = this

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch(Dispatchers.Main) {
            // Event kinds not matched below, such as PauseEvent or LocaleChangedEvent, are ignored
            // by this collector.
            eventRelay.events().flowWithLifecycle(lifecycle).collect {
                when (it) {
                    is LoginRequestedEvent -> {
                        handleLoggedOutUserEvent()
                    }
                    is OfferLoggedOutEvent -> {
                        handleOfferLoggedOutUserEvent()
                    }
                    is IapDialogTracker -> {
                        handlePurchaseEvent(it)
                    }
                    is ErrorEvent -> {
                        showGeneralError(it)
                    }
                    is MessageEvent -> {
                        showMessage(it)
                    }
                }
            }
        }
        // On recreation the loading flags keep their defaults. For example, after the locale
        // receiver calls recreate(), the loading dialog is not shown again.
        if (savedInstanceState == null) {
            loadingDialogDisplayed = intent.getBooleanExtra("loadingDialogDisplayed", false)
            loadingDialogTitle = intent.getIntExtra("loadingDialogTitle", -1)
        }
        storageReceiver = StorageReceiver()
        mStorageIntentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            // Media mount broadcasts carry a file URI, and an IntentFilter without a matching data
            // scheme would not match them.
            addDataScheme("file")
        }
        localeChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                val action = intent.action
                if (action == Intent.ACTION_LOCALE_CHANGED) {
                    // The event is emitted before recreate() so that other relay listeners learn
                    // of the change. recreate() then rebuilds this activity with resources for the
                    // new locale.
                    eventRelay.emit(LocaleChangedEvent())
                    Analytics.onLocaleChanged()
                    recreate()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering a receiver that is not registered throws, for example when the
            // activity is destroyed without ever resuming. The exception is swallowed.
            unregisterReceiver(localeChangedReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Both calls share one try, and any exception from them is swallowed.
            errorReceiver.unregister(this)
            unregisterReceiver(storageReceiver)
        } catch (e: Exception) {
        }
        dismissProgressDialog()
        // Paired with beginInitializing in onResume.
        PelmezaApplication.endInitializing()
        eventRelay.emit(PauseEvent())
    }

    override fun onResume() {
        super.onResume()
        // Remote config and subscriptions are refreshed on every resume, not only on first start.
        firebaseRemoteConfigSetup.fetchRemoteConfig()
        pelmezaClient.refreshSubscriptions()
        if (loadingDialogDisplayed) showLoadingDialog(loadingDialogTitle)
        PelmezaApplication.beginInitializing()
        // Registered and unregistered on each resume and pause, so error dialogs appear only while
        // the activity is in the foreground.
        errorReceiver.register(this, IntentFilter("com.pelmeza.client.ERROR_BROADCAST"))
        registerReceiver(storageReceiver, mStorageIntentFilter)
        registerReceiver(localeChangedReceiver, localeIntentFilter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The loading flag and title go into the saved state.
        outState.putBoolean("loadingDialogDisplayed", loadingDialogDisplayed)
        outState.putInt("loadingDialogTitle", loadingDialogTitle)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        currentTitle = title
    }

    class StorageReceiver : InjectingBroadcastReceiver() {
        @Inject
        lateinit var pelmezaClient: Lazy<PelmezaClient>

        override fun onReceive(context: Context?, intent: Intent) {
            super.onReceive(context, intent)
            // Lazy delays creating the client until the first media broadcast arrives.
            // super.onReceive runs before pelmezaClient is read.
            pelmezaClient.get().readerSession.onMediaEvent(context, intent.action)
        }
    }

    class ErrorDialogReceiver : RegisteredReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val header = intent.getIntExtra("HEADER", -1)
            val message = intent.getIntExtra("MESSAGE", -1)

            // Shows a dialog only when both resource ids are present and no TYPE extra exists. For
            // example, a missing HEADER reads as -1 and nothing is shown.
            if (header != -1 && message != -1 && !intent.hasExtra("TYPE")) {
                val dialog = TemplateAlertDialog(context)
                dialog.initViews().setTitleRes(header)
                dialog.setMessageRes(message)
                // The dialog is non-cancelable, so this OK button is its only way to close.
                dialog.addPositiveButton(StringIds.str_ok) { dialog.dismiss() }
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }
}
