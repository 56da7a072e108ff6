/*
 * Deletes downloaded issues one at a time on the IO dispatcher. deleteIssues first checks for a
 * reader session, then resets each issue's download fields, optionally calls startIssueTasks, and
 * clears the issue's folder through deleteLocalFiles. The database row, geometry data and posted
 * event depend on that helper returning true. Failures come back as a Result instead of being
 * thrown.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StorageManager
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.di.repositories.geometryData.GeometryDataRepository
import helpers.LoggerDelegate
import helpers.TimberLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles batch deletion of downloaded issues, including file cleanup,
 * DB removal, and geometry data deletion.
 */
class DownloadedIssueDeleter(
    private val dbHelper: DatabaseHelper,
    private val pelmezaClient: PelmezaClient,
    private val geometryDataRepository: GeometryDataRepository
) {
    private val log: TimberLogger by LoggerDelegate(null)

    /**
     * Deletes a list of issues from the database and local storage.
     * Runs on the IO dispatcher.
     */
    suspend fun deleteIssues(issues: List<Issue>, cancelDownload: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // With no session, no issue is touched. With a session and an empty list, the result
            // is success with no work done.
            if (pelmezaClient.readerSession == null) {
                return@withContext Result.failure(Exception("No storage manager"))
            }

            for (issue in issues) {
                issue.clearDownloadFields()

                if (cancelDownload) {
                    pelmezaClient.startIssueTasks(issue, false)
                }

                deleteLocalFiles(issue.mIssueId)

                // When storage is not valid, the row and geometry data stay and only a warning is
                // logged. The loop continues, and the overall result is still success.
                if (deleteLocalFiles(issue.mIssueId)) {
                    dbHelper.deleteIssue(issue.mIssueId)
                    geometryDataRepository.deleteByIssueId(issue.mIssueId)
                    pelmezaClient.postIssueEvent(issue)
                } else {
                    log.w("Skipping DB deletion for ${issue.mIssueId} — file deletion failed.")
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun deleteLocalFiles(issueId: String): Boolean {
        // Essential cleanup of local files on disk
        val storage = pelmezaClient.readerSession
        // A null session compares as not true, so it is treated like invalid storage.
        if (storage?.isSelectedValid() == true) {
            StorageManager.clearFolder(issueId)
            return true
        }
        return false
    }
}
