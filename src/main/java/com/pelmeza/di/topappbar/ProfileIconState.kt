/*
 * Holds the profile icon's optional character and its background tint resource id.
 */
package com.pelmeza.di.topappbar

data class ProfileIconState(
    val character: Char?,
    val backgroundTintResId: Int,
)
