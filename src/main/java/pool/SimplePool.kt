/*
 * Keeps up to maxPoolSize reusable instances in a fixed array used as a stack. Release pushes at
 * index size, and acquire pops the most recently released instance and clears its slot.
 */
package pool

import androidx.core.util.Pools.Pool

open class SimplePool<T: Any>(maxPoolSize: Int) : Pool<T> {
    private val pool: Array<T?>
    private var size = 0

    init {
        require (maxPoolSize > 0) { "The max pool size must be > 0" }
        // Every slot starts null; only indices below size hold instances.
        pool = arrayOfNulls<Any?>(maxPoolSize) as Array<T?>
    }

    override fun acquire(): T? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = pool[lastPooledIndex] as T
            pool[lastPooledIndex] = null
            size--
            instance
        } else {
            null
        }
    }

    override fun release(instance: T): Boolean {
        // Identity scan of the filled slots, so releasing the same instance twice throws
        // IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool!" }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        // Pool full, e.g. size 2 of 2: the instance is not kept and false is returned.
        return false
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
