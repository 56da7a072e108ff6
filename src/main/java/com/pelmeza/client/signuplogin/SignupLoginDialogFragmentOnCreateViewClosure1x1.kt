/*
 * A suspend function object that, when run in a coroutine, calls runNavigateAfterLogin on the
 * fragment it holds; it ignores the scope it is given.
 */
package com.pelmeza.client.signuplogin

import kotlinx.coroutines.CoroutineScope

internal class SignupLoginDialogFragmentOnCreateViewClosure1x1(
    private val fragment: SignupLoginDialogFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.runNavigateAfterLogin()
    }
}
