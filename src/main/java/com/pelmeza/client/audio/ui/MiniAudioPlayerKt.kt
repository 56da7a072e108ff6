/*
 * Renders a compact audio player bar with Jetpack Compose and hosts it inside a classic
 * ComposeView. MiniAudioPlayer wraps PlayerView in the theme and a Surface. PlayerView observes
 * the playback controls' LiveData for state, metadata, position and duration. From these it
 * derives the title, subtitle and bar progress and hands them to the private artwork, text,
 * play/pause and close composables. Every tap goes back to AudioPlaybackControls: the whole bar
 * opens the full player, the close icon closes playback and the play/pause icon toggles playback
 * unless audio is loading.
 */
package com.pelmeza.client.audio.ui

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.pelmeza.client.audio.AudioPlaybackControls
import com.pelmeza.client.audio.AudioViewModel
import com.pelmeza.client.audio.getImageUrl
import com.pelmeza.client.audio.getSubtitle
import com.pelmeza.client.audio.getTitle
import com.pelmeza.client.audio.mediaplayer.AudioPlayerState
import app.theme.RdsTheme as KitTheme
import app.theme.RdsTheme as ReadlyTheme
import resources.R

fun ComposeView.initializeMiniAudioPlayer(audioViewModel: AudioViewModel) {
    // Disposes the composition when the view is detached from its window, so the LiveData
    // observers started in PlayerView end with it.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    setContent { MiniAudioPlayer(audioViewModel = audioViewModel) }
}

@Composable
fun MiniAudioPlayer(audioViewModel: AudioPlaybackControls) {
    KitTheme {
        Surface {
            PlayerView(audioViewModel)
        }
    }
}

