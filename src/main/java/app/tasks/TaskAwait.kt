package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for a particular [com.google.android.gms.tasks.Task] to complete without blocking the thread it is called on.
 * Treats cancellation as an exception.
 */
public suspend fun <T> Task<T>.await(): T = awaitTask(null)

/**
 * Awaits for a particular [com.google.android.gms.tasks.Task] to complete and calls [cancellationTokenSource]'s
 * [CancellationTokenSource.cancel] when the waiting coroutine is cancelled.
 */
private suspend fun <T> Task<T>.awaitTask(cancellationTokenSource: CancellationTokenSource?): T {
  // fast path
  if (isComplete) {
    // The exception is checked before isCanceled, so a failed task rethrows its own error rather
    // than a cancellation.
    val e = exception
    return if (e == null) {
      if (isCanceled) {
        // Cancellation is reported as CancellationException, so callers see it the same way as
        // coroutine cancellation.
        throw CancellationException("Task $this was cancelled normally.")
      } else {
        result
      }
    } else {
      throw e
    }
  }

  // The listener runs directly on the thread that completes the task, with no thread switch.
  return suspendCancellableCoroutine { cont ->
    addOnCompleteListener(Executor { it.run() }, OnCompleteListener {
      val e = it.exception
      if (e == null) {
        if (it.isCanceled) cont.cancel() else cont.resume(it.result)
      } else {
        cont.resumeWithException(e)
      }
    })

    // Cancel the token source when the waiting coroutine is cancelled.
    if (cancellationTokenSource != null) {
      // await() passes null, so cancelling the waiting coroutine never cancels the task itself.
      cont.invokeOnCancellation { cancellationTokenSource.cancel() }
    }
  }
}
