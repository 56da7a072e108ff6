/*
 * Runs acquire and release under one private lock so their stack updates never interleave between
 * threads.
 */
package pool

class SynchronizedSimplePool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    private val lock = Any()

    override fun release(instance: T) = synchronized(lock) {
        super.release(instance = instance)
    }

    override fun acquire() = synchronized(lock) {
        super.acquire()
    }

}
