package com.pelmeza.client.reader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The state (BottomSheetBehavior.STATE_*) of the reader's sheet of the visible pages' articles. */
class ArticleSheetState {
    private val stateMutable = MutableLiveData(BottomSheetBehavior.STATE_COLLAPSED)
    val state: LiveData<Int> = stateMutable

    val isExpanded: Boolean
        get() = stateMutable.value == BottomSheetBehavior.STATE_EXPANDED

    fun setState(state: Int) {
        if (stateMutable.value != state) stateMutable.value = state
    }
}
