package headlineboxes

import android.graphics.Matrix
import android.graphics.RectF
import headlineoverlay.HeadlineOverlayState
import model.ScreenBox

/** Maps a page's headline areas (page rectangles) onto the screen through the page's [Matrix]. */
object HeadlineBoxMapper {
    fun map(areas: List<Any>, matrix: Matrix, state: HeadlineOverlayState): List<ScreenBox> {
        if (!state.highlighted) return emptyList()
        return areas.filterIsInstance<RectF>().map { area ->
            val bounds = RectF(area)
            matrix.mapRect(bounds)
            ScreenBox(bounds, area)
        }
    }
}
