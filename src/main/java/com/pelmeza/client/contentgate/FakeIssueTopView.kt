/*
 * A plain view painting a ShapeDrawable background whose color and top-corner rounding are set
 * through two properties.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View

class FakeIssueTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val shapeDrawable = ShapeDrawable()

    var color: Int? = null
        set(value) {
            field = value
            shapeDrawable.paint.color = field ?: Color.BLACK
        }

    var cornerRadius: Float? = null
        set(value) {
            if (field != value) {
                field = value
                // Only the first four radii, the top-left and top-right corners, are rounded. A
                // null radius clears the shape, so ShapeDrawable draws a plain rectangle, and an
                // unchanged value skips the rebuild.
                shapeDrawable.shape = value?.let { RoundRectShape(
                    floatArrayOf(it, it, it, it, 0f, 0f, 0f, 0f),
                    null,
                    null
                ) }
            }
        }

    init {
        background = shapeDrawable
    }
}
