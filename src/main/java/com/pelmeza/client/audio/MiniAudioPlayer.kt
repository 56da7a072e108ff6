/*
 * Renders a compact audio player bar in Jetpack Compose from LiveData streams on AudioViewModel2.
 * MiniAudioPlayer observes the artwork, player state, current media item, position, title and
 * loading flag. It derives a progress fraction and display strings from them and hands those to
 * small private composables for the artwork, text, close and play/pause controls. Taps flow back
 * to the same view model as openPlayer, close and togglePlayPause calls. initializeMiniAudioPlayer
 * hosts the bar inside a ComposeView.
 */
package com.pelmeza.client.audio

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelmeza.client.ColorRes
import com.pelmeza.client.DimenRes
import com.pelmeza.client.DrawableRes
import com.pelmeza.client.StringResources

@Composable
private fun AudioImage(audioImage: Drawable?, isLoading: Boolean) {
    // The background box and the image both use this modifier, so the artwork and its placeholder
    // fill the same 38dp rounded square.
    val imageModifier = Modifier
        .size(38.dp)
        .clip(shape = RoundedCornerShape(size = 2.dp))
        .aspectRatio(1f)
    // While loading, the artwork is drawn at 60% opacity so the spinner over it stays readable.
    val alpha = if (isLoading) 0.6f else 1f
    Box(
        modifier =
            imageModifier.background(colorResource(ColorRes.pelmeza_design_system_surface_contrast))
    ) {
        // Only bitmap drawables are drawn. A null or any other Drawable type leaves just the
        // contrast-colored background.
        if (audioImage is BitmapDrawable) {
            androidx.compose.foundation.Image(
                bitmap = audioImage.bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = imageModifier,
                contentScale = ContentScale.Crop,
                alpha = alpha
            )
        }
        // The spinner is declared after the image inside the Box, so it is drawn on top of the
        // artwork.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.padding(4.dp),
                color = colorResource(ColorRes.pelmeza_design_system_mountain_gray)
            )
        }
    }
}

@Composable
private fun CloseButton(onClick: () -> Unit) {
    // The content description gives screen readers a label for this icon-only button.
    androidx.compose.foundation.Image(
        painter = painterResource(DrawableRes.pelmeza_design_system_icon_audio_player_close_mountain_gray),
        contentDescription = stringResource(
            StringResources.str_close_podcast,
        ),
        modifier = Modifier
            .clickable(onClick = onClick)
            .size(24.dp),
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun MediaInfoText(modifier: Modifier, title: String, publisher: String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A long title is cut to one line ending in an ellipsis.
        Text(
            text = title,
            color = colorResource(ColorRes.pelmeza_design_system_light_main),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = publisher,
            color = colorResource(ColorRes.pelmeza_design_system_mountain_gray),
            fontSize = 14.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun PlayPause(
    playerState: PlayerState,
    isLoading: Boolean,
    onTogglePlayPause: () -> Unit
) {
    // Every state other than PLAYER_STATE_PLAYING shows the play icon.
    val contentIcon = if (playerState == PlayerState.PLAYER_STATE_PLAYING) {
        DrawableRes.pelmeza_design_system_icon_pause
    } else {
        DrawableRes.pelmeza_design_system_icon_play
    }
    // The description is keyed on the chosen icon, so it names the action a tap will perform.
    val contentDescription = when (contentIcon) {
        DrawableRes.pelmeza_design_system_icon_pause -> {
            StringResources.str_pause_podcast
        }

        DrawableRes.pelmeza_design_system_icon_play -> {
            StringResources.str_play_podcast
        }

        else -> {
            StringResources.empty
        }
    }
    // While loading, the icon takes the active-state tint and the click below is disabled, so no
    // toggle can be sent mid-load.
    val tintColor =
        if (isLoading) ColorRes.pelmeza_design_system_state_main_active else ColorRes.pelmeza_design_system_light_main

    androidx.compose.foundation.Image(
        painter = painterResource(contentIcon),
        contentDescription = stringResource(contentDescription),
        modifier = Modifier
            .clickable(
                enabled = !isLoading,
                onClick = onTogglePlayPause,
            )
            .size(24.dp),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(
            colorResource(tintColor)
        ),
    )
}

// region player state
@Composable
fun MiniAudioPlayer(audioViewModel: AudioViewModel2) {
    // Each observeAsState triggers recomposition when its LiveData emits. Each value is null until
    // that LiveData first holds a value.
    val audioImageLive by audioViewModel.audioImage().observeAsState()
    val playerStateLive by audioViewModel.playerState().observeAsState()
    val currentMediaItemLive by audioViewModel.currentMediaItem().observeAsState()
    val positionLive by audioViewModel.currentPosition().observeAsState()
    val titleLive by audioViewModel.title().observeAsState()
    val isLoading by audioViewModel.isLoading().observeAsState()

    val playerState = playerStateLive!!

    // A negative duration is clamped to 0. With position 90000 and duration 60000, the position
    // clamps to 60000 and progress becomes 1.0. With duration 0, the position becomes 0 and 0/0 is
    // NaN, which the check below resets to 0.
    val duration = MediaItemUtils.durationMs(currentMediaItemLive).coerceAtLeast(0L)
    val position = positionLive!!.coerceIn(0, duration)
    var progress = position.toFloat() / duration.toFloat()
    if (progress.isNaN() || progress < 0f || progress > 1f) {
        progress = 0f
    }

    // The title uses the current item's episode title, then the view model's title, then an empty
    // string.
    val title = MediaItemUtils.episodeTitle(currentMediaItemLive)
        ?: titleLive
        ?: ""
    val publisher = MediaItemUtils.showTitle(currentMediaItemLive)

    // A tap anywhere on the bar opens the full player. The close and play/pause images have their
    // own clickable, so taps on them are handled there instead.
    Column(
        modifier = Modifier.clickable(
            onClick = { audioViewModel.openPlayer() },
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier =
                Modifier
                    .height(dimensionResource(DimenRes.mini_audio_player_height))
                    .fillMaxWidth()
                    .background(colorResource(ColorRes.pelmeza_design_system_russian_gray))
                    .padding(start = 14.dp, end = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The close action goes to the view model and is not handled locally.
            CloseButton(onClick = { audioViewModel.close() })

            val audioImage = audioImageLive
            AudioImage(
                audioImage = audioImage,
                isLoading = isLoading ?: false
            )

            // weight(1f) gives the text all the width the fixed-size controls leave, so a long
            // title ellipsizes instead of pushing the play button off the row.
            MediaInfoText(
                title = title,
                publisher = publisher ?: "",
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 13.dp),
            )

            PlayPause(
                playerState = playerState,
                onTogglePlayPause = { audioViewModel.togglePlayPause() },
                isLoading = isLoading ?: false,
            )
        }

        // A 2dp bar under the row shows the clamped progress fraction.
        LinearProgressIndicator(
            progress = progress,
            modifier =
                Modifier
                    .height(2.dp)
                    .fillMaxWidth(),
            color = colorResource(ColorRes.pelmeza_design_system_light_main),
            backgroundColor = colorResource(ColorRes.pelmeza_design_system_marlin_black)
        )
    }
}
// endregion

fun ComposeView.initializeMiniAudioPlayer(audioViewModel: AudioViewModel2) {
    // The composition is disposed when the view leaves the window, which also stops the LiveData
    // observation started above.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    setContent {
        MiniAudioPlayer(audioViewModel = audioViewModel)
    }
}
