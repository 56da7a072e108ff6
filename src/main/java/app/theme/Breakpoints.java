/*
 * A singleton of four width thresholds in dp, each a float holding the Dp amount, fixed at class
 * load. Only the smallest has an accessor.
 */
package app.theme;

public final class Breakpoints {
    public static final Breakpoints instance = new Breakpoints();

    private static final float breakpointSmall = androidx.compose.ui.unit.DpKt.getDp(360);
    private static final float breakpointMedium = androidx.compose.ui.unit.DpKt.getDp(767);
    private static final float breakpointLarge = androidx.compose.ui.unit.DpKt.getDp(1023);
    private static final float breakpointXLarge = androidx.compose.ui.unit.DpKt.getDp(1279);

    private Breakpoints() {}

    public final float getBreakpointSmall() {
        return breakpointSmall;
    }
}
