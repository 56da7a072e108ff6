/*
 * Holds one analytics event's category, action and optional label, and forwards them unchanged to
 * SendGA.sendEvent on send.
 */
package analytics2

import com.pelmeza.client.utils.SendGA

data class GAEvent(val category: String, val action: String, val label: String?) {

    fun send() {
        SendGA.sendEvent(category, action, label)
    }
}
