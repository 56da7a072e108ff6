package concurrency

/** The lock [CollectionOps] holds while it changes or reads a shared collection. */
object Sync
