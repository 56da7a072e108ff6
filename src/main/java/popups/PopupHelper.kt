package popups

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Shows the filter and sort popups of the publication grids, anchored below the control that opens them.
 */
object PopupHelper {

    /** Shows [content] in a popup below [anchor]; [onDismiss] runs when it closes. */
    fun showPopup(anchor: View, content: View, onDismiss: () -> Unit) {
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(0))
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { onDismiss() }
        popup.showAsDropDown(anchor)
    }

    /** Makes [button] open a list of [options]; picking one closes the list and goes to [listener]. */
    fun setupOptionSelector(options: Array<String>, button: TextView, listener: AdapterView.OnItemClickListener) {
        button.setOnClickListener {
            val list = ListPopupWindow(button.context)
            list.setAdapter(ArrayAdapter(button.context, android.R.layout.simple_list_item_1, options))
            list.anchorView = button
            list.isModal = true
            list.setOnItemClickListener { parent, view, position, id ->
                listener.onItemClick(parent, view, position, id)
                list.dismiss()
            }
            list.show()
        }
    }
}
