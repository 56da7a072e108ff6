package concurrency

/**
 * Collection operations done while holding a given lock (usually [Sync]), for collections that several
 * threads touch (e.g. the download queues).
 */
object CollectionOps {
    @JvmStatic
    fun <T> add(lock: Any, list: MutableList<T>, element: T): Boolean = synchronized(lock) { list.add(element) }

    @JvmStatic
    fun <T> removeFromList(lock: Any, list: MutableList<T>, element: T): Boolean = synchronized(lock) { list.remove(element) }

    @JvmStatic
    fun <T> getAt(lock: Any, list: List<T>, index: Int): T = synchronized(lock) { list[index] }

    @JvmStatic
    fun <T> clearList(lock: Any, list: MutableList<T>) = synchronized(lock) { list.clear() }

    @JvmStatic
    fun <K, V> put(lock: Any, map: MutableMap<K, V>, key: K, value: V): V? = synchronized(lock) { map.put(key, value) }

    @JvmStatic
    fun <K, V> getFromMap(lock: Any, map: Map<K, V>, key: K): V? = synchronized(lock) { map[key] }

    @JvmStatic
    fun <K, V> clearMap(lock: Any, map: MutableMap<K, V>) = synchronized(lock) { map.clear() }
}
