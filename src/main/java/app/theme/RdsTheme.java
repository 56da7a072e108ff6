package app.theme;

import androidx.compose.material3.K_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class RdsTheme {
    public static final int $stable = 0;
    public static final RdsTheme INSTANCE = new RdsTheme();
    private static final AnimationDurations animations = AnimationDurations.instance;
    private static final Breakpoints dimensions = Breakpoints.instance;
    private static final AppDimens typography = AppDimens.instance;
    private static final RDSTypography spacing = RDSTypography.instance;

    private RdsTheme() {
    }

    public final AnimationDurations getAnimations() {
        return animations;
    }

    public final Breakpoints getDimensions() {
        return dimensions;
    }

    public final ColorScheme getColors(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(84753229, changed, -1, "com.pelmeza.rds.theme.RDSTheme.<get-colors> (Theme.kt:32)");
        }
        ColorScheme colorScheme = (ColorScheme) composer.consume(ThemeColors.getLocalRdsColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colorScheme;
    }

    public final AppDimens getTypography() {
        return typography;
    }

    public final K_2 getShapes(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1227150272, changed, -1, "com.pelmeza.rds.theme.RDSTheme.<get-shapes> (Theme.kt:36)");
        }
        K_2 rdsShapes = RDSShapes.getRdsShapes(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return rdsShapes;
    }

    public final RDSTypography getSpacing() {
        return spacing;
    }
}
