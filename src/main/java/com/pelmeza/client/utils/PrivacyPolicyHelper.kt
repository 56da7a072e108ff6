package com.pelmeza.client.utils

import android.content.Intent
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.resources.StringIds
import com.pelmeza.client.activity.WebViewActivity

/**
 * Shows the "read our privacy policy" text on a view and opens the policy page when it is tapped.
 */
object PrivacyPolicyHelper {

    private const val PRIVACY_POLICY_URL = "https://www.publisher.example/privacy"

    fun setup(textView: TextView) {
        val text = textView.context.getString(StringIds.str_create_profile_policy)
        textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView.setOnClickListener { view ->
            val intent = Intent(view.context, WebViewActivity::class.java)
            intent.putExtra("com.pelmeza.client.WEBVIEW_URL", PRIVACY_POLICY_URL)
            view.context.startActivity(intent)
        }
    }
}
