/*
 * Builds bookmarks for the account's stored crosswords: it reads crossword records through the
 * repository's DAO, fetches each distinct issue once from the client, then joins every record with
 * its fetched issue to fill a Bookmark.
 */
package com.pelmeza.di.repositories.crosswords

import entities.CrosswordIssue

import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue

import kotlinx.coroutines.CoroutineScope

internal class CrosswordsRepositoryGetCrosswordBookmarksClosure2(
    private val limit: Int,
    private val repository: CrosswordsRepository
) : suspend (CoroutineScope) -> List<Bookmark> {

    override suspend fun invoke(scope: CoroutineScope): List<Bookmark> {

        // A limit of 0 loads every stored crossword
        val crosswordIssues: List<CrosswordIssue> = if (limit == 0) {
            repository.crosswordDao.getByProfile(repository.accountId)
        } else {
            repository.crosswordDao.getByProfileWithLimit(
                repository.accountId,
                limit
            )
        }

        // The groupBy keys give each distinct issue id once in first-seen order, so each issue is
        // fetched only once. Ids for which the client returns null are dropped.
        val crosswordPubs: List<Issue> = crosswordIssues.groupBy { it.issueId }.keys.mapNotNull {
            repository.pelmezaClient.findIssueById(it)
        }

        return crosswordIssues.mapNotNull {
            // Records whose issue was not fetched are skipped, so the result can be shorter than
            // the record list. The stored page is shifted up by one, so page 0 becomes 1.
            crosswordPubs.find { cp -> cp.mIssueId == it.issueId }?.let { crossword ->
                Bookmark(
                    it.issueId,
                    it.page + 1,
                    "",
                    crossword.mDisplayDate,
                    crossword.mImageURL,
                    crossword.mTitle,
                    crossword.dateTime.time,
                    crossword.mPublicationType,
                    true,
                    false,
                    "",
                    crossword.mPublicationId
                )
            }
        }
    }
}
