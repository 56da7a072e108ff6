/*
 * Builds the app's Material 3 shape set during composition: it takes the current MaterialTheme
 * shapes and replaces all five size slots with rounded-corner shapes whose radii come from
 * AppDimens.
 */
package app.theme;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.Shapes;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import shape.RoundedCornerShapes;

public abstract class RDSShapes {
    public static final Shapes getRdsShapes(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(915320901, changed, -1, "com.pelmeza.rds.theme.<get-rdsShapes> (Shapes.kt:8)");
        }
        // Shapes.copy takes extraSmall, small, medium, large and extraLarge in that order, so each
        // AppDimens radius fills the slot of matching size.
        Shapes rdsShapes = MaterialTheme.INSTANCE.getShapes(composer, MaterialTheme.$stable).copy(RoundedCornerShapes.roundedCornerShape(AppDimens.INSTANCE.getCornerRadiusExtraSmall()), RoundedCornerShapes.roundedCornerShape(AppDimens.INSTANCE.getCornerRadiusSmall()), RoundedCornerShapes.roundedCornerShape(AppDimens.INSTANCE.getCornerRadiusMedium()), RoundedCornerShapes.roundedCornerShape(AppDimens.INSTANCE.getCornerRadiusLarge()), RoundedCornerShapes.roundedCornerShape(AppDimens.INSTANCE.getCornerRadiusExtraLarge()));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return rdsShapes;
    }
}
