/*
 * Title display modes; a change between them makes TopAppBarStateHolder delay a state update.
 */
package com.pelmeza.di.topappbar

enum class TitleType {
    NONE,
    HEADING,
    ANIMATED,
    CENTERED,
}
