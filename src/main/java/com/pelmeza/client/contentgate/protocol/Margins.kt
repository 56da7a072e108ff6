/*
 * Four nullable side offsets; the Number type accepts integer or fractional values.
 */
package com.pelmeza.client.contentgate.protocol

data class Margins (
        val top: Number?,
        val right: Number?,
        val bottom: Number?,
        val left: Number?
)
