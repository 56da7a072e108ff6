package com.pelmeza.client.regional;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.Dimens;

/**
 * One row of a check list (a country, a language, a category): its name and a check box. Checking or unchecking it
 * by hand is told to the listener; {@link #setCheckboxStatus} is not.
 */
public class RegionalSettingLayout extends LinearLayout {

    private final TextView mName;
    private final CheckBox mCheckBox;
    private RegionalSettingListAdapterInterface mListener;
    private boolean mSettingStatus;

    /**
     * @param resource a layout to inflate as the row (it holds a TextView for the name and a CheckBox); 0 builds the
     *                 default row
     */
    public RegionalSettingLayout(Context context, int resource) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        if (resource != 0) {
            LayoutInflater.from(context).inflate(resource, this, true);
            mCheckBox = findFirst(this, CheckBox.class);
            mName = findName(this);
        } else {
            int rowMargin = getResources().getDimensionPixelSize(Dimens.regional_setting_row_margin_left);
            setPadding(rowMargin, 0, 0, 0);

            mName = new TextView(context);
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(Dimens.regional_setting_font_size));
            LayoutParams nameParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            nameParams.setMarginStart(getResources().getDimensionPixelSize(Dimens.regional_setting_margin_left));
            addView(mName, nameParams);

            mCheckBox = new CheckBox(context);
            addView(mCheckBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (mCheckBox != null) {
            mCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
                if (!mSettingStatus && mListener != null) {
                    mListener.onCheckChanged(isChecked);
                }
            });
        }
        setOnClickListener(v -> {
            if (mCheckBox != null) {
                mCheckBox.toggle();
            }
        });
    }

    public void setName(String name) {
        if (mName != null) {
            mName.setText(name);
        }
    }

    public void setCheckboxStatus(boolean checked) {
        if (mCheckBox == null) {
            return;
        }
        mSettingStatus = true;
        mCheckBox.setChecked(checked);
        mSettingStatus = false;
    }

    public void setListener(RegionalSettingListAdapterInterface listener) {
        mListener = listener;
    }

    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first TextView of the row that is not its check box. */
    private static TextView findName(View view) {
        if (view instanceof TextView && !(view instanceof CheckBox)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findName(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
