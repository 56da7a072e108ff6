/*
 * Suspend block that opens a link's URL in the signed-in web view for the given activity,
 * reporting any exception and showing a general error toast instead of letting it escape.
 */
package com.pelmeza.client.fragments

import androidx.fragment.app.FragmentActivity
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.PelmezaSignedInWebViewHelper
import com.pelmeza.client.utils.showToast
import kotlinx.coroutines.CoroutineScope
import app.resources.StringIds

internal class ContextOpenerDefaultOpenSignedInWebViewClosure(
    private val activity: FragmentActivity,
    private val link: Link
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null url throws here and takes the same report-and-toast path.
            val url = link.url!!
            PelmezaSignedInWebViewHelper.open(activity, url)
        } catch (e: Exception) {
            MonitoringException(e).report()
            activity.showToast(StringIds.generalErrorText)
        }
    }
}
