package tasks

import android.os.AsyncTask
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.Category

/**
 * Reads the stored categories of a publication type in the background; subclasses take them in
 * onPostExecute.
 */
@Suppress("DEPRECATION")
abstract class FetchCategoriesTask(private val publicationType: Int) : AsyncTask<Void, Void, List<Category>?>() {

    override fun doInBackground(vararg params: Void?): List<Category>? =
        PelmezaClient.getInstance().getDatabase().getCategories(publicationType)
}
