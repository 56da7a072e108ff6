package com.pelmeza.analytics

/** Firebase Analytics event parameter names. */
enum class GAParameterKey(private val value: String) {
    ACTION("action"),
    CONTENT_TYPE("content_type"),
    COUNT("count"),
    COUNT_REMAINING("count_remaining"),
    ISSUE_ID("issue_id"),
    OBJECT("object"),
    OBJECT_TYPE("object_type"),
    ORIGIN("origin"),
    POSITION("position"),
    PUBLICATION_ID("publication_id"),
    SECTION_ID("section_id"),
    VIEW_DURATION("view_duration");

    /** The name sent to Firebase Analytics. */
    fun b(): String = value
}
