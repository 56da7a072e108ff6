/*
 * One favorite entry wrapping a BaseContent under the name content.
 */
package com.pelmeza.di.api.data

data class Favorite(val content: BaseContent)
