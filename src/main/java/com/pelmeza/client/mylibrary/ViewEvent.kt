/*
 * Defines the one-off actions a view model sends to the fragment: a bookmark or issue selection, a
 * clicked link with tracking data, or a transfer of any item. Each event is a plain class with
 * hand-written value equality over all its properties and a short toString label.
 */
package com.pelmeza.client.mylibrary

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue

sealed class ViewEvent {
    class BookmarkSelected(
        val bookmark: Bookmark,
        val index: Int,
    ) : ViewEvent() {
        /**
         * Two selections are equal when both bookmark and index match; any other type or null
         * returns false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookmarkSelected) return false
            return bookmark == other.bookmark && index == other.index
        }

        /**
         * Combines the same fields as equals. For example, a bookmark hash of 10 and an index of 2
         * give 31 * 10 + 2 = 312.
         */
        override fun hashCode(): Int = 31 * bookmark.hashCode() + index
        override fun toString(): String = "Bookmark(bookmark=$bookmark, index=$index)"
    }

    class IssueSelected(
        val issue: Issue,
        val tag: String,
    ) : ViewEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IssueSelected) return false
            return issue == other.issue && tag == other.tag
        }

        /**
         * Uses the same two fields as equals, so equal events share a hash.
         */
        override fun hashCode(): Int = 31 * issue.hashCode() + tag.hashCode()
        override fun toString(): String = "Issue(issue=$issue, tag=$tag)"
    }

    class LinkClicked(
        val link: Link,
        val uiType: String,
        val trackingData: TrackingData,
        val topBarTitle: String,
    ) : ViewEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LinkClicked) return false
            return link == other.link &&
                uiType == other.uiType &&
                trackingData == other.trackingData &&
                topBarTitle == other.topBarTitle
        }

        /**
         * Folds the four hashes in the same order as equals, multiplying by 31 at each step so
         * swapped values usually hash differently.
         */
        override fun hashCode(): Int {
            var result = link.hashCode()
            result = 31 * result + uiType.hashCode()
            result = 31 * result + trackingData.hashCode()
            result = 31 * result + topBarTitle.hashCode()
            return result
        }

        override fun toString(): String =
            "Link(link=$link, " +
                "uiType=$uiType, " +
                "trackingData=$trackingData, " +
                "topBarTitle=$topBarTitle" +
                ")"
    }

    class TransferEvent(
        val item: Any,
    ) : ViewEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TransferEvent) return false
            // Equality defers to the item's own equals, since its type is Any.
            return item == other.item
        }

        override fun hashCode(): Int = item.hashCode()
        override fun toString(): String = "Transfer(item=$item)"
    }
}
