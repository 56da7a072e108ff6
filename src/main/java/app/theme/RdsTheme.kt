/*
 * Provides the design-system theme. The RdsTheme composable picks a dark or light color scheme
 * from a shared boolean flow, supplies it through a composition local, and wraps the content in
 * MaterialTheme with the system's shapes. The RdsTheme object gives read access to these values.
 * Its colors getter reads the composition local, so it returns the scheme supplied by the nearest
 * enclosing RdsTheme call.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer

@Suppress("UNCHECKED_CAST")
private val LocalRdsColors = ThemeColors.getLocalRdsColors() as ProvidableCompositionLocal<ColorScheme>

object RdsTheme {
    val animations: AnimationDurations = AnimationDurations.instance

    val dimensions: AppDimens = AppDimens

    val dimens: AppDimens = AppDimens

    val sizes: AppDimens = AppDimens

    val colors: ColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalRdsColors.current

    val typography: AppDimens = AppDimens.instance

    val shapes: RdsShapes
        @Composable
        get() = RdsShapes(RDSShapes.getRdsShapes(currentComposer, 0))

    val spacing: AppDimens = AppDimens
}

@Composable
public fun RdsTheme(
    content: @Composable () -> Unit
) {
    // The flow's value is compared with true, so a null or false value selects the light scheme.
    val appearanceMode = BooleanFlowHolder.instance.sharedFlow.collectAsState().value == true
    val rdsColorScheme =
        if (appearanceMode) ThemeColors.darkColorScheme(currentComposer, 0) else ThemeColors.lightColorScheme(currentComposer, 0)

    CompositionLocalProvider(LocalRdsColors provides rdsColorScheme) {
        MaterialTheme(
            colorScheme = lightColorScheme(),
            shapes = RdsTheme.shapes.material,
        ) {
            content()
        }
    }
}
