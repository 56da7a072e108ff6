/*
 * Carries a source string and an optional target, with secondary constructors that build that
 * target from an issue or a content reference.
 */
package com.pelmeza.client.eventbus

import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.data.GotoAppFunctionalityContent
import com.pelmeza.client.data.Issue
import com.pelmeza.client.data.Page

/**
 * Fired when login is needed.
 */
class RequireLoginEvent @JvmOverloads constructor(val source: String, val gotoAppFunctionality: GotoAppFunctionalityBase? = null, val mayUseExistingDialog: Boolean = false) {
    /**
     * Targets page 1 of the issue, built from its ids, title and type, then delegates to the
     * content-reference constructor.
     */
    constructor(source: String, issue: Issue, trackingData: TrackingData) : this(source, ContentReference.fromPageInIssue(Page(issue.mPublicationId, issue.mIssueId, 1, issue.mTitle, issue.mPublicationType)), trackingData)
    /**
     * mayUseExistingDialog keeps its false default on both secondary paths.
     */
    constructor(source: String, contentReference: ContentReference, trackingData: TrackingData) : this(source, GotoAppFunctionalityContent(contentReference, trackingData))
}
