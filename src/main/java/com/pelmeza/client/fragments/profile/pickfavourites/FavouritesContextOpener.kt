/*
 * Turns publication taps into a multi-select picker capped at MAX_SELECTIONS. openPublication
 * forwards each tap to selectPublication, which enforces the cap, checks the publication, records
 * the tap and then toggles it in a LiveData list. getPublicationState derives a per-publication
 * selected flag from that list, and openLink hosts a content fragment that reports back to this
 * opener. clearSelections resets both the list and the cap flag.
 */
package com.pelmeza.client.fragments.profile.pickfavourites

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.pelmeza.client.R
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentContextFragment
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.utils.ErrorReporter

/**
 * Context opener for publication selection.
 * Handles toggling publications in/out of the selected list.
 */
class FavouritesContextOpener(
    private val rootFragment: Fragment,
    private val trackingData: TrackingData,
    private val maxAllowedSelectionsReached: () -> Unit
) : ContextOpenerStub(
    rootFragment = rootFragment,
    originTrackingData = trackingData,
) {

    companion object {
        // Maximum number of publications that can be selected
        private const val MAX_SELECTIONS = 30
    }

    /**
     * Recomputed after every toggle. The 30th selection sets it, and deselecting one item (leaving
     * 29) clears it again.
     */
    private var limitReached = false
    /**
     * Returned by canGoBack, so that method always answers true.
     */
    private val multiSelect = true

    private val selectedPublications = MutableLiveData<List<Publication>>(emptyList())
    private val selectionsLiveData:LiveData<List<Publication>> = selectedPublications

    private fun toggleSelection(item: Publication) {
        // Matches by id, so a different Publication instance with the same id counts as already
        // selected.
        val wasSelected = selectedPublications.value?.find { it.id == item.id }

        selectedPublications.apply {
            // A new list is assigned so that observers are notified. If the current value is null,
            // the result stays null.
            val result =
                if (wasSelected != null) value?.minus(wasSelected)
                else value?.plus(item)
            value = result
        }
    }

    private fun selectPublication(publication: Publication?, data: TrackingData) {
        // Once the cap is reached, only taps on already selected ids get through, so the user can
        // still deselect. A new publication triggers the callback and is not added.
        if (limitReached) {
            // Ignore already selected publications even if limit is reached
            if (selectedPublications.value?.find { it.id == publication?.id } == null) {
                notifyMaxReached()
                return
            }
        }

        val issue = publication?.latestIssueOf()

        // This check comes before tracking and toggling, so a publication with no id, title or
        // latest issue can be neither selected nor deselected.
        if (publication?.id == null || publication.title == null || issue == null) {
            ErrorReporter.reportThrowable(AssertionError("Null input. Can happen, but rarely."))
            return
        }

        Track.trackPublicationTap(publication.id, publication.title, data, null)

        toggleSelection(publication)
        val postIssuesCount = selectedPublications.value?.size ?: run {
            ErrorReporter.reportThrowable(AssertionError("Selected items is null. It shouldn't be!"))
            return
        }

        limitReached = postIssuesCount >= MAX_SELECTIONS
    }

    /** Let parent component know that max selections has been reached */
    private fun notifyMaxReached() {
        maxAllowedSelectionsReached()
    }

    override fun canGoBack(): Boolean {
        return multiSelect
    }

    override fun getPublicationState(publication: Publication?): LiveData<Boolean> {
        // Each call builds a new mapped LiveData that re-emits whenever the selection list
        // changes.
        return selectedPublications.map { selected ->
            selected.find { it.id == publication?.id } != null
        }
    }

    override fun openLink(rootContextLink: Link?, wantsReturnValue: Boolean) {
        rootContextLink ?: return
        if (rootFragment.childFragmentManager.backStackEntryCount != 0) {
            throw AssertionError("This should only be called when we are at the root level.")
        }

        // Registering this opener routes publication taps in the loaded content back to
        // openPublication here.
        val fragment = ContentContextFragment.createFragment(trackingData)
        fragment.setContentOpener(this)
        fragment.loadLink(rootContextLink, wantsReturnValue)
        rootFragment.childFragmentManager.beginTransaction()
            .replace(
                R.id.content_gate_frame,
                fragment,
                "current_content_gate_context_fragment_tag"
            ).commit()
    }

    /**
     * Opening a publication only toggles its selection. isOverlay is not used.
     */
    override fun openPublication(publication: Publication?, trackingData: TrackingData, isOverlay: Boolean) {
        selectPublication(publication, trackingData)
    }

    fun clearSelections() {
        selectedPublications.value = emptyList()
        limitReached = false
    }
    fun getSelectionsLiveData():LiveData<List<Publication>> = selectionsLiveData
    /**
     * Falls back to an empty list when the LiveData holds null.
     */
    fun getSelectedPublications(): List<Publication> = selectedPublications.value ?: emptyList()
}
