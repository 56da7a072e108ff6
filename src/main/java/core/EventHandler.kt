package core

/**
 * Receives the UI events of a screen (e.g. a view model handling clicks from its views).
 */
interface EventHandler<T> {
    fun onEvent(event: T)
}
