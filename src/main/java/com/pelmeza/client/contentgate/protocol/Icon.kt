/*
 * Pairs each content category with the icon name string used for it.
 */
package com.pelmeza.client.contentgate.protocol

enum class Icon(val iconName:String){
    MAGAZINES("magazine"),
    NEWSPAPERS("newspaper"),
    ARTICLES("article"),
}
