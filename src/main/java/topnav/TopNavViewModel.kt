package topnav

import androidx.lifecycle.MutableLiveData

/**
 * Front-end state of the top navigation bar of the dialogs shown over the reader (read next, search,
 * content gate screens): its title and whether the first screen of the dialog is showing (close
 * rather than back).
 */
class TopNavViewModel(val logoVisible: Boolean) {

    data class State(
        val title: String?,
        val isOnFirstFragment: Boolean,
    )

    val state = MutableLiveData<State>()
}
