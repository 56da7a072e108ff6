/*
 * Shows a one-button OK dialog unless the activity is finishing; tapping OK dismisses it and then
 * calls the optional callback.
 */
package app.binding;

import android.app.Activity;

import com.pelmeza.client.TemplateAlertDialog;
import com.pelmeza.client.StateUtils;

import app.resources.StringIds;

public abstract class AlertDialogs {
    public interface Callback { public void onConfirmed(); }

    public static void showOkDialog(Activity activity, int titleRes, int messageRes, Callback cb) {
        if (StateUtils.isFinishing(activity)) {
            return;
        }
        TemplateAlertDialog dialog = new TemplateAlertDialog(activity);
        dialog.initViews().setTitleRes(titleRes);
        dialog.setMessageRes(messageRes);
        dialog.addPositiveButton(StringIds.str_ok, v -> {
            dialog.dismiss();
            if (cb != null) {
                cb.onConfirmed();
            }
        });
        // Back and outside taps can't close it, so the user leaves only through OK, which runs the
        // callback when one is given.
        dialog.setCancelable(false);
        dialog.show();
    }
}
