package com.pelmeza.client.articles.unbundled

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import kotlin.jvm.functions.Function3
import res.StringResources
import app.resources.StringIds
import app.theme.FontSizes

object ArticleViewSingletons {

    //<editor-fold desc="ErrorDisplay">

    val errorButtonContent: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(-1657139799, false) { _: RowScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (ComposerKt.H()) {
                    ComposerKt.traceEventStart(-1657139799, changed, -1, "com.pelmeza.client.articles.unbundled.ComposableSingletons\$ArticleViewKt.lambda\$-1657139799.<anonymous> (ArticleView.kt:299)")
                }
                TextKt.b(
                    StringResources.stringResource(StringIds.error_status_item_button, composer, 0),
                    null,
                    0L,
                    FontSizes.INSTANCE.getTextSize18(),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131062
                )

                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            } else {
                composer.J()
            }
        }

    //</editor-fold>
}
