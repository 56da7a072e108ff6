package ui.texttospeech

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import app.resources.Drawables
import theme.ThemeStyle

/** What the text-to-speech card of an article shows: title, duration, play state and the button labels. */
data class TextToSpeechCardData(
    val title: String,
    val durationText: String,
    val isPlaying: Boolean,
    val theme: LiveData<ThemeStyle>,
    val playText: String,
    val pauseText: String,
)

/** The card that plays (or stops) the article's audio when tapped. */
@Composable
fun TextToSpeechCard(data: TextToSpeechCardData, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val theme by data.theme.observeAsState(ThemeStyle.DarkTheme())
    val textColor = colorResource(theme.inkMainOffset)
    Card(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = colorResource(theme.surfaceLarge)),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(if (data.isPlaying) Drawables.pelmeza_design_system_icon_pause else Drawables.pelmeza_design_system_icon_play),
                contentDescription = if (data.isPlaying) data.pauseText else data.playText,
                tint = textColor,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                Text(text = data.title, color = textColor, fontWeight = FontWeight.Bold)
                Text(text = data.durationText, color = textColor)
            }
        }
    }
}
