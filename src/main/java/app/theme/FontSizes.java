/*
 * A singleton table of sizes fixed once at class load. Sp text sizes are stored as longs, the
 * packed form of a Compose TextUnit, and dp sizes as floats holding the Dp amount. Each getter
 * returns its stored value unchanged, so repeated calls return identical values.
 */
package app.theme;

import androidx.compose.ui.unit.TextUnitKt;

public final class FontSizes {
    public static final FontSizes instance = new FontSizes();

    /**
     * Sp sizes scale with the user's font-size setting when drawn, but the matching dp sizes do
     * not. The two agree only at a font scale of 1: at 1.3, the 14 sp text renders as about 18.2
     * dp, while the 14 dp size stays 14 dp.
     */
    private static final long textSize14 = TextUnitKt.getSp(14);
    private static final float size14 = androidx.compose.ui.unit.DpKt.getDp(14);
    private static final long textSize16 = TextUnitKt.getSp(16);
    private static final float size16 = androidx.compose.ui.unit.DpKt.getDp(16);
    private static final long textSize18 = TextUnitKt.getSp(18);
    private static final float size18 = androidx.compose.ui.unit.DpKt.getDp(18);
    private static final long textSize20 = TextUnitKt.getSp(20);
    private static final long textSize22 = TextUnitKt.getSp(22);
    private static final float size22 = androidx.compose.ui.unit.DpKt.getDp(22);
    private static final long textSize25 = TextUnitKt.getSp(25);
    private static final long textSize28 = TextUnitKt.getSp(28);
    private static final long textSize32 = TextUnitKt.getSp(32);

    private FontSizes() {}

    public final long getTextSize14() {
        return textSize14;
    }

    public final float getSize14() {
        return size14;
    }

    public final long getTextSize16() {
        return textSize16;
    }

    public final long getTextSize18() {
        return textSize18;
    }

    public final float getSize18() {
        return size18;
    }

    public final long getTextSize20() {
        return textSize20;
    }

    public final long getTextSize22() {
        return textSize22;
    }

    public final long getTextSize25() {
        return textSize25;
    }

    public final long getTextSize28() {
        return textSize28;
    }

    public final long getTextSize32() {
        return textSize32;
    }
}
