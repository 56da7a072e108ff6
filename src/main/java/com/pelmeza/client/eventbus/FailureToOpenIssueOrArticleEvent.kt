package com.pelmeza.client.eventbus

import com.pelmeza.client.reader.ReaderErrorReport as InitFailureInfo

/**
 * Event that will be triggered when a generic failure happens during Issue or Article initialization
 */

class FailureToOpenIssueOrArticleEvent(val initFailureInfo: InitFailureInfo? = null)
