/*
 * Helpers that read a section's style as space-separated tokens or prefixes. The nullable-input
 * functions return null rather than false when no section or search box is given, so callers can
 * tell a missing object from one that does not match.
 */
@file:JvmName("SectionUtilsKt")

package com.pelmeza.client.contentgate

import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.Section
import com.pelmeza.client.parseddata.Article

/**
 * True when the article has any image in its list or a non-blank image URL.
 */
fun Article.hasArticleImage(): Boolean =
	images.isNotEmpty() || !imageurl.isNullOrBlank()

fun matchesSearchBoxStyle(searchBox: SearchBox?, candidate: String): Boolean? =
	searchBox?.let { it.style.containsStyleToken(candidate) }

fun matchesSectionStyle(section: Section?, candidate: String): Boolean? =
	section?.let { it.style.containsStyleToken(candidate) }

/**
 * Matches whole tokens only: "hero  compact" contains "compact", but "hero-compact" does not. A
 * null style gives false.
 */
fun String?.containsStyleToken(candidate: String): Boolean =
	this
		?.trim()
		?.split(Regex("\\s+"))
		?.contains(candidate)
		?: false

/**
 * Unlike the token checks, this tests prefixes of style and layout, and both must match.
 */
fun isLinkAtBottomFeed(section: Section?): Boolean? =
	section?.let {
		it.style?.startsWith("link-at-bottom-of-section") == true &&
			it.layout?.startsWith("feed") == true
	}
