package com.pelmeza.client

/**
 * Which kind of search item a click came from (carried in [TrackingData.itemKind] for tracking).
 */
enum class ItemKind {
    SEARCH_SEE_ALL_RESULTS,
    SEARCH_SUGGESTION,
    SEARCH_RECENT,
}
