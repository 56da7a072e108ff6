/*
 * Text plus nullable display settings; unlike Section, no field has a default.
 */
package com.pelmeza.client.contentgate.protocol

data class StyledText(
    val text:String?,
    val text_size:Number?,
    val text_color:Number?,
    val h_align:String?,
    val v_align:String?,
    val margins:Margins?
)
