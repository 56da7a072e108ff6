package com.pelmeza.di.popupmenu

import androidx.fragment.app.FragmentManager
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.Issue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

// Kicks off the preview-cover side effect: bails out early if any required arg or
// auth value is missing, then fetches the content, decorates it into an issue off
// the main thread and shows the preview-cover dialog for it.
internal class PopupMenuEventHandlerHandleShowPreviewCoverDialogClosure(
    private val fragmentManager: FragmentManager?,
    private val handler: PopupMenuEventHandler,
    private val publication: PublicationHeader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val authToken = handler.authenticationTokenRepository.getToken()
        val api = handler.apiV2.api
        val issueId = publication.issue_id

        // Any missing value ends the flow silently, with nothing shown and nothing reported.
        if (fragmentManager == null || authToken == null || api == null || issueId == null) {
            return
        }

        val countryCode = handler.pelmezaClient.countryCode
        // A network IOException and an empty response body both become null, so either one ends
        // the flow without a dialog.
        val content = try {
            api.getContent(authToken, issueId, countryCode).execute().body()
        } catch (e: IOException) {
            null
        } ?: return
        // Decorating runs on Dispatchers.IO. Execution then resumes on the caller's dispatcher
        // before the dialog is shown.
        val issue: Issue = withContext(Dispatchers.IO) {
            handler.databaseHelper.getDecoratedIssueFromContent(content)
        }
        handler.handleShowPreviewCoverDialog(fragmentManager, issue)
    }
}
