/*
 * Builds the full-screen Compose audio player: a panel that slides up with a navbar, cover art, a
 * title and info line, a seek slider, transport buttons and a listening-speed picker, all fed by
 * LiveData observed from one AudioViewModel. initializeFullScreenAudioPlayer hosts the panel in a
 * ComposeView and animates it in and out from the view model's visibility flag.
 * FullscreenAudioPlayer lays out the pieces and passes the loading flag down, so each piece dims,
 * disables or blanks itself while loading. User actions reach playback through view-model calls
 * such as playPause, seekPlayerTo and setListeningSpeed. The seek bar keeps its own drag state so
 * incoming position updates do not move the thumb under the user's finger.
 */
package com.pelmeza.client.audio

import android.text.format.DateUtils
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringIds
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.pelmeza.client.ColorRes
import com.pelmeza.client.DrawableRes
import com.pelmeza.client.StringResources
import com.pelmeza.client.audio.mediaplayer.AudioPlayerState
import com.pelmeza.client.audio.models.ListeningSpeedOption
import com.pelmeza.rds.ui.components.bottomsheet.PopupData
import com.pelmeza.rds.ui.components.bottomsheet.PopupMenuItemData
import com.pelmeza.rds.ui.components.bottomsheet.RDSSimplePopUpMenu
import modifiers.loadingPlaceholder

/**
 * Shows the artwork cropped into 8dp rounded corners over a contrast-coloured backdrop. While
 * loading, the image is drawn at 60% opacity with a spinner centred over it. The caller's modifier
 * supplies the size and aspect ratio.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CoverImage(
    imageUrl: String?,
    isLoading: Boolean,
    modifier: Modifier
) {
    // The clipped modifier is reused for the image as well as the Box, so the artwork takes the
    // same size and corners as its backdrop.
    val sizedModifier = modifier.clip(RoundedCornerShape(8.dp))
    val opacity = if (isLoading) 0.6f else 1f
    Box(sizedModifier
        .background(colorResource(ColorRes.pelmeza_design_system_surface_contrast))
        .width(IntrinsicSize.Min),
        contentAlignment = Alignment.Center) {
        GlideImage(
            model = imageUrl,
            contentDescription = null,
            modifier = sizedModifier.alpha(opacity),
            contentScale = ContentScale.Crop
        )
        // The spinner is emitted after the image, so it draws on top of it.
        if (isLoading) {
            CircularProgressIndicator(color = colorResource(ColorRes.pelmeza_design_system_mountain_gray))
        }
    }
}

/**
 * Shows the title, up to two lines and ellipsized, above a row that reads date, vertical divider,
 * duration. While loading, a 323dp by 24dp rounded bar is drawn behind the column.
 */
