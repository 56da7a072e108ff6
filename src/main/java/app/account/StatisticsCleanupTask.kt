/*
 * Finishing step of a background task. It deletes the statistics events whose ids are the keys of
 * its data map, then starts logout. The activity is held weakly, so the task does not keep it
 * alive.
 */
package app.account

import tasks.BaseTask
import com.pelmeza.client.AppUtils
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.data.DatabaseHelper
import java.lang.ref.WeakReference

internal class StatisticsCleanupTask(
    activity: MainPagerActivity,
    data: MutableMap<Int, String>?,
    name: String?
) : BaseTask<MutableMap<Int, String>>(data, name) {
    private val activityRef: WeakReference<MainPagerActivity?>

    init {
        activityRef = WeakReference<MainPagerActivity?>(activity)
    }

    override fun cleanUp(result: Boolean) {
        val activity: MainPagerActivity? = activityRef.get()
        if (activity != null) {
            val databaseHelper: DatabaseHelper? = activity.databaseHelper
            if (databaseHelper != null) {
                // Deletes the events named by the keys of the data map that was handed to
                // BaseTask.
                databaseHelper.removeStatisticsEvents(data.keys)
            }
        }
        // Logout starts only when the activity is still referenced and not gone.
        if (!AppUtils.isActivityGone(activity) && activity != null) {
            LogoutHelper.startLogout(activity)
        }
    }

    override fun onPostExecute(success: Boolean?) {
        // The !! throws if the task reports a null result.
        cleanUp(success!!)
    }
}
