package com.pelmeza.client.contentgate

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.Section
import com.pelmeza.client.utils.CellLiveDataScope
import com.pelmeza.client.viewmodel.ContentTabViewModel

/**
 * View model of data needed to decide on as well as to bind content cells.
 */
data class CellViewModel(
    val contentTabViewModel: ContentTabViewModel,
    val contextOpener: ContentGateNavigator,
    val item: Item? = null,
    val section: Section? = null,
    val firstInList: Boolean,
    val isStatusItem: Boolean = false,
    val sectionTrackingData: TrackingData,
    val parentSectionLayout: String? = null,
    val parentSectionStyle: String? = null,
    val isFooterPartOfSection: Boolean = false
) {

    /**
     * Helper, created on first use.
     */
    private val helperLazy = lazy { CellLiveDataScope() }

    /**
     * Every read returns the same scope, built on the first read.
     */
    val helper: CellLiveDataScope
        get() = helperLazy.value

    /**
     * Only decorate [item] when needed, assuming it won't be when item is null
     */
    val itemViewModelLazy = lazy {
        // With a null item the lazy value is null and decorateItem is never called.
        item?.let {
            contentTabViewModel.decorateItem(it)
        }
    }

    fun isParentSectionStyle(candidate: String) = parentSectionStyle.containsStyleToken(candidate)

    /**
     * Declared outside the constructor, so this and cellFetcher are left out of equals, hashCode
     * and copy.
     */
    var isAttached = false

    var cellFetcher: CellFetcher? = null
}
