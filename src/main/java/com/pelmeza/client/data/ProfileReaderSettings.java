package com.pelmeza.client.data;

/**
 * A plain holder of reader choices. It does no storage of its own.
 */
public class ProfileReaderSettings {
    private boolean spreadMode;
    private float fontSizePosition;
    /**
     * Null means no choice has been made. setDefault returns it to null, while the V2 colour
     * returns to 0.
     */
    private Integer colorPositionV3;
    /** The older article reader's colour and line spacing choices (ArticleReaderActivityBase). */
    private int colorPositionV2;
    private int lineSpacing;

    public int getColorPositionV2() {
        return colorPositionV2;
    }

    public void setColorPositionV2(int colorPositionV2) {
        this.colorPositionV2 = colorPositionV2;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public Integer getColorPositionV3() {
        return colorPositionV3;
    }

    public float getFontSizePosition() {
        return fontSizePosition;
    }

    public boolean getSpreadMode() {
        return spreadMode;
    }

    public void setColorPositionV3(Integer colorPositionV3) {
        this.colorPositionV3 = colorPositionV3;
    }

    /**
     * Restores every field to its starting value.
     */
    public void setDefault() {
        spreadMode = false;
        colorPositionV3 = null;
        colorPositionV2 = 0;
        lineSpacing = 0;
        fontSizePosition = 0;
    }

    public void setFontSizePosition(float fontSizePosition) {
        this.fontSizePosition = fontSizePosition;
    }

    public void setSpreadMode(boolean spreadMode) {
        this.spreadMode = spreadMode;
    }
}
