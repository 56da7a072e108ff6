/*
 * Models the library screen's states as a closed set, so a when over it can be exhaustive. There
 * are three stateless singletons for loading, age restriction and empty, plus success and error
 * states that carry data.
 */
package com.pelmeza.client.mylibrary

sealed class MyLibraryState {
    object LoadingState : MyLibraryState() {
        /**
         * Each object is a singleton, so the type check matches only itself, and the fixed hash
         * constant stays consistent with that.
         */
        override fun equals(other: Any?): Boolean = this === other || other is LoadingState
        override fun hashCode(): Int = -1765047211
        override fun toString(): String = "Loading"
    }

    /**
     * As a data class, its equality and hash come from all four properties. A new success state
     * starts outside edit mode with nothing selected.
     */
    data class SuccessState(
        val items: List<Any>,
        val sortType: MyLibrarySortType,
        val isInEditMode: Boolean = false,
        val selectedItems: Set<Any> = emptySet(),
    ) : MyLibraryState() {
        override fun toString(): String =
            "Success(items=$items, sortType=$sortType, isInEditMode=$isInEditMode, selectedItems=$selectedItems)"
    }

    data class ErrorState(
        val message: String,
    ) : MyLibraryState() {
        override fun toString(): String = "Error(message=$message)"
    }

    object AgeRestrictedState : MyLibraryState() {
        override fun equals(other: Any?): Boolean = this === other || other is AgeRestrictedState
        override fun hashCode(): Int = 826840851
        override fun toString(): String = "AgeRestricted"
    }

    object EmptyState : MyLibraryState() {
        override fun equals(other: Any?): Boolean = this === other || other is EmptyState
        override fun hashCode(): Int = 550312614
        override fun toString(): String = "Empty"
    }
}
