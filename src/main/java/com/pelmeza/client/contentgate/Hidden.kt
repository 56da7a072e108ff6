/*
 * Keeps a shared LiveData of hidden item ids loaded from the blacklist repository and reloads it
 * on each HideEvent. The object is registered on the default EventBus only while the LiveData has
 * active observers. Its value is reset to null on deactivation, so the next activation loads it
 * again.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.eventbus.HideEvent
import com.pelmeza.client.utils.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object Hidden {
    private val hiddenLiveData = HiddenLiveData()
    val hiddenSet: LiveData<HashSet<String>> = hiddenLiveData

    private fun reload() {
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                ErrorReporter.assertBackgroundThread()
                HashSet(PelmezaClient.getInstance().blacklistRepository.getBlacklistedIds())
            }
            // An equal set is not assigned, so a reload that changed nothing does not notify
            // observers.
            if (result != hiddenLiveData.value) {
                hiddenLiveData.value = result
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventMainThread(event: HideEvent) {
        reload()
    }

    class HiddenLiveData : MutableLiveData<HashSet<String>>() {
        override fun onActive() {
            super.onActive()

            ErrorReporter.assertMainThread()
            // value is null only on first activation or after onInactive, which keeps EventBus
            // registration paired with the unregister below.
            if (value == null) {
                EventBus.getDefault().register(this@Hidden)
                reload()
            }
        }

        override fun onInactive() {
            super.onInactive()

            EventBus.getDefault().unregister(this@Hidden)
            value = null
        }
    }
}
