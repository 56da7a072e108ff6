/*
 * Navigation target that carries a single functionality string.
 */
package com.pelmeza.client.activity

class FunctionalityState(
    val functionality: String,
) : NavigationTarget()
