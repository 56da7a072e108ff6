package com.pelmeza.client.activity

/**
 * Where a navigation leads: a pager position ([PositionEvent]) or a functionality ([FunctionalityState]).
 */
abstract class NavigationTarget
