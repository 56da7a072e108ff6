/*
 * Fetches the welcome cover list for the unauthorized config's origin and loads each cover image
 * in model.scope. Each loaded drawable is handed to onCoverLoaded. A five-permit semaphore caps
 * concurrent loads: the loop suspends on acquire before each launch, and every launched job
 * releases its permit in finally, whatever the outcome.
 */
package com.pelmeza.client.signuplogin

import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

internal class SignupLoginViewModelLaunchDownloadAndShowIssueCoversClosure(
    private val model: SignupLoginViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Upper-casing with Locale.US keeps the origin independent of the device locale; a null
        // config gives a null origin.
        val origin = model.client.getUnauthorizedConfig()?.origin?.uppercase(Locale.US)
        val contentList = model.getAuthServices().getWelcomeCovers(origin)

        // At most five covers are downloaded at the same time
        val semaphore = Semaphore(5)

        (contentList.content ?: return).forEach { content ->
            val imageUrl = content?.imageurl
            // Null items and items without an image URL are skipped and take no permit.
            if (imageUrl != null) {
                semaphore.acquire()

                model.scope.launch {
                    try {
                        val drawable = model.loadIssueCover(content)

                        model.onCoverLoaded(drawable)
                    } catch (ioException: IOException) {
                        // Network failures are ignored
                    } catch (cancellationException: CancellationException) {
                        // Cancellation is ignored
                    } catch (exception: Exception) {
                        // Report any other exception and move on
                        ErrorReporter.reportWarning(MonitoringException("cover image load failed", exception))
                    } finally {
                        semaphore.release()
                    }
                }
            }
        }
    }
}