@Composable
private fun PlayerView(audioViewModel: AudioPlaybackControls) {
    val playerState by audioViewModel.playbackState.observeAsState()
    val mediaMetadata by audioViewModel.mediaMetadata.observeAsState()
    val position by audioViewModel.currentPosition.observeAsState()
    val subtitle = getSubtitle(mediaMetadata)
    // observeAsState starts from the LiveData's current value, so playbackState must already hold
    // a value when the bar is first composed, or this throws.
    val state = playerState!!
    val duration by audioViewModel.duration.observeAsState()
    val durationValue = duration?.toFloat() ?: 0f
    // Clamps the position into 0..duration, so a position past the end fills the bar instead of
    // overshooting: with duration 120000 and position 130000, elapsed is 120000. Whenever duration
    // is non-null, position must be non-null too, or this throws.
    val elapsed = duration?.let { position!!.coerceIn(0L, it).toFloat() } ?: 0f
    // A null duration gives 0f / 0f, which is NaN. A duration of 0 does the same. A normal case is
    // position 30000 of 120000, giving 0.25.
    val rawProgress = elapsed / durationValue
    // Falls back to an empty bar for an unknown duration or an out-of-range position
    val progress = if (rawProgress.isNaN() || rawProgress < 0f || rawProgress > 1f) 0f else rawProgress
    val title = getTitle(mediaMetadata) ?: ""
    Column(
        modifier =
            Modifier.clickable {
                audioViewModel.openAudioPlayer()
            },
    ) {
        Row(
            modifier = Modifier
                .height(ReadlyTheme.dimens.rowHeight)
                .fillMaxWidth()
                .background(ReadlyTheme.colors.surfaceContainerLowest)
                .padding(start = 14.dp, end = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(ReadlyTheme.dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CloseButton(onClick = { audioViewModel.close() })
            // The loading flag is compared against the nullable observed value rather than the
            // unwrapped state. The artwork and the play button use the same flag.
            AudioImage(imageUrl = getImageUrl(mediaMetadata), isLoading = playerState == AudioPlayerState.LOADING)
            MediaInfoText(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 13.dp),
                title = title,
                subtitle = subtitle ?: "",
            )
            PlayPause(
                state = state,
                isLoading = playerState == AudioPlayerState.LOADING,
                onClick = { audioViewModel.playPause() },
            )
        }
        // Progress is passed as a lambda. The zero gap and empty stop indicator draw the track and
        // the indicator as one continuous bar.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .height(ReadlyTheme.dimens.progressHeight)
                .fillMaxWidth(),
            color = ReadlyTheme.colors.inkSecondary,
            trackColor = ReadlyTheme.colors.surfaceTertiaryMain,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun AudioImage(
    imageUrl: String?,
    isLoading: Boolean,
) {
    // The same size, clip and square ratio apply to both the Box and the image, so the background
    // colour only shows where the image is transparent or dimmed.
    val imageModifier = Modifier
        .size(ReadlyTheme.dimens.imageSize)
        .clip(ReadlyTheme.shapes.defaultImage)
        .aspectRatio(1f)
    // Dims the artwork while loading so the spinner drawn over it stands out.
    val alpha =
        if (isLoading) {
            ALPHA_REDUCED_OPACITY
        } else {
            ALPHA_FULL_OPACITY
        }
    Box(
        modifier = imageModifier.background(color = ReadlyTheme.colors.surfaceSecondaryMain),
        contentAlignment = Alignment.Center,
    ) {
        // The same colour placeholder covers both the loading phase and a failed load.
        GlideImage(
            model = imageUrl,
            contentDescription = null,
            modifier = imageModifier,
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
            alpha = alpha,
            loading = placeholder(R.color.dark_base_ink_main_offset),
            failure = placeholder(R.color.dark_base_ink_main_offset),
        )
        // Drawn after the image inside the centred Box, so the spinner sits on top of the artwork.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.padding(ReadlyTheme.dimens.progressPadding),
                color = ReadlyTheme.colors.inkMain,
            )
        }
    }
}

@Composable
private fun MediaInfoText(
    modifier: Modifier,
    title: String,
    subtitle: String,
) {
    Column(modifier = modifier) {
        Text(
            text = title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ReadlyTheme.typography.h5,
        )
        // Unlike the title, no ellipsis is set here, so a long subtitle uses the default overflow
        // of the Text composable.
        Text(
            text = subtitle,
            maxLines = 1,
            style = ReadlyTheme.typography.caption,
        )
    }
}

@Composable
private fun PlayPause(
    state: AudioPlayerState,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // Only PLAYING shows the pause icon; every other state, LOADING included, shows play.
    val imageResource =
        when (state) {
            AudioPlayerState.PLAYING -> R.drawable.pelmeza_design_system_icon_pause
            else -> R.drawable.pelmeza_design_system_icon_play
        }
    // The accessibility label is chosen from the chosen icon, so it always matches what is drawn.
    val contentDescriptionResource =
        when (imageResource) {
            R.drawable.pelmeza_design_system_icon_play -> R.string.str_play_audio
            R.drawable.pelmeza_design_system_icon_pause -> R.string.str_pause_audio
            else -> R.string.empty
        }
    // While loading, the icon ignores taps and switches to the inkMain tint.
    Icon(
        painter = painterResource(imageResource),
        contentDescription = stringResource(contentDescriptionResource),
        modifier =
            Modifier
                .clickable(enabled = !isLoading, onClick = onClick)
                .size(ReadlyTheme.dimens.iconSize),
        tint =
            if (isLoading) {
                ReadlyTheme.colors.inkMain
            } else {
                ReadlyTheme.colors.inkSecondary
            },
    )
}

@Composable
private fun CloseButton(onClick: () -> Unit) {
    // Unlike PlayPause, the close icon stays clickable while audio is loading.
    Icon(
        painter = painterResource(R.drawable.pelmeza_design_system_icon_audio_player_close_ink_main_offset),
        contentDescription = stringResource(R.string.str_close_podcast),
        modifier =
            Modifier
                .clickable(onClick = onClick)
                .size(ReadlyTheme.dimens.iconSize),
        tint = ReadlyTheme.colors.inkMain,
    )
}

/**
 * Alpha applied to the artwork when not loading.
 */
private const val ALPHA_FULL_OPACITY = 1.0f
/**
 * Alpha applied to the artwork while loading.
 */
private const val ALPHA_REDUCED_OPACITY = 0.6f
