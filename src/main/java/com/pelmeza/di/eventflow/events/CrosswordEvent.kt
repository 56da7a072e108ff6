/*
 * Reports a crossword being added to or removed from one page of an issue, as an Event compared by
 * issue id, page and type together.
 */
package com.pelmeza.di.eventflow.events

import com.pelmeza.di.eventflow.Event

class CrosswordEvent(
    private val issueId: String,
    private val page: Int,
    val type: Type
) : Event {
    enum class Type {
        ADDED,
        REMOVED
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrosswordEvent) return false

        if (issueId != other.issueId) return false
        if (page != other.page) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        // Folds in the same three fields that equals checks, so events that are equal always get
        // the same hash.
        var result = issueId.hashCode()
        result = 31 * result + page
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "CrosswordEvent(issueId=$issueId, page=$page, type=$type)"
    }
}
