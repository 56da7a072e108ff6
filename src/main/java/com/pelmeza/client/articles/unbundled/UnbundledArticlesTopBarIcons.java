/*
 * Provides one composable lambda that draws a close icon, shared through the INSTANCE singleton's
 * getCloseIconLambda. The lambda is built once when the class loads. When Compose invokes it, it
 * passes the Composer and change flags on to closeIconContent. That method either draws the icon,
 * wrapped in optional trace events, or skips the group when nothing changed.
 */
package com.pelmeza.client.articles.unbundled;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources.Drawables;

public final class UnbundledArticlesTopBarIcons {

    public static final UnbundledArticlesTopBarIcons INSTANCE = new UnbundledArticlesTopBarIcons();
    /**
     * Key 582983825 is the group key Compose uses for this lambda and matches the trace key below;
     * false marks the lambda as untracked.
     */
    private static Function2 closeIconLambda = ComposableLambdaKt.composableLambdaInstance(582983825, false,
            (Function2) (composer, changed) -> closeIconContent((Composer) composer, (int) changed));

    public final Function2 getCloseIconLambda() {
        return closeIconLambda;
    }

    private static final Unit closeIconContent(Composer composer, int changed) {
        // The body runs when the low two bits of changed differ from 2; e.g. changed = 2 reports
        // unchanged inputs, so the composer may skip.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(582983825, changed, -1, "com.pelmeza.client.articles.unbundled.ComposableSingletons$UnbundledArticlesTopBarKt.lambda$582983825.<anonymous> (UnbundledArticlesTopBar.kt:42)");
            }

            IconKt.Icon(PainterResources_androidKt.painterResource(Drawables.ic_close, composer, 0), null, "", null, composer, 0, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipped branch: the composer keeps the content it emitted earlier for this group.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
