package app.theme;

import a0.x_2;

public final class FontSizes {
    public static final FontSizes instance = new FontSizes();

    private static final long textSize14 = x_2.f(14);
    private static final float size14 = a0.i_2.i(14);
    private static final long textSize16 = x_2.f(16);
    private static final float size16 = a0.i_2.i(16);
    private static final long textSize18 = x_2.f(18);
    private static final float size18 = a0.i_2.i(18);
    private static final long textSize20 = x_2.f(20);
    private static final long textSize22 = x_2.f(22);
    private static final float size22 = a0.i_2.i(22);
    private static final long textSize25 = x_2.f(25);
    private static final long textSize28 = x_2.f(28);
    private static final long textSize32 = x_2.f(32);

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
