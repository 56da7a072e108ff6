/*
 * Holds one article's display data and derives two values when it is constructed: the spoken-audio
 * duration, which is zero when no seconds are given, and an image URL picked from the first
 * image's variants to fit the device height.
 */
package com.pelmeza.rds.ui.features.article

import app.theme.AppDimens
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class ArticleData(
    val id: String,
    val publicationId: String,
    val title: String?,
    val headLine: String?,
    val body: String?,
    val publishedDate: String?,
    val publicationType: Int?,
    val searchHighlight: String?,
    val images: List<ArticleImage>,
    val ttsDurationSeconds: Int?,
    val ttsPluralsString: String,
) {
    val ttsDuration = (ttsDurationSeconds ?: 0).toDuration(DurationUnit.SECONDS)
    val imageUrl = selectImageUrl()

    private fun selectImageUrl(): String? {
        if (images.isEmpty()) return null
        for (variant in images[0].variants) {
            if (variant.width != null) {
                // This is the height of a 16:9 image at this width; for example, width 1920 gives
                // 1080, and the first variant whose height fits the device is returned.
                val aspectRatioHeight = (variant.width / (16.toDouble() / 9)).toInt()
                val deviceHeight = AppDimens.deviceHeight()
                if (aspectRatioHeight <= deviceHeight) {
                    return variant.url
                }
            } else {
                return null
            }
        }

        return images[0].variants.first()?.url
    }

    val coverUrl: String?
        get() = images.last()?.variants?.last()?.url
}
