package com.pelmeza.client.data

import com.pelmeza.db.daos.CrosswordDao
import kotlinx.coroutines.runBlocking

/** Deletes the crossword stored for the issue page of the profile, with its characters. */
fun removeCrossword(dao: CrosswordDao, profileId: String, issueId: String, page: Int) = runBlocking {
    dao.getIdByIssueProfilePage(issueId, profileId, page)?.let { id ->
        dao.deleteRectsForCrossword(id)
        dao.deleteById(id)
    }
    Unit
}
