/*
 * A coroutine exception handler that turns uncaught failures into dialogs on the sign-up/login
 * view model. An IOException shows a no-internet dialog and is not reported. An HTTP error is
 * reported as a warning and any other error as an error; both then show the model's general error.
 */
package com.pelmeza.client.signuplogin

import com.pelmeza.client.R
import com.pelmeza.client.rds.DialogData
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException

class CoroutineErrorHandler(key: CoroutineContext.Key<*>, private val model: SignupLoginViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // IOException is matched first, so network failures never reach the error reporter.
        when (exception) {
            is IOException -> model.dialogLiveData.value =
                DialogData(
                    headerResource = R.string.str_cant_download_new_content_without_internet_header,
                    descriptionResource = R.string.failedOperationConnectivityMessage
                )
            is HttpException -> {
                ErrorReporter.reportWarning(MonitoringException(exception))
                model.showGeneralError()
            }
            else -> {
                ErrorReporter.reportError(MonitoringException(exception))
                model.showGeneralError()
            }
        }
    }

}
