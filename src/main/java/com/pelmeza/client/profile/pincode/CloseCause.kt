package com.pelmeza.client.profile.pincode

/**
 * Why the PIN code dialog closes: the right PIN was entered, or the user closed it.
 */
enum class CloseCause {
    CORRECT_PIN_CODE,
    CLOSE_BUTTON,
}
