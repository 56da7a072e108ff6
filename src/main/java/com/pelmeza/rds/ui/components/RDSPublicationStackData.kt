/*
 * Holds what a stacked publication cover needs: an image URL, its description, a newspaper flag
 * and two colors, which create derives from a publication id.
 */
package com.pelmeza.rds.ui.components

import androidx.compose.ui.graphics.Color

data class RDSPublicationStackData(
    val isNewspaper: Boolean,
    val imageUrl: String,
    val contentDescription: String,
    val backColor: Color,
    val middleColor: Color,
) {
    companion object {
        /**
         * Both colors come from colorFromHash on the same publicationId, differing only in the
         * second argument: 0.35f for backColor and 0.65f for middleColor.
         */
        fun create(
            isNewspaper: Boolean,
            imageUrl: String,
            contentDescription: String,
            publicationId: String
        ): RDSPublicationStackData =
            RDSPublicationStackData(
                isNewspaper = isNewspaper,
                imageUrl = imageUrl,
                contentDescription = contentDescription,
                backColor = colorFromHash(publicationId, 0.35f),
                middleColor = colorFromHash(publicationId, 0.65f)
            )
    }
}
