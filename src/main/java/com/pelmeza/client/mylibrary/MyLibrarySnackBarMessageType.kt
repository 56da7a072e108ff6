package com.pelmeza.client.mylibrary

/**
 * Enum defining the types of messages to show in the snackbar for MyLibrary screen.
 */
enum class MyLibrarySnackBarMessageType {
    /**
     * Declaration order fixes the ordinals, so reordering changes any ordinal-based use.
     */
    NONE,
    SINGLE,
    MULTIPLE,
    ALL
}
