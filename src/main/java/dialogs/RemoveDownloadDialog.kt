package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources.StringIds

/**
 * Tells the user that the downloaded data of an issue was removed.
 */
class RemoveDownloadDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(StringIds.issue_deleted_from_downloaded)
            .setPositiveButton(StringIds.str_ok, null)
            .create()

    companion object {
        private const val TAG = "RemoveDownloadDialog"

        /**
         * Shows the dialog once on the main thread; callers may run on any thread.
         */
        @JvmStatic
        fun show(context: Context, fragmentManager: FragmentManager?) {
            if (fragmentManager == null) {
                return
            }
            Handler(context.mainLooper).post {
                if (!fragmentManager.isStateSaved && fragmentManager.findFragmentByTag(TAG) == null) {
                    RemoveDownloadDialog().show(fragmentManager, TAG)
                }
            }
        }
    }
}
