/*
 * Renders a PIN code entry screen with Jetpack Compose, hosted inside a classic ComposeView.
 * PinCodeView reads pin text, error flag and visibility flag from PinCodeViewModel LiveData and
 * passes them down to stateless child composables. User input flows back through view-model
 * callbacks: close, value change and visibility toggle. An error is shown by tinting the field
 * border, swapping the supporting text and playing a horizontal shake on the whole input column. A
 * "forgot PIN" section expands and collapses its help text locally.
 */
package com.pelmeza.client.profile.pincode

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.pelmeza.client.profile.pincode.modifiers.heightInLines
import kotlinx.coroutines.delay
import app.resources.ArrayResources
import app.resources.Drawables
import app.resources.StringIds
import app.theme.TextSizes as FontSizes
import app.theme.RdsTheme

/**
 * Keyframes move the input column left, back and right by 4 dp. Integer division gives 350 / 10 =
 * 35 ms steps, so the frames land at 35, 70 … 280 ms. The values run -4, 0, 4, -4, 0, 4, -4, 0.
 * The last 70 ms stay at 0, which is also the animateTo target.
 */
private val shakeAnimationSpec = keyframes<Float> {
    durationMillis = 350

    // add shake motion
    for (i in 1 until 9) {
        // i % 3 cycles 1, 2, 0, so each shake goes left, then to centre, then right. Because i
        // starts at 1, the first movement is to the left.
        when (i % 3) {
            // 0 is right
            0 -> {
                4f at durationMillis / 10 * i with LinearEasing
            }
            // 1 is left
            1 -> {
                -4f at durationMillis / 10 * i with LinearEasing
            }
            // 2 is back to zero
            2 -> {
                0f at durationMillis / 10 * i with LinearEasing
            }
        }
    }
}

fun ComposeView.initializePinCodeView(
    pinCodeViewModel: PinCodeViewModel
) {
    // The composition is torn down when the view leaves its window. It is not tied to a lifecycle
    // owner.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    setContent {
        RdsTheme {
            PinCodeView(pinCodeViewModel)
        }
    }
}

@Composable
fun PinCodeView(viewModel: PinCodeViewModel) {
    // observeAsState shows these initial values until each LiveData emits. On the first frame the
    // field is empty, there is no error and the PIN is masked.
    val pinCode by viewModel.pinState.observeAsState(initial = "")
    val showError by viewModel.showErrorState.observeAsState(initial = false)
    val isPasswordVisible by viewModel.passwordVisibleState.observeAsState(initial = false)

    // Layout runs top to bottom: header, input field with its supporting text, then the expandable
    // forgot-PIN section.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(RdsTheme.dimensions.spacingLarge)
    ) {
        PinCodeHeader(
            onCloseButtonClicked = viewModel::onClose
        )

        Spacer(modifier = Modifier.height(RdsTheme.dimensions.spacingExtraLarge))

        InputField(
            text = pinCode,
            showError = showError,
            isPasswordVisible = isPasswordVisible,
            onValueChanged = viewModel::onPinCodeValueChanged,
            onShowPasswordClicked = viewModel::onShowPasswordClicked
        )

        Spacer(modifier = Modifier.height(RdsTheme.dimensions.spacingHuge))

        ForgotPinCode()
    }
}

@Composable
fun PinCodeHeader(
    onCloseButtonClicked: (closeCause: CloseCause) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(RdsTheme.dimensions.spacingLarge)
    ) {
        // The two weight(1f) spacers split the leftover width equally. This centres the title in
        // the space to the right of the close button, not across the full row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PinCodeCloseButton(
                modifier = Modifier.clickable {
                    // The close icon always reports CLOSE_BUTTON as its cause. Other close causes,
                    // if any, come from elsewhere.
                    onCloseButtonClicked(CloseCause.CLOSE_BUTTON)
                }
            )

            Spacer(modifier = Modifier.weight(1f))

            Text(
                stringResource(StringIds.pinCodeTitle),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = RdsTheme.typography.headline
            )

            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

@Composable
fun PinCodeCloseButton(modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(Drawables.ic_close),
        contentDescription = "",
        modifier = modifier,
        tint = RdsTheme.colors.invertedHigh
    )
}

@Composable
fun ForgotPinCode() {
    // rememberSaveable keeps the expanded state across configuration changes and saved-state
    // restoration.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // The chevron animates to -180° while expanded and back to 0° when collapsed, over 300 ms.
    val rotation by animateFloatAsState(
        targetValue = if (expanded) -180f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "icon rotation"
    )

    // The whole column is the click target with no ripple. Tapping the revealed help text
    // therefore collapses it again.
    Column(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            expanded = !expanded
        }
    ) {
        // IntrinsicSize.Max sizes the row to its tallest child. This lets the chevron's
        // fillMaxHeight match the title text height.
        Row(
            modifier = Modifier.height(IntrinsicSize.Max)
        ) {
            Text(
                text = stringResource(StringIds.forgotPinCodeTitle),
                modifier = Modifier.fillMaxHeight(),
                style = TextStyle(
                    color = RdsTheme.colors.invertedHigh,
                    fontSize = FontSizes.medium
                )
            )

            Spacer(modifier = Modifier.width(RdsTheme.dimensions.spacingSmall))

            Icon(
                painter = painterResource(Drawables.pelmeza_design_system_icon_chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .rotate(rotation),
                tint = RdsTheme.colors.invertedHigh
            )
        }

        Spacer(modifier = Modifier.height(RdsTheme.dimensions.spacingMedium))

        // Fades the help text in and out over the same 300 ms as the chevron rotation, so both
        // finish together.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn(animationSpec = tween(durationMillis = 300)),
            exit = fadeOut(animationSpec = tween(durationMillis = 300))
        ) {
            ForgotPinCodeInfo()
        }
    }
}

