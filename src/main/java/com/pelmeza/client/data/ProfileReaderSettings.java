package com.pelmeza.client.data;

public class ProfileReaderSettings {
    private boolean spreadMode;
    private float fontSizePosition;
    private Integer colorPositionV3;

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

    public void setDefault() {
        spreadMode = false;
        colorPositionV3 = null;
        fontSizePosition = 0;
    }

    public void setFontSizePosition(float fontSizePosition) {
        this.fontSizePosition = fontSizePosition;
    }

    public void setSpreadMode(boolean spreadMode) {
        this.spreadMode = spreadMode;
    }
}
