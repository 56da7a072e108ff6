package app.theme;

public final class Breakpoints {
    public static final Breakpoints instance = new Breakpoints();

    private static final float breakpointSmall = a0.i_2.i(360);
    private static final float breakpointMedium = a0.i_2.i(767);
    private static final float breakpointLarge = a0.i_2.i(1023);
    private static final float breakpointXLarge = a0.i_2.i(1279);

    private Breakpoints() {}

    public final float getBreakpointSmall() {
        return breakpointSmall;
    }
}
