package core

object ListComparator {
    /**
     * True when both lists have the same size and their items are equal by the given [selector].
     */
    fun <T> sameBy(first: List<T>, second: List<T>, selector: (T) -> Any?): Boolean =
        first.size == second.size && first.indices.all { selector(first[it]) == selector(second[it]) }
}
