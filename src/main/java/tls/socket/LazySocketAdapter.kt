package tls.socket

import javax.net.ssl.SSLSocket

import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter

/**
 * A facade for a delegate that is not yet known.
 *
 *
 * Matches the SSL sockets that the [SocketAdapterFactory] accepts, then requests a specific
 * delegate from it the first time that a method happens to get called.
 */
class LazySocketAdapter(private val factory: SocketAdapterFactory) : SocketAdapter {

  private var delegate: SocketAdapter? = null

  /**
   * Synchronized so concurrent first calls create only one delegate.
   */
  @Synchronized
  private fun lazyDelegate(sslSocket: SSLSocket): SocketAdapter? {
    // Find the first adapter that matches the delegate and if we find it, remember it
    var adapter = delegate
    // A socket the factory rejects leaves the delegate unset, so the next call tries again. Once
    // set, the delegate is reused for every later socket.
    if (adapter == null) {
      adapter = when {
        factory.matchesSocket(sslSocket) -> factory.createAdapter(sslSocket)
        else -> null
      }
      delegate = adapter
    }
    return adapter
  }

  override fun isSupported(): Boolean {
    // Always true, because support is decided per socket through matchesSocket.
    return true
  }

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return factory.matchesSocket(sslSocket)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return lazyDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<@JvmSuppressWildcards Protocol>
  ) {
    lazyDelegate(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  interface SocketAdapterFactory {
    /**
     * Whether the given SSLSocket is supported by this delegate factory.
     */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun createAdapter(sslSocket: SSLSocket): SocketAdapter
  }
}
