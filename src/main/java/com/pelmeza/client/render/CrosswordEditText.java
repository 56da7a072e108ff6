package com.pelmeza.client.render;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.pelmeza.client.data.CrosswordRect;

//
// One crossword cell the reader types a letter into; keeps the cell's rectangle in document coordinates.
//
public class CrosswordEditText extends AppCompatEditText {

    private CrosswordRect rect;

    public CrosswordEditText(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
        setSingleLine(true);
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(1), new InputFilter.AllCaps() });
    }

    void setup(@NonNull CrosswordRect rect) {
        this.rect = rect;
        setText(rect.character != null ? rect.character : "");
    }

    CrosswordRect getRect() {
        return rect;
    }

    void setCharacter(String character) {
        if (rect != null) {
            rect.character = character;
        }
    }
}