@Composable
private fun InfoText(
    title: String,
    date: String,
    duration: String,
    isLoading: Boolean
) {
    Box(contentAlignment = Alignment.CenterStart) {
        // One value sets both the placeholder bar width and the column's minimum width, so the
        // block keeps its footprint when the texts are short or empty.
        val width = 323.dp
        if (isLoading) {
            Box(Modifier
                .size(width, 24.dp)
                .background(colorResource(ColorRes.pelmeza_design_system_surface_contrast), RoundedCornerShape(4.dp)))
        }
        Column(Modifier
            .defaultMinSize(minWidth = width)
            .loadingPlaceholder(isLoading),
            verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = title,
                color = colorResource(ColorRes.pelmeza_design_system_light_main),
                fontSize = 20.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = date,
                    color = colorResource(ColorRes.pelmeza_design_system_mountain_gray),
                    fontSize = 14.sp,
                )
                // A 1dp by 16dp Divider serves as a vertical separator between the date and the
                // duration.
                Divider(
                    Modifier
                        .height(16.dp)
                        .width(1.dp),
                    color = colorResource(ColorRes.pelmeza_design_system_mountain_gray),
                )
                Text(
                    text = duration,
                    color = colorResource(ColorRes.pelmeza_design_system_mountain_gray),
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * Draws a single-line, centred, ellipsized title between a 40dp chevron tap target that calls
 * onHide and a 40dp spacer.
 */
@Composable
private fun Navbar(
    title: String,
    onHide: () -> Unit
) {
    Row(Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val sideWidth = 40.dp
        Box(
            Modifier.size(sideWidth).clickable { onHide() },
            contentAlignment = Alignment.Center) {
            Image(painterResource(id = DrawableRes.pelmeza_design_system_icon_chevron_down_light_main), contentDescription = null, modifier = Modifier.size(24.dp), contentScale = ContentScale.Crop)
        }
        Text(text = title,
            modifier = Modifier.weight(1f),
            color = colorResource(id = ColorRes.pelmeza_design_system_light_main),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1)
        // This spacer matches the chevron box width, so the weighted title stays centred on the
        // full row rather than in the space left of the icon.
        Spacer(modifier = Modifier.size(sideWidth))
    }
}

/**
 * Wraps content in a circular button with a transparent background, no elevation and no padding,
 * so the icon image is the whole visible button. It is disabled while loading, and its disabled
 * background is also transparent, so only the icon swap shows the disabled state.
 */
@Composable
private fun BasePlayerButton(
    onClick: () -> Unit,
    size: Dp,
    isLoading: Boolean,
    content: @Composable RowScope.() -> Unit
) {
    Button(
        onClick = { onClick() },
        modifier = Modifier.size(size),
        enabled = !isLoading,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            disabledBackgroundColor = Color.Transparent
        )
    ) {
        content()
    }
}

/**
 * Shows skip-back, play/pause and fast-forward buttons. Each icon is chosen from the playback
 * state and the loading flag. For example, PLAYING while loading gives pause_button_disabled, and
 * that disabled icon falls to the else branch for its description.
 */
@Composable
private fun PlayerButtons(audioViewModel: AudioViewModel) {
    val playerState = audioViewModel.playbackState.observeAsState()
    val isLoading = audioViewModel.isLoading().observeAsState()
    // Any state other than PLAYING, including null before the first value arrives, shows a play
    // icon.
    val isPlaying = playerState.value == AudioPlayerState.PLAYING
    val playPauseIcon = if (isPlaying) {
        if (isLoading.value == true) DrawableRes.pause_button_disabled else DrawableRes.pause_button
    } else {
        if (isLoading.value == true) DrawableRes.play_button_disabled else DrawableRes.play_button
    }
    val skipForwardIcon = if (isLoading.value == true) DrawableRes.skip_forwards_button_disabled else DrawableRes.skip_forwards_button
    val skipBackwardIcon =  if (isLoading.value == true) DrawableRes.skip_backwards_button_disabled else DrawableRes.skip_backwards_button
    // The description is keyed on the chosen icon, so only the two enabled play/pause icons get a
    // spoken label.
    val contentDescription = when (playPauseIcon) {
        DrawableRes.play_button -> StringResources.str_play_podcast
        DrawableRes.pause_button -> StringResources.str_pause_podcast
        // Use empty descriptions for loading icons.
        else -> StringResources.empty
    }
    Row(Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // For a nullable Boolean, "== true" and "?: false" give the same result, so a null loading
        // value counts as not loading on all three buttons.
        BasePlayerButton(
            onClick = { audioViewModel.skipBack() },
            size = 48.dp,
            isLoading = isLoading.value == true,
        ) {
            Image(painter = painterResource(id = skipBackwardIcon), contentDescription = null, modifier = Modifier.size(32.dp))
        }
        BasePlayerButton(
            onClick = { audioViewModel.playPause() },
            size = 72.dp,
            isLoading = isLoading.value ?: false,
        ) {
            Image(painter = painterResource(id = playPauseIcon), contentDescription = stringResource(contentDescription), modifier = Modifier.fillMaxSize())
        }
        BasePlayerButton(
            onClick = { audioViewModel.fastForward() },
            size = 48.dp,
            isLoading = isLoading.value ?: false,
        ) {
            Image(painter = painterResource(id = skipForwardIcon), contentDescription = null, modifier = Modifier.size(32.dp))
        }
    }
}

/**
 * Draws a slider over 0..durationInMs with elapsed and remaining labels. seekProgressInMs holds
 * the dragged position. isSeeking is true from the first onValueChange until
 * onValueChangeFinished, which sends the dragged value, truncated to Long, to seekPlayerTo.
 */
@Composable
private fun Seekbar(
    durationInMs: Long,
    viewModel: AudioViewModel,
    isLoading: Boolean,
) {
    val seekProgressInMs = remember { mutableStateOf(0f) }
    val isSeeking = remember { mutableStateOf(false) }
    val currentProgressInMs = viewModel.currentPosition.observeAsState(0L)
    // When not dragging and not loading, the seek value follows the playback position, so the next
    // drag starts where playback is. While loading, the last value is kept.
    if (!isSeeking.value && !isLoading) {
        seekProgressInMs.value = currentProgressInMs.value.toFloat()
    }
    // Only the labels use this clamped value. For example, with a duration of 90000 and a position
    // of 95000 it becomes 90000, so elapsed shows 90 s and remaining 0 s rather than a negative
    // time.
    val safeProgressInMs = currentProgressInMs.value.coerceIn(0, durationInMs)
    Column(
        Modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Slider(
            modifier = Modifier.height(4.dp),
            value = when {
                // While dragging or loading, the slider shows the held seek value; otherwise it
                // shows the live position.
                !(isSeeking.value || isLoading) -> currentProgressInMs.value.toFloat()
                else -> seekProgressInMs.value
            },
            onValueChange = {
                seekProgressInMs.value = it
                isSeeking.value = true
            },
            enabled = !isLoading,
            valueRange = 0f..durationInMs.toFloat(),
            onValueChangeFinished = {
                viewModel.seekPlayerTo(seekProgressInMs.value.toLong())
                isSeeking.value = false
            },
            colors = SliderDefaults.colors(
                thumbColor = colorResource(id = ColorRes.pelmeza_design_system_light_main),
                activeTrackColor = colorResource(id = ColorRes.pelmeza_design_system_light_main),
                inactiveTrackColor = colorResource(id = ColorRes.pelmeza_design_system_least_contrast),
            ),
        )
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween) {
            // Integer division drops milliseconds. For example, a position of 30500 in a 90000
            // track shows 30 s elapsed and "-" followed by 59 s remaining, because (90000 - 30500)
            // / 1000 = 59. While loading, both labels show "-:--".
            Text(text = if (isLoading) "-:--" else DateUtils.formatElapsedTime(safeProgressInMs / 1000),
                color = colorResource(id = ColorRes.pelmeza_design_system_mountain_gray),
                fontSize = 10.sp,
                lineHeight = 16.sp,
                maxLines = 1)
            Text(text = if (isLoading) "-:--" else "-" + DateUtils.formatElapsedTime((durationInMs - safeProgressInMs) / 1000),
                color = colorResource(id = ColorRes.pelmeza_design_system_mountain_gray),
                fontSize = 10.sp,
                lineHeight = 16.sp,
                maxLines = 1)
        }
    }
}

/**
 * Builds the player's column of sections on a gray background, with 16dp padding and 24dp gaps. It
 * reads metadata, the loading flag and the duration from the view model and hands each section
 * what it needs.
 */
@Composable
fun FullscreenAudioPlayer(audioViewModel: AudioViewModel) {
    val mediaItem = audioViewModel.mediaMetadata.observeAsState()
    val mediaItemTitle = getSubtitle(mediaItem.value)
    val isLoading = audioViewModel.isLoading().observeAsState()
    val author = getTitle(mediaItem.value) ?: ""
    // A null duration becomes 0, and a negative one is clamped to 0. Both then format as zero
    // seconds, and the seek range collapses to 0f..0f.
    val durationInMs = (audioViewModel.duration.observeAsState().value ?: 0L).coerceIn(0, Long.MAX_VALUE)
    val duration = DateUtils.formatElapsedTime(durationInMs / 1000)
    Column(Modifier.fillMaxSize().background(colorResource(ColorRes.pelmeza_design_system_russian_gray)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
        Navbar(title = mediaItemTitle ?: "", onHide = { audioViewModel.hide() })
        CoverImage(
            imageUrl = getImageUrl(mediaItem.value),
            isLoading = isLoading.value == true,
            modifier = androidx.compose.ui.Modifier
                .weight(1f, false)
                .aspectRatio(1f)
                .align(Alignment.CenterHorizontally))
        InfoText(
            title = author,
            date = audioViewModel.currentAudioId,
            duration = duration,
            isLoading = isLoading.value == true
        )
        Seekbar(durationInMs, audioViewModel, isLoading.value == true)
        PlayerButtons(audioViewModel)
        // The speed button is composed only while isPlayingState is true. Because it is a
        // ColumnScope extension, it can centre itself horizontally.
        if (audioViewModel.isPlayingState.observeAsState(false).value) ListeningSpeedButton(audioViewModel)
    }
}

/** The listening speed in use; a tap offers the speeds, and a picked one is set (a dismissal is tracked). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ColumnScope.ListeningSpeedButton(audioViewModel: AudioViewModel) {
    // Until the LiveData emits, the speed shows as NORMAL. The label joins the button text, a
    // space, the option's string form and the speed suffix.
    val speed = audioViewModel.listeningSpeed.observeAsState(ListeningSpeedOption.NORMAL)
    val showOptions = remember { mutableStateOf(false) }
    val suffix = stringResource(StringIds.listening_speed_speed_suffix)
    Text(text = stringResource(StringIds.listening_speed_button_text) + " " + speed.value + suffix,
        modifier = Modifier.align(Alignment.CenterHorizontally).clickable { showOptions.value = true }.padding(8.dp),
        color = colorResource(ColorRes.pelmeza_design_system_light_main),
        fontSize = 14.sp)
    // When the menu is closed, composition ends after the label, so the bottom sheet and its
    // remembered sheet state exist only while the menu is open.
    if (!showOptions.value) return
    val normal = " " + stringResource(StringIds.listening_speed_normal_speed_suffix)
    // Each enum entry becomes an item labelled with its string form plus the suffix, and NORMAL
    // also gets the normal-speed suffix. The click handler below indexes entries with the value it
    // receives, so it relies on this list keeping the order of entries.
    val options = ListeningSpeedOption.entries.map { PopupMenuItemData(it, "$it$suffix" + if (it == ListeningSpeedOption.NORMAL) normal else "", null) }
    // skipForward() tracks that the speed selector was dismissed
    val dismiss = { showOptions.value = false; audioViewModel.skipForward() }
    // Both the close action and a dismissal run the same lambda. Picking an item closes the menu
    // before setting the speed.
    RDSSimplePopUpMenu(
        PopupData(stringResource(StringIds.str_close), options, stringResource(StringIds.listening_speed_options_title)),
        rememberModalBottomSheetState(),
        onMenuItemClick = { showOptions.value = false; audioViewModel.setListeningSpeed(ListeningSpeedOption.entries[it]) },
        onAction = dismiss,
        onDismiss = dismiss,
    )
}

/**
 * Hosts the player in this ComposeView. The composition is disposed when the view detaches from
 * its window, which also ends the LiveData observations made inside it.
 */
fun ComposeView.initializeFullScreenAudioPlayer(audioViewModel: AudioViewModel) {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    setContent {
        val visible = audioViewModel.isVisible().observeAsState(false)
        // Remembering the transition state keeps the animation's progress across recompositions.
        // Its target is re-set from the visibility flag on every recomposition.
        val currentState = remember { MutableTransitionState(false) }
        currentState.targetState = visible.value
        // Report the player as hidden once the exit animation has finished.
        if (!currentState.currentState && !currentState.targetState) {
            // This also runs on the first composition when the flag starts false, and on every
            // later recomposition while the panel stays hidden.
            audioViewModel.setVisible(false)
        }
        // Both slides are offset by the panel's full height, so it enters from just below the
        // bottom edge and leaves the same way.
        androidx.compose.animation.AnimatedVisibility(
            visibleState = currentState,
            enter = slideInVertically { height -> height },
            exit = slideOutVertically { height -> height },
            content = { FullscreenAudioPlayerInitializeFullScreenAudioPlayerClosure1x3(audioViewModel)(this) }
        )
    }
}
