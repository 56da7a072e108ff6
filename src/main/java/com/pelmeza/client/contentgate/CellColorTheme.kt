/*
 * Two-value choice between a dark and a light cell color scheme.
 */
package com.pelmeza.client.contentgate

enum class CellColorTheme {
    DARK,
    LIGHT
}
