package app.adapters;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** The app's text binding adapters that the data-binding library lacks (its setText is TextViewBindingAdapter's). */
public class TextBindingAdapter {

    /** The icon of an icon-and-text button, at the start of its text. */
    public static void setDrawable(TextView view, Drawable drawable) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /** The icon of a button, like {@link #setDrawable}. */
    public static void setButtonDrawable(TextView view, Drawable drawable) {
        setDrawable(view, drawable);
    }

    /** The opacity of the text only, leaving the view's background as it is. */
    public static void setTextAlpha(TextView view, float alpha) {
        view.setTextColor(view.getTextColors().withAlpha(Math.round(alpha * 255)));
    }

    /** The text held by a LiveData value. */
    public static void setTextValue(TextView view, CharSequence value) {
        TextViewBindingAdapter.setText(view, value);
    }
}
