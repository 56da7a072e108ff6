package com.pelmeza.client.fragments.profile.pickfavourites

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.data.Issue

/**
 * Util for getting the latest issue of a publication.
 *
 * @return the latest issue, or null if the publication has none
 */
fun Publication.latestIssueOf(): Issue?  {
    // Returns null without touching the database when latest_issue is absent.
    return if (latest_issue != null)
        PelmezaClient.getInstance().database.getDecoratedIssueFromContent(latest_issue)
    else null
}
