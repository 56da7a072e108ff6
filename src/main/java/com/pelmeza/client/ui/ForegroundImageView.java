/*
 * Image view that draws an extra foreground drawable over its image, centred as a square whose
 * side is half the measured height. The drawable comes from the android:foreground attribute at
 * construction, from setForeground or setForegroundResource, or from a reload of the saved
 * attributes. setForeground registers the view as the drawable's callback, verifyDrawable accepts
 * it so its invalidations and scheduling reach the view, and the state and jump overrides keep its
 * state in step with the view. The bounds are recomputed on every measure and size change.
 */
package com.pelmeza.client.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.pelmeza.client.StyleableResources;

public class ForegroundImageView extends AppCompatImageView {
    /**
     * Kept so loadForegroundFromAttributes can read the same attribute set again later; it stays
     * null when the one-argument constructor is used.
     */
    private AttributeSet attributes;
    private Drawable foregroundDrawable;
    private Context context;
    /**
     * Set to true by every setForeground call, including those made from the constructor, and
     * cleared only after loadForegroundFromAttributes.
     */
    private boolean foregroundOverridden = false;

    public ForegroundImageView(Context context) {
        this(context, null);

        this.context = context;
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.attributes = attrs;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.ForegroundImageView);
        Drawable drawable = a.getDrawable(StyleableResources.ForegroundImageView_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        a.recycle();
    }

    @SuppressLint("NewApi")
    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after super.draw, so it appears on top of the image.
        super.draw(canvas);
        if (foregroundDrawable != null) {
            foregroundDrawable.draw(canvas);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // State is copied so that pressed or focused states of the view show in a stateful
        // foreground.
        if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
            foregroundDrawable.setState(getDrawableState());
        }
    }

    public void loadForegroundFromAttributes() {
        TypedArray a = context.obtainStyledAttributes(attributes, StyleableResources.ForegroundImageView);
        setForeground(a.getDrawable(StyleableResources.ForegroundImageView_android_foreground));
        foregroundOverridden = false;
        a.recycle();
    }

    @SuppressLint("NewApi")
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foregroundDrawable != null) {
            this.foregroundDrawable.jumpToCurrentState();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (foregroundDrawable != null) {
            // Example for a 200×100 view: offset 25, centre (100, 50), bounds (75, 25, 125, 75),
            // which is a 50×50 square in the middle.
            final int offset = getMeasuredHeight() / 4;
            final int incline = getMeasuredWidth() / 2;
            final int incline2 = getMeasuredHeight() / 2;
            foregroundDrawable.setBounds(incline - offset, incline2 - offset, incline + offset, incline2 + offset);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (foregroundDrawable != null) {
            // The bounds use the measured size rather than w and h, so they match what onMeasure
            // computed.
            final int offset = getMeasuredHeight() / 4;
            final int incline = getMeasuredWidth() / 2;
            final int incline2 = getMeasuredHeight() / 2;
            foregroundDrawable.setBounds(incline - offset, incline2 - offset, incline + offset, incline2 + offset);
            invalidate();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setForeground(Drawable d) {
        // The flag is set even when the same drawable is passed again and nothing else changes.
        foregroundOverridden = true;
        if (foregroundDrawable != d) {
            if (foregroundDrawable != null) {
                // The old drawable is detached and its pending callbacks are unscheduled, so it
                // can no longer invalidate this view.
                foregroundDrawable.setCallback(null);

                // remove this foregroundDrawable from View
                unscheduleDrawable(foregroundDrawable);
            }

            foregroundDrawable = d;

            if (foregroundDrawable != null) {
                foregroundDrawable.setCallback(this);
                if (foregroundDrawable.isStateful()) {
                    foregroundDrawable.setState(getDrawableState());
                }
            }

            // requestLayout leads to onMeasure, which sets the bounds of the new drawable; until
            // then it has no bounds set here.
            requestLayout();
            invalidate();
        }
    }

    public void setForegroundResource(int resId) {
        // The drawable is resolved with no theme, so theme attributes inside it are not applied.
        Drawable d = ResourcesCompat.getDrawable(getContext().getResources(), resId, null);
        setForeground(d);
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the foreground here lets its invalidate and schedule requests through to this
        // view.
        return super.verifyDrawable(who) || (who == foregroundDrawable);
    }
}
