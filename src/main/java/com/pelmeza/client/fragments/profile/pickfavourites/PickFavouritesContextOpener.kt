/*
 * Turns publication taps inside a content gate screen into a favourites picker: instead of opening
 * a publication, each tap toggles it in a selection list held in LiveData. openLink hosts a
 * ContentContextFragment in the root fragment's child frame and registers this object as its
 * opener, so taps come back through openPublication into selectPublication. Selection is keyed by
 * publication id and capped at MAX_SELECTIONS. The maxReached flag is recomputed after each
 * toggle; it blocks new additions but still allows removals, and calls the supplied callback
 * instead of adding. getPublicationState lets cells observe whether their publication is selected.
 */
package com.pelmeza.client.fragments.profile.pickfavourites

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.ViewIds
import com.pelmeza.client.contentgate.ContentContextFragment
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.utils.ErrorReporter

class PickFavouritesContextOpener(private val rootFragment: Fragment, private val trackingData: TrackingData, private val maxAllowedSelectionsReached: () -> Unit) : ContextOpenerStub(rootFragment, trackingData) {

    companion object {
        private const val MAX_SELECTIONS = 30
    }

    /**
     * Holds the result of the last size check; only clearSelection and a completed toggle in
     * selectPublication change it.
     */
    private var maxReached: Boolean = false
    override fun canGoBack() = true

    private val selectedPublications: MutableLiveData<List<Publication>> = MutableLiveData<List<Publication>>(listOf<Publication>())

    /**
     * Matches by id, not by object equality, so tapping another instance of an already selected
     * publication removes the stored one.
     */
    private fun toggleSelection(publication: Publication) {
        val selectedPublication = selectedPublications.value?.find {
            it.id == publication.id
        }

        if (selectedPublication != null) {
            selectedPublications.value?.let {
                selectedPublications.value = it.minus(selectedPublication)
            }
        } else {
            selectedPublications.value = selectedPublications.value?.plus(publication)
        }
    }

    private fun selectPublication(publication: Publication?, trackingData: TrackingData) {
        // Only additions are blocked at the cap, because a publication already in the list passes
        // so it can be deselected. Example: with 30 selected, tapping a selected one drops the
        // count to 29 and clears maxReached, while tapping a new one only calls the callback.
        if (maxReached && selectedPublications.value?.find { it.id == publication?.id } == null) {
            notifyMaxSelectionsReached()
            return
        }

        val issue = publication?.latestIssueOf()
        // A tapped item lacking an id, title or latest issue is reported as a warning and left out
        // of the selection.
        if (publication == null || publication.id == null || publication.title == null || issue == null) {
            ErrorReporter.reportWarning(AssertionError("Null input. Can happen, but rarely."))
            return
        }

        Track.trackPublicationTap(publication.id, publication.title, trackingData, null)

        toggleSelection(publication)

        if (selectedPublications.value != null) {
            maxReached = selectedPublications.value!!.size >= MAX_SELECTIONS
        } else {
            ErrorReporter.reportError(AssertionError("Selected items is null. It shouldn't be!"))
        }

    }

    private fun notifyMaxSelectionsReached() {
        maxAllowedSelectionsReached()
    }

    fun clearSelection() {
        selectedPublications.value = listOf()
        maxReached = false
    }

    fun getSelectedPublications(): List<Publication> {
        return selectedPublications.value ?: listOf()
    }

    override fun getPublicationState(publication: Publication?): LiveData<Boolean> {
        // Each call builds a new mapped LiveData that re-emits whenever the selection list
        // changes.
        return selectedPublications.map {
            it.any { it.id == publication?.id }
        }
    }

    override fun openLink(rootContextLink: Link?, forceLoad: Boolean) {
        rootContextLink ?: return
        // This only runs at root level; with entries on the child back stack it throws instead of
        // replacing the frame.
        if (rootFragment.childFragmentManager.backStackEntryCount != 0) {
            throw AssertionError("This should only be called when we are at the root level.")
        }
        val contentContextFragment = ContentContextFragment.createFragment(trackingData)
        contentContextFragment.setContentOpener(this)
        contentContextFragment.loadLink(rootContextLink, forceLoad)
        rootFragment.childFragmentManager.beginTransaction()
                .replace(ViewIds.content_gate_frame, contentContextFragment, "current_content_gate_context_fragment_tag").commit()
    }

    override fun openPublication(publication: Publication?, trackingData: TrackingData, asCover: Boolean) {
        selectPublication(publication, trackingData)
    }
}
