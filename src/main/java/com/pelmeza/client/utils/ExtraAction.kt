package com.pelmeza.client.utils

/**
 * Extra work a view model does with a user action: also report it to Google Analytics, or not.
 */
enum class ExtraAction {
    None,
    AlsoSendGA,
}
