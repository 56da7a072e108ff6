package events

import org.greenrobot.eventbus.EventBus

/**
 * The app's default greenrobot event bus, for posting objects that are no relay events.
 */
object EventDispatcher {
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()
}
