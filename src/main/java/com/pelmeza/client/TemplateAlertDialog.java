package com.pelmeza.client;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.resources.StyleIds;

/**
 * The app's simple alert: a title, a message and up to two buttons, built by {@link #initViews()} and filled by the
 * chained setters.
 */
public class TemplateAlertDialog extends AppCompatDialog {
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonBar;

    public TemplateAlertDialog(Context context) {
        super(context, StyleIds.PelmezaDesignSystem_ThemeOverlay_Dialog_Alert);
    }

    /** Builds the dialog's views; call before the setters. */
    public TemplateAlertDialog initViews() {
        Context context = getContext();
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextAppearance(android.R.style.TextAppearance_Medium);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttonBar);
        setContentView(root);
        return this;
    }

    public TemplateAlertDialog setTitleRes(int titleRes) {
        return setTitleText(getContext().getString(titleRes));
    }

    public TemplateAlertDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public TemplateAlertDialog setMessageRes(int messageRes) {
        return setMessageText(getContext().getString(messageRes));
    }

    public TemplateAlertDialog setMessageText(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public TemplateAlertDialog addPositiveButton(int textRes, View.OnClickListener listener) {
        addButton(textRes, listener);
        return this;
    }

    public TemplateAlertDialog addNegativeButton(int textRes, View.OnClickListener listener) {
        // The negative button stands left of the positive one
        Button button = addButton(textRes, listener);
        buttonBar.removeView(button);
        buttonBar.addView(button, 0);
        return this;
    }

    private Button addButton(int textRes, View.OnClickListener listener) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(textRes);
        button.setOnClickListener(listener);
        buttonBar.addView(button);
        return button;
    }
}
