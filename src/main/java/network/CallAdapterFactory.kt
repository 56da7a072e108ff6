package network

import android.os.Handler
import android.os.Looper
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.SkipCallbackExecutor

/**
 * The app's Retrofit call adapter for the content APIs (ApiV2, ContentGateApi).
 *
 * Service methods return a plain [Call] (callers `execute()` it on a worker thread or `enqueue()` it from the UI)
 * or are `suspend` functions. An enqueued [Call] delivers its [Callback] on the main thread, whatever platform
 * Retrofit thinks it runs on; suspend functions (marked [SkipCallbackExecutor] by Retrofit) are left to
 * Retrofit's own handling.
 */
object CallAdapterFactory {

    @JvmStatic
    fun createFactory(): CallAdapter.Factory = MainThreadCallAdapterFactory()

    private class MainThreadCallAdapterFactory : CallAdapter.Factory() {
        override fun get(
            returnType: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): CallAdapter<*, *>? {
            if (getRawType(returnType) != Call::class.java) return null
            if (annotations.any { it is SkipCallbackExecutor }) return null
            if (returnType !is ParameterizedType) {
                throw IllegalArgumentException("Call return type must be parameterized as Call<Foo>")
            }
            val responseType = getParameterUpperBound(0, returnType)
            return object : CallAdapter<Any, Call<Any>> {
                override fun responseType(): Type = responseType
                override fun adapt(call: Call<Any>): Call<Any> = MainThreadCall(call)
            }
        }
    }

    private class MainThreadCall<T>(private val delegate: Call<T>) : Call<T> {
        private val handler = Handler(Looper.getMainLooper())

        override fun enqueue(callback: Callback<T>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    handler.post {
                        if (delegate.isCanceled) {
                            callback.onFailure(this@MainThreadCall, java.io.IOException("Canceled"))
                        } else {
                            callback.onResponse(this@MainThreadCall, response)
                        }
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    handler.post { callback.onFailure(this@MainThreadCall, t) }
                }
            })
        }

        override fun execute(): Response<T> = delegate.execute()
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun clone(): Call<T> = MainThreadCall(delegate.clone())
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
