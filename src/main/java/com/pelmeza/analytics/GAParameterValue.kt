package com.pelmeza.analytics

/** Firebase Analytics event parameter values. */
enum class GAParameterValue(private val value: String) {
    APP_SETTINGS("app_settings"),
    ARTICLE("article"),
    CONTENT_ITEM_MENU("content_item_menu"),
    DISABLED("disabled"),
    DISMISSED("dismissed"),
    ENABLED("enabled"),
    FUNCTIONALITY("functionality"),
    ISSUE("issue"),
    ISSUE_READER("issue_reader"),
    ISSUE_READER_TABLE_OF_CONTENTS("issue_reader_table_of_contents"),
    PUBLICATION("publication"),
    PUBLICATION_CARD("publication_card"),
    SECTION("section"),
    SETTING("setting"),
    TABLE_OF_CONTENTS("table_of_contents"),
    TAPPED_TO_COLLAPSE("tapped_to_collapse"),
    TAPPED_TO_DOWNLOAD("tapped_to_download"),
    TAPPED_TO_DOWNLOAD_LATEST_ISSUE("tapped_to_download_latest_issue"),
    TAPPED_TO_EXPAND("tapped_to_expand"),
    TAPPED_TO_FAVORITE("tapped_to_favorite"),
    TAPPED_TO_HIDE("tapped_to_hide"),
    TAPPED_TO_OPEN("tapped_to_open"),
    TAPPED_TO_PREVIEW_COVER("tapped_to_preview_cover"),
    TAPPED_TO_REMOVE_DOWNLOAD("tapped_to_remove_download"),
    TAPPED_TO_SHARE("tapped_to_share"),
    TAPPED_TO_SHARE_LATEST_ISSUE("tapped_to_share_latest_issue"),
    TAPPED_TO_UN_FAVORITE("tapped_to_un_favorite"),
    TAPPED_TO_UN_HIDE("tapped_to_un_hide");

    /** The name sent to Firebase Analytics. */
    fun b(): String = value
}
