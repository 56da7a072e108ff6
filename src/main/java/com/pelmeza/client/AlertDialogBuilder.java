package com.pelmeza.client;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds and shows the app's alert dialogs. The button listeners get the clicked button and
 * decide themselves when to {@link #dismiss()} the dialog.
 */
public class AlertDialogBuilder {
    private final Context context;
    private int theme = 0;
    private CharSequence title;
    private CharSequence message;
    private boolean cancelable = true;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /** Uses the app's dialog layout and theme. */
    public AlertDialogBuilder inflateLayout() {
        theme = PelmezaClient.dialogTheme();
        return this;
    }

    public AlertDialogBuilder setTitleText(int titleId) {
        return setTitleText(context.getText(titleId));
    }

    public AlertDialogBuilder setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessageText(int messageId) {
        return setMessageText(context.getText(messageId));
    }

    public AlertDialogBuilder setMessageText(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, View.OnClickListener listener) {
        positiveText = context.getText(textId);
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, View.OnClickListener listener) {
        negativeText = context.getText(textId);
        negativeListener = listener;
        return this;
    }

    public void show() {
        final AlertDialog.Builder builder = theme == 0
                ? new AlertDialog.Builder(context)
                : new AlertDialog.Builder(context, theme);
        builder.setTitle(title).setMessage(message).setCancelable(cancelable);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        dialog = builder.create();
        dialog.setOnShowListener(shown -> {
            bindButton(DialogInterface.BUTTON_POSITIVE, positiveListener);
            bindButton(DialogInterface.BUTTON_NEGATIVE, negativeListener);
        });
        dialog.show();
    }

    private void bindButton(int which, View.OnClickListener listener) {
        final View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(listener != null ? listener : v -> dismiss());
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
