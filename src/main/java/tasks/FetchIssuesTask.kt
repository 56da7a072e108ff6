package tasks

import android.os.AsyncTask
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Issue

/**
 * Reads one stored page of the issues listed under [category] (a paging view name) for a publication type in
 * the background; subclasses take them in onPostExecute.
 */
@Suppress("DEPRECATION")
abstract class FetchIssuesTask(
    private val category: String,
    private val publicationType: Int,
    private val pageIndex: Int,
    private val itemsPerPage: Int,
) : AsyncTask<Void, Void, List<Issue>>() {

    override fun doInBackground(vararg params: Void?): List<Issue> =
        PelmezaClient.getInstance().getDatabase().getContentByPublicationType(category, publicationType, pageIndex, itemsPerPage)
}
