/*
 * View holder for a color row that tints the color view and swatch backgrounds.
 */
package com.pelmeza.client.articles

import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ColorItemBinding

class ColorViewHolder(val binding: ColorItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setColor(color: Int) {
        val myGradientDrawable: GradientDrawable = binding.colorView.background as GradientDrawable
        // Mutate first so the tint reaches only this drawable, not others sharing its state; a
        // background that is not a GradientDrawable throws on the cast.
        myGradientDrawable.mutate()
        myGradientDrawable.setColor(color)
    }

    fun setSwatchColor(
        color: Int,
    ) {
        val background = binding.colorSwatch.background

        (background as GradientDrawable).apply {
            mutate()
            setColor(color)
        }
    }
}