@Composable
fun ForgotPinCodeInfo() {
    val array = stringArrayResource(ArrayResources.forgotPinCodeInfo)

    Column(
        modifier = Modifier.padding(RdsTheme.dimensions.spacingMedium),
    ) {
        // Each string in the array becomes one row, with a bullet glyph before it. An empty array
        // renders an empty padded column.
        array.forEach { text ->
            Row {
                Text(
                    text = "\u25CF",
                    style = RdsTheme.typography.body,
                )

                Spacer(modifier = Modifier.width(RdsTheme.dimensions.spacingMedium))

                Text(
                    text = text,
                    style = RdsTheme.typography.body
                )
            }
        }
    }
}

@Composable
fun InputField(
    text: String,
    showError: Boolean,
    isPasswordVisible: Boolean,
    onShowPasswordClicked: () -> Unit,
    onValueChanged: (String) -> Unit
) {
    // The FocusRequester is kept across recompositions so the delayed focus request targets the
    // field it is attached to.
    val focusRequester = remember { FocusRequester() }
    val offsetX = remember { Animatable(0f) }

    // Keyed on Unit, this runs once when InputField enters composition. If the composable leaves
    // within the 200 ms delay, the coroutine is cancelled and no focus is requested.
    LaunchedEffect(Unit) {
        // request focus after a short delay
        delay(200L)

        focusRequester.requestFocus()
    }

    // This restarts whenever showError changes, but only shakes when the new value is true. The
    // flag must drop back to false before a later error can shake again.
    LaunchedEffect(showError) {
        if (showError) {
            offsetX.animateTo(
                targetValue = 0f,
                animationSpec = shakeAnimationSpec
            )
        }
    }

    // Animatable's value is read as dp, so the keyframe values of ±4 move the field and its
    // supporting text by ±4 dp.
    Column(modifier = Modifier.offset(x = offsetX.value.dp, y = 0.dp)) {
        TextField(
            text,
            { onValueChanged(it) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .border(
                    RdsTheme.dimensions.borderWidth,
                    if (showError) RdsTheme.colors.error else RdsTheme.colors.invertedHigh,
                    RdsTheme.shapes.medium
                )
                .background(RdsTheme.colors.surface)
                .padding(RdsTheme.dimensions.spacingMedium),
            textStyle = RdsTheme.typography.headlineLarge,
            label = {},
            trailingIcon = {
                PasswordVisibilityIcon(isPasswordVisible, onShowPasswordClicked)
            },
            visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation('*'),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
            maxLines = 1,
            shape = RdsTheme.shapes.medium,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = RdsTheme.colors.invertedHigh,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedLabelColor = RdsTheme.colors.accent,
                unfocusedLabelColor = RdsTheme.colors.invertedHigh,
                disabledLabelColor = Color.Gray
            )
        )

        Spacer(modifier = Modifier.height(RdsTheme.dimensions.spacingLarge))

        SupportingText(showError)
    }
}

@Composable
fun PasswordVisibilityIcon(isPasswordVisible: Boolean, onShowPasswordClicked: () -> Unit) {
    // The open eye is shown while the PIN is readable and the crossed-out eye while it is masked.
    val icon = if (isPasswordVisible) {
        // password is visible
        painterResource(id = Drawables.pelmeza_design_system_icon_eye_on)
    } else {
        // password is hidden
        painterResource(id = Drawables.pelmeza_design_system_icon_eye_off)
    }

    // The button only reports the click. The new visibility arrives back through isPasswordVisible
    // from the view model.
    IconButton(
        onClick = {
            onShowPasswordClicked()
        }
    ) {
        Icon(
            icon,
            "",
            tint = RdsTheme.colors.invertedHigh
        )
    }
}

@Composable
fun SupportingText(showError: Boolean) {
    // The error message and the description use different styles. Each is passed with the same
    // line count of 2 to heightInLines, in whatever way that modifier applies it.
    if (showError) {
        val errorStyle = TextStyle(
            color = RdsTheme.colors.error,
            fontSize = FontSizes.medium
        )

        Text(
            stringResource(StringIds.pinCodeErrorMessage),
            modifier = Modifier.heightInLines(errorStyle, 2),
            style = errorStyle
        )
    } else {
        val descriptionStyle = RdsTheme.typography.body

        Text(
            stringResource(StringIds.pinCodeDescription),
            modifier = Modifier.heightInLines(descriptionStyle, 2),
            style = descriptionStyle
        )
    }
}
