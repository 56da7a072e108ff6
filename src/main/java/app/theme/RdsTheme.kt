package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState

@Composable
public fun RDSTheme(
    content: @Composable () -> Unit
) {
    val appearanceMode = BooleanFlowHolder.sharedFlow.collectAsState().value
    val rdsColorScheme =
        if (appearanceMode) ThemeColors.darkColorScheme() else ThemeColors.lightColorScheme()

    CompositionLocalProvider(LocalRdsColors provides rdsColorScheme) {
        MaterialTheme(
            colorScheme = lightColorScheme(),
            shapes = RdsTheme.shapes,
        ) {
            content()
        }
    }
}
