/*
 * Provides the app's named text styles through a singleton of getters. Each composable getter
 * brackets its work in a trace section when tracing is active. Inside it, the getter reads one
 * size from FontSizes, picks a FontWeight, reads a color from the RdsTheme palette for the current
 * composition, and hands these to TextStyles.textStyle. The size step in a name maps to a fixed
 * size getter: Size1 to textSize14, Size2 to 16, Size3 to 18, Size4 to 20, Size5 to 22, Size6 to
 * 25, Size7 to 28 and Size8 to 32. A single style with no color is built once at class load and
 * shared through getTypography.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

public final class RDSTypography {
    public static final int stable = 0;
    /**
     * Sole instance; the private constructor leaves INSTANCE as the only way callers reach the
     * getters.
     */
    public static final RDSTypography INSTANCE = new RDSTypography();
    /**
     * Set once in the static block and never reassigned, so every getTypography call returns this
     * same object; it carries no palette color and so does not follow RdsTheme.
     */
    private static final TextStyle typography;

    static {
        // Runs at class initialization, so FontSizes must be able to initialize before
        // RDSTypography is first touched, even outside any composition.
        long textSize14 = FontSizes.instance.getTextSize14();
        FontWeight fontWeightBold = FontWeight.Companion.getBold();
        // Serves as the centering flag of the three-argument textStyle overload;
        // getSize2BoldCenter is the only getter that also passes true.
        boolean textAlignCenter = true; // TextAlign.Center
        // The second-to-last argument is the bitmask of parameters left at their defaults.
        typography = TextStyles.textStyle(textSize14, fontWeightBold, textAlignCenter);
    }

    private RDSTypography() {
    }

    /**
     * Needs no Composer, so unlike every other getter here it can be called outside composition.
     */
    public final TextStyle getTypography() {
        return typography;
    }

    /**
     * Size1 bold in the palette's inverse color: textSize14, bold weight, not centered;
     * getBlackSize5Medium reads the same inverse color at a larger size.
     */
    public final TextStyle getInverseSize1Bold(Composer composer, int changed) {
        // Start and end are each guarded by the same tracing check, so a section opened here is
        // always closed before the return below; any early return added between them would leave
        // the section open.
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1119025836, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-inverseSize1Bold> (Typography.kt:52)");

        long textSize14 = FontSizes.instance.getTextSize14();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        // Reads the palette through the caller's Composer, so the color tracks whichever RdsTheme
        // is active; the fixed 6 is passed unchanged by every getter in this class.
        long inversePrimary = RdsTheme.INSTANCE.getColors(composer, 6).getInverse();

        // Four-argument overload taking color, size, weight and centering flag; false here leaves
        // alignment uncentered.
        TextStyle textStyle = TextStyles.textStyle(inversePrimary, textSize14, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        // Returned only after the trace section is closed, keeping trace events balanced.
        return textStyle;
    }

    /**
     * Same size, weight and alignment as getInverseSize1Bold; only the color differs, taken from
     * the palette's primary entry.
     */
    public final TextStyle getSize1Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1265914028, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-size1Bold> (Typography.kt:44)");

        long textSize14 = FontSizes.instance.getTextSize14();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize14, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size1 with normal weight in the secondary palette color; textSize14, not centered.
     */
    public final TextStyle getGraySize1Regular(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(915638508, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-graySize1Regular> (Typography.kt:76)");

        long textSize14 = FontSizes.instance.getTextSize14();
        FontWeight regularWeight = FontWeight.Companion.getNormal();
        long secondary = RdsTheme.INSTANCE.getColors(composer, 6).getSecondary();

        TextStyle textStyle = TextStyles.textStyle(secondary, textSize14, regularWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Differs from getGraySize1Regular only in weight, bold instead of normal; color is still the
     * secondary palette entry.
     */
    public final TextStyle getGraySize1Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1725849638, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-graySize1Bold> (Typography.kt:84)");

        long textSize14 = FontSizes.instance.getTextSize14();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long secondary = RdsTheme.INSTANCE.getColors(composer, 6).getSecondary();

        TextStyle textStyle = TextStyles.textStyle(secondary, textSize14, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }


    /**
     * Size2 bold in the primary color, and the only composable getter that passes true for
     * centering; textSize16 sets the size.
     */
    public final TextStyle getSize2BoldCenter(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-158527464, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-size2BoldCenter> (Typography.kt:92)");

        long textSize16 = FontSizes.instance.getTextSize16();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        boolean centerAlign = true; // TextAlign.Center
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize16, boldWeight, centerAlign);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }


    /**
     * Size2 with normal weight in the secondary color; same inputs as getWhiteSiz2Regular except
     * the color source.
     */
    public final TextStyle getGraySize2Regular(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-1712687028, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-graySize2Regular> (Typography.kt:109)");

        long textSize16 = FontSizes.instance.getTextSize16();
        FontWeight regularWeight = FontWeight.Companion.getNormal();
        long secondary = RdsTheme.INSTANCE.getColors(composer, 6).getSecondary();

        TextStyle textStyle = TextStyles.textStyle(secondary, textSize16, regularWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size2 normal weight; despite the word White in its name, the color comes from the palette's
     * primary entry, so it changes with the active theme.
     */
    public final TextStyle getWhiteSiz2Regular(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(41416364, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSiz2Regular> (Typography.kt:101)");

        long textSize16 = FontSizes.instance.getTextSize16();
        FontWeight regularWeight = FontWeight.Companion.getNormal();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize16, regularWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size2 medium weight in the secondary color; identical to getWhiteSize2Medium apart from
     * reading secondary instead of primary.
     */
    public final TextStyle getOffsetSize2Medium(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-943292568, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-offsetSize2Medium> (Typography.kt:117)");

        long textSize16 = FontSizes.instance.getTextSize16();
        FontWeight mediumWeight = FontWeight.Companion.getMedium();
        long secondary = RdsTheme.INSTANCE.getColors(composer, 6).getSecondary();

        TextStyle textStyle = TextStyles.textStyle(secondary, textSize16, mediumWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size2 medium weight in the primary color: textSize16 plus FontWeight medium, not centered.
     */
    public final TextStyle getWhiteSize2Medium(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(484612524, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize2Medium> (Typography.kt:125)");

        long textSize16 = FontSizes.instance.getTextSize16();
        FontWeight mediumWeight = FontWeight.Companion.getMedium();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize16, mediumWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size2 bold in the primary color; equals getSize2BoldCenter except that the centering flag is
     * false here.
     */
    public final TextStyle getWhiteSize2Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-399309012, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize2Bold> (Typography.kt:133)");

        long textSize16 = FontSizes.instance.getTextSize16();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize16, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size3 step, so the size comes from textSize18; normal weight, primary color, not centered.
     */
    public final TextStyle getWhiteSize3Regular(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1104789928, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize3Regular> (Typography.kt:141)");

        long textSize18 = FontSizes.instance.getTextSize18();
        FontWeight regularWeight = FontWeight.Companion.getNormal();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize18, regularWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size3 with normal weight in the secondary color; pairs with getWhiteSize3Regular, differing
     * only in color.
     */
    public final TextStyle getGraySize3Regular(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-46045268, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-graySize3Regular> (Typography.kt:181)");

        long textSize18 = FontSizes.instance.getTextSize18();
        FontWeight regularWeight = FontWeight.Companion.getNormal();
        long secondary = RdsTheme.INSTANCE.getColors(composer, 6).getSecondary();

        TextStyle textStyle = TextStyles.textStyle(secondary, textSize18, regularWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size3 medium weight in the primary color, textSize18, not centered.
     */
    public final TextStyle getWhiteSize3Medium(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-985645492, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize3Medium> (Typography.kt:173)");

        long textSize18 = FontSizes.instance.getTextSize18();
        FontWeight mediumWeight = FontWeight.Companion.getMedium();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize18, mediumWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * The only getter here that uses FontWeight semiBold; otherwise the same size, color and
     * alignment as the other primary-colored Size3 getters.
     */
    public final TextStyle getWhiteSize3SemiBold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1103490380, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize3SemiBold> (Typography.kt:157)");

        long textSize18 = FontSizes.instance.getTextSize18();
        FontWeight semiBoldWeight = FontWeight.Companion.getSemiBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize18, semiBoldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size3 bold in the primary color; with the regular, medium and semiBold variants above, it
     * completes the weight range at textSize18.
     */
    public final TextStyle getWhiteSize3Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(49024908, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize3Bold> (Typography.kt:165)");

        long textSize18 = FontSizes.instance.getTextSize18();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize18, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size4 maps to textSize20; bold weight, primary color, not centered.
     */
    public final TextStyle getWhiteSize4Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(497358828, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize4Bold> (Typography.kt:197)");

        long textSize20 = FontSizes.instance.getTextSize20();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize20, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size5 medium weight; despite the word Black in its name, the color is the palette's inverse
     * entry, as in getInverseSize1Bold, and follows the active theme.
     */
    public final TextStyle getBlackSize5Medium(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(892772812, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-blackSize5Medium> (Typography.kt:229)");

        long textSize22 = FontSizes.instance.getTextSize22();
        FontWeight mediumWeight = FontWeight.Companion.getMedium();
        long colorDark = RdsTheme.INSTANCE.getColors(composer, 6).getInverse();

        TextStyle textStyle = TextStyles.textStyle(colorDark, textSize22, mediumWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size5 maps to textSize22; normal weight in the primary color, not centered.
     */
    public final TextStyle getWhiteSize5Regular(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-949659996, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize5Regular> (Typography.kt:213)");

        long textSize22 = FontSizes.instance.getTextSize22();
        FontWeight regularWeight = FontWeight.Companion.getNormal();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize22, regularWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size6 maps to textSize25, which breaks the even steps of the smaller sizes; bold weight,
     * primary color.
     */
    public final TextStyle getWhiteSize6Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1394026668, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize6Bold> (Typography.kt:237)");

        long textSize25 = FontSizes.instance.getTextSize25();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize25, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Size7 maps to textSize28; bold weight in the primary color, not centered.
     */
    public final TextStyle getWhiteSize7Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(1842360588, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize7Bold> (Typography.kt:245)");

        long textSize28 = FontSizes.instance.getTextSize28();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize28, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

    /**
     * Largest step here: Size8 maps to textSize32, bold weight, primary color, not centered.
     */
    public final TextStyle getWhiteSize8Bold(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart(-2004272788, changed, -1, "com.pelmeza.rds.theme.RDSTypography.<get-whiteSize8Bold> (Typography.kt:253)");

        long textSize32 = FontSizes.instance.getTextSize32();
        FontWeight boldWeight = FontWeight.Companion.getBold();
        long primaryLight = RdsTheme.INSTANCE.getColors(composer, 6).getPrimary();

        TextStyle textStyle = TextStyles.textStyle(primaryLight, textSize32, boldWeight, false);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();
        return textStyle;
    }

}
