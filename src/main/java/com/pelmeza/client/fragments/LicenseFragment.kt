package com.pelmeza.client.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.StringIds
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.pelmeza.client.DefaultTrackingHolder
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.LibraryStringIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.RegionalSettingsActivity
import com.pelmeza.client.activity.WebViewActivity
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class LicenseFragment : NavigationFragment() {

    override fun getTrackingData(): TrackingData = DefaultTrackingHolder.getDefaultTrackingData()

    override fun onLoadContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            var title: String? = ""
            if (arguments.containsKey("com.pelmeza.client.TITLE")) {
                title = arguments.getString("com.pelmeza.client.TITLE")
            }
            if (!TextUtils.isEmpty(title) && activity is RegionalSettingsActivity) {

                val activity = activity as RegionalSettingsActivity?
                activity?.title = title
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(LayoutIds.settings_license_fragment, container, false)

        // Every lookup uses !!, so the layout must contain each of these ids; a missing view
        // throws at inflation time.
        val copyrightTextview = root.findViewById<TextView>(ViewIds.copyright_year)!!
        // fixed timestamp from which the copyright year is taken
        val buildDate = Date(1756289868312L)
        // GregorianCalendar uses the device's default time zone, so the year is resolved in local
        // time.
        val cal = GregorianCalendar()
        cal.time = buildDate
        // If the fragment has no context, the text is set to null.
        copyrightTextview.text = context?.getString(StringIds.str_copyright, cal[Calendar.YEAR])

        val okhttpTextview = root.findViewById<ExpandableTextView>(ViewIds.expand_okhttp)!!
        val okioTextview = root.findViewById<ExpandableTextView>(ViewIds.expand_okio)!!
        val glideTextview = root.findViewById<ExpandableTextView>(ViewIds.expand_glide)!!
        val restrofitTextview = root.findViewById<ExpandableTextView>(ViewIds.expand_retrofit)!!
        val gsonTextview = root.findViewById<ExpandableTextView>(ViewIds.expand_gson)!!
        val gestureViewsTextview = root.findViewById<ExpandableTextView>(ViewIds.expand_gesture_views)!!
        val versionTextview = root.findViewById<TextView>(ViewIds.version)!!
        root.findViewById<TextView>(ViewIds.title)!!.setOnClickListener { v -> openLegalPage(v) }
        try {
            // These defaults remain when there is no activity, so the version line then reads "
            // (-1)" followed by the suffix.
            var versionName: String? = ""
            var versionCode = -1

            val activity = activity
            if (activity != null) {
                val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                versionName = pInfo.versionName
                if (versionName == null) {
                    versionName = "Unknown"
                }
                // On API 28 and later, longVersionCode is narrowed with toInt(), which keeps only
                // its lower 32 bits.
                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pInfo.longVersionCode.toInt()
                } else {
                    @Suppress("DEPRECATION")
                    pInfo.versionCode
                }
            }
            versionTextview.text = versionName + " (" + versionCode + ") a9df54efc5"
            okhttpTextview.text = readRawResource(LibraryStringIds.okhttp)
            okioTextview.text = readRawResource(LibraryStringIds.okio)
            glideTextview.text = readRawResource(LibraryStringIds.glide)
            restrofitTextview.text = readRawResource(LibraryStringIds.retrofit)
            gsonTextview.text = readRawResource(LibraryStringIds.gson)
            gestureViewsTextview.text = readRawResource(LibraryStringIds.gestureviews)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return root
    }

    /**
     * Copies the raw resource into memory one byte at a time and decodes it as UTF-8. On
     * IOException it prints the stack trace and returns null, which leaves the view empty.
     * openRawResource is called outside the try, so an unknown id throws from here.
     */
    private fun readRawResource(resourceId: Int): String? {
        val outputStream = ByteArrayOutputStream()
        val inputStream = resources.openRawResource(resourceId)
        var value: String? = null

        try {
            var data = inputStream.read()
            while (data != -1) {
                outputStream.write(data)
                data = inputStream.read()
            }

            inputStream.close()

            value = outputStream.toString("UTF-8")

            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return value
    }

    private fun openLegalPage(v: View) {
        // The page URL goes to WebViewActivity as an intent extra, under the key that activity
        // reads.
        val webViewIntent = Intent(activity, WebViewActivity::class.java)
        webViewIntent.putExtra("com.pelmeza.client.WEBVIEW_URL", "https://www.magazines.example/legal")
        startActivity(webViewIntent)
    }

    companion object

}
