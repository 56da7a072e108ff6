/*
 * Suspend function object that, when run, ignores its coroutine scope and hands the stored page
 * geometry, which may be null, to the Java callback.
 */
package com.pelmeza.di.repositories.geometryData

import geometry.PageGeometryModel
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope

internal class GeometryDataRepositoryGetGeometryForPageJavaClosure1x1(
    private val callback: Consumer<PageGeometryModel?>,
    private val pageGeometryModel: PageGeometryModel?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.accept(pageGeometryModel)
    }
}
