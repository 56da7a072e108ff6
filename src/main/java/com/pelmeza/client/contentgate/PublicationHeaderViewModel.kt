/*
 * Holds the display state for one publication header: the selected edition, an expanded flag, a
 * favourite-loading flag and the favourite status. bind stores the initially selected edition as
 * the publication's preferred edition when none is stored yet, and passes it to the navigator's
 * filters. setFavouriteStatus runs the repository update on a scope tied to the given job and
 * raises the loading flag until that update ends.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.pelmeza.client.contentgate.protocol.PublicationEdition
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.utils.ExceptionHandlers
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PublicationHeaderViewModel(
    val publicationHeader: PublicationHeader,
    val favoritesRepository: FavoritesRepository,
    jobForSubTasks: Job
) {
    /**
     * The Main dispatcher lets LiveData values be set directly. The passed job lets the owner
     * cancel pending favourite updates, and the handler receives their uncaught failures.
     */
    private val scope = CoroutineScope(Dispatchers.Main + jobForSubTasks + ExceptionHandlers.createExceptionHandler())

    /**
     * Starts at the edition whose id matches the header's edition_id. It is null when editions is
     * null or when no edition matches.
     */
    private val editionData = MutableLiveData(
        publicationHeader.editions?.firstOrNull { it.edition_id == publicationHeader.edition_id }
    )
    val selectedEdition: LiveData<PublicationEdition?> = editionData

    private val expandedData = MutableLiveData<Boolean>()
    val expandedState: LiveData<Boolean> = expandedData

    val selectedEditions = MutableLiveData<Boolean?>()

    /**
     * Read once at construction, so a preference stored later, including one stored by bind,
     * doesn't change it for this instance.
     */
    private val isDownloaded = PreferredEditionStore.preferredEditions[publicationHeader.publication_id] != null
    val hasEditions = !publicationHeader.editions.isNullOrEmpty()
    val favouriteStatus = publicationHeader.publication_id?.let { favoritesRepository.isFavourite(it) }
    private val favouriteLoadingData = MutableLiveData<Boolean>()
    val favouriteLoadingState: LiveData<Boolean> = favouriteLoadingData

    val editions = publicationHeader.editions

    fun bind(
        lifecycleOwner: LifecycleOwner,
        contextOpener: ContentGateNavigator
    ) {
        // Runs only for headers with at least one edition and no stored preferred edition for this
        // publication.
        if (publicationHeader.editions != null && publicationHeader.editions.isNotEmpty() && !isDownloaded) {
            if (selectedEdition.value != null) {
                PreferredEditionStore.setPreferredEdition(
                    publicationHeader.publication_id!!,
                    selectedEdition.value?.edition_id!!
                )
            }

            lifecycleOwner.lifecycleScope.launch {
                // Filters update half a second later in the owner's lifecycle scope, so the update
                // is dropped if that lifecycle ends first.
                delay(.5.seconds)
                contextOpener.updateFilters(
                    selectedEdition.value?.edition_id,
                    publicationHeader.editions
                )
            }
        }
    }

    fun setFavouriteStatus(status: Boolean) {
        // Set before launching so loading shows at once. The finally block clears it whether
        // setFavorite completes, fails or is cancelled.
        favouriteLoadingData.value = true
        scope.launch {
            try {
                favoritesRepository.setFavorite(publicationHeader, status).join()
            } finally {
                favouriteLoadingData.value = false
            }
        }
    }

    fun expand() {
        expandedData.value = true
    }
}
