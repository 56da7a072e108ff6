/*
 * Holds the table-of-contents state for one opened issue: the article information to show, whether
 * the sheet is visible, and the issue, articles and index given by openIssue. openIssue must run
 * before any tracking call, because issue and articles are lateinit and reading them earlier
 * throws UninitializedPropertyAccessException. Screens read articleInformation and sheetVisible as
 * LiveData.
 */
package com.pelmeza.client.reader.tableOfContents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import analytics.InteractionAnalytics

import com.pelmeza.client.data.Issue
import com.pelmeza.client.reader.ContentLayout

import kotlin.time.Duration
import kotlin.time.DurationUnit

class TableOfContentsViewModel(private val analyticsHelper: InteractionAnalytics) : ViewModel() {
    private val articleInformationData = MutableLiveData<ContentLayout.ArticleInfo2?>(null)
    val articleInformation: LiveData<ContentLayout.ArticleInfo2?>
        get() = articleInformationData

    private val sheetVisibleData = MutableLiveData(false)
    val sheetVisible: LiveData<Boolean>
        get() = sheetVisibleData

    lateinit var issue: Issue
    lateinit var articles: List<ContentLayout.ArticleInfo2>
    private var articleIndex = 0

    val index: Int
        get() = articleIndex

    private fun trackIssueOpened() {
        analyticsHelper.logOpenTableOfContents(issue.mIssueId, issue.mPublicationId)
    }

    /**
     * The duration is reported in whole seconds with the fraction cut off, so 2.9 s is logged as
     * 2.
     */
    fun trackArticleTime(articleId: String, time: Duration) {
        analyticsHelper.logOpenArticleFromTableOfContents(
            articleId,
            issue.mIssueId,
            issue.mPublicationId,
            time.toInt(DurationUnit.SECONDS)
        )
    }

    fun trackIssueTime(time: Duration) {
        analyticsHelper.logDismissTableOfContents(
            issue.mIssueId,
            issue.mPublicationId,
            time.toInt(DurationUnit.SECONDS)
        )
    }

    /**
     * postValue can be called from any thread; the value reaches observers later on the main
     * thread, and only the latest of several quick posts is delivered.
     */
    fun publishArticleInformation(articleInformation: ContentLayout.ArticleInfo2) {
        articleInformationData.postValue(articleInformation)
    }

    /**
     * Setting value directly must happen on the main thread, and observers are notified at once.
     */
    fun setSheetVisible(visible: Boolean) {
        sheetVisibleData.value = visible
    }

    fun openIssue(issue: Issue, articles: List<ContentLayout.ArticleInfo2>, articleIndex: Int) {
        this.issue = issue
        this.articles = articles
        // The stored index is one-based: an articleIndex of 0 makes index report 1.
        this.articleIndex = articleIndex + 1
        // The issue is stored before trackIssueOpened runs, because that call reads issue.
        sheetVisibleData.value = true
        this.trackIssueOpened()
    }
}
