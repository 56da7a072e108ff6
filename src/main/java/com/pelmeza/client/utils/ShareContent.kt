package com.pelmeza.client.utils

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import com.pelmeza.client.AppUtils
import com.pelmeza.client.data.ContentReference
import share.ShareContentData

/**
 * Builds the share links of issues, pages, articles and publications (those of issues, pages and articles in the forms
 * the app opens, ContentReference.fromUri) and opens the system chooser;
 * the app the user picks is reported back to [OnAppForSharingSelected].
 */
class ShareContent {

    companion object {
        @JvmField
        val instance = ShareContent()

        /** The share host, whose article links (/s/article/{id}) the app opens (ContentReference.fromUri). */
        private const val SHARE_BASE_URL = "https://share.magazine-app.example"

        private val appNames = linkedMapOf(
            "com.facebook" to "Facebook",
            "com.twitter" to "Twitter",
            "com.whatsapp" to "WhatsApp",
            "org.telegram" to "Telegram",
            "com.google.android.gm" to "Gmail",
            "com.google.android.apps.messaging" to "Messages",
            "com.linkedin" to "LinkedIn",
            "com.instagram" to "Instagram",
            "com.viber" to "Viber",
            "com.skype" to "Skype",
            "com.android.email" to "Email",
            "com.android.mms" to "Messages",
        )

        @JvmStatic
        fun appNameFor(packageName: String?): String {
            if (packageName.isNullOrEmpty()) return "Unknown"
            return appNames.entries.firstOrNull { packageName.startsWith(it.key) }?.value ?: packageName
        }

        @JvmStatic
        fun getTargetName(packageName: String?): String = appNameFor(packageName)

        @JvmStatic
        @JvmOverloads
        fun shareIssue(activity: AppCompatActivity, issueId: String, where: String? = null) {
            val extras = Intent()
                .putExtra("com.pelmeza.client.ISSUE_ID", issueId)
                .putExtra("com.pelmeza.client.WHERE_IN_THE_APP_THE_USER_SHARED_FROM", where ?: "Issue")
            share(activity, ContentReference.issueComponentsToPelmezaSchemeLink(1, issueId), extras)
        }

        @JvmStatic
        fun shareIssuePage(activity: AppCompatActivity, issueId: String, oneBasedPage: Int) {
            val extras = Intent()
                .putExtra("com.pelmeza.client.ISSUE_ID", issueId)
                .putExtra("com.pelmeza.client.ONE_BASED_PAGE_INDEX", oneBasedPage)
                .putExtra("com.pelmeza.client.WHERE_IN_THE_APP_THE_USER_SHARED_FROM", "Reader")
            share(activity, ContentReference.issueComponentsToPelmezaSchemeLink(1, issueId, oneBasedPage), extras)
        }

        @JvmStatic
        fun shareIssueUrl(activity: AppCompatActivity, url: String) {
            share(activity, url, null)
        }

        @JvmStatic
        fun sharePublication(activity: AppCompatActivity, publicationId: String, title: String?, publicationType: Int) {
            val extras = Intent()
                .putExtra("com.pelmeza.client.PRODUCT_ID", publicationId)
                .putExtra("com.pelmeza.client.TITLE", title)
            share(activity, "$SHARE_BASE_URL/publications/$publicationType/$publicationId", extras)
        }

        /** An article's link, as the app opens it (ContentReference.fromUri). */
        fun articleLink(articleId: String?) = "$SHARE_BASE_URL/s/article/$articleId"

        @JvmStatic
        fun shareArticleLink(activity: AppCompatActivity, articleId: String) {
            val extras = Intent().putExtra("com.pelmeza.client.ARTICLE_ID", articleId)
            share(activity, "$SHARE_BASE_URL/s/article/$articleId", extras)
        }

        @JvmStatic
        fun shareIssueArticle(activity: AppCompatActivity, issueId: String, articleId: String, articleTitle: String?) {
            val extras = Intent()
                .putExtra("com.pelmeza.client.ARTICLE_ID", articleId)
                .putExtra("com.pelmeza.client.ARTICLE_TITLE", articleTitle)
            share(activity, "$SHARE_BASE_URL/s/article/$articleId", extras)
        }

        @JvmStatic
        fun shareArticle(activity: AppCompatActivity, issueId: String, title: String?, content: ShareContentData) {
            val extras = Intent()
                .putExtra("com.pelmeza.client.ARTICLE_ID", content.articleId)
                .putExtra("com.pelmeza.client.TITLE", title)
                .putExtra("com.pelmeza.client.ARTICLE_TITLE", content.articleTitle)
            share(activity, content.url ?: "$SHARE_BASE_URL/s/article/${content.articleId}", extras)
        }

        private fun share(activity: AppCompatActivity, text: String, extras: Intent?) {
            val shareIntent = ShareCompat.IntentBuilder(activity)
                .setType("text/plain")
                .setText(text)
                .intent
            val broadcastIntent = Intent(activity, OnAppForSharingSelected::class.java)
            extras?.extras?.let { broadcastIntent.putExtras(it) }
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
            val sender = PendingIntent.getBroadcast(activity, 0, broadcastIntent, flags)
            val chooser = Intent.createChooser(shareIntent, null, sender.intentSender)
            if (!AppUtils.isActivityGone(activity)) {
                activity.startActivity(chooser)
            }
        }
    }
}
