/*
 * A singleton that reads the platform's medium animation time in two ways. getDuration works
 * outside composition. getMediumDuration resolves the same integer through Compose's
 * integerResource with the caller's composer, inside paired trace calls.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class AnimationDurations {
    public static final AnimationDurations instance = new AnimationDurations();

    private AnimationDurations() {
    }

    public final int getDuration() {
        // Resources.getSystem() needs no Context, so this can be called outside composition, but
        // it sees only framework resources.
        return android.content.res.Resources.getSystem().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public final int getMediumDuration(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(354342177, i, -1, "com.pelmeza.rds.theme.RDSAnimations.<get-mediumDuration> (Animations.kt:12)");
        }
        int duration = androidx.compose.ui.res.PrimitiveResources_androidKt.integerResource(android.R.integer.config_mediumAnimTime, composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return duration;
    }
}
