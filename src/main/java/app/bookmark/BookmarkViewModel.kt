package app.bookmark

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the bookmark panel of the reader: the description typed for the bookmark, whether the
 * bookmark is checked (the page is bookmarked) and whether it is being saved.
 */
class BookmarkViewModel : ViewModel() {
    val inputText = MutableLiveData<String>("")

    private val checked = MutableLiveData(false)
    val checkedLiveData: LiveData<Boolean> = checked

    private val loading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loading

    fun setChecked(isChecked: Boolean) {
        checked.value = isChecked
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }
}
