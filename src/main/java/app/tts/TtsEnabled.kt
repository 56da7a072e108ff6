package app.tts

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.pelmeza.client.FeatureFlags

/** Whether articles offer text-to-speech here (the text-to-speech feature flag, tablets only). */
@Composable
fun isTtsEnabled(): Boolean =
    FeatureFlags.textToSpeechFlag.isTextToSpeechEnabled(LocalContext.current.resources)
