/*
 * Builds and shows themed alert dialogs. createDialog shows the dialog a builder makes and then
 * enlarges its message text. showDownloadDialog fills a builder from a download-check result, can
 * add a button that opens a web page, and hands the builder to createDialog. The download dialog
 * appears only for a signed-in account that holds a subscription of the given issue type.
 */
package com.pelmeza.client;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelmeza.client.activity.WebViewActivity;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.utils.ErrorReporter;

import app.resources.Dimens;
import app.resources.StringIds;
import app.resources.StyleIds;

public abstract class AlertDialogs {

  /**
   * Sets the message to the subhead dimension size; getDimension already returns pixels, hence
   * COMPLEX_UNIT_PX. If the message view is missing or is not a TextView, the problem is reported
   * instead of thrown, so the dialog still shows, just unstyled.
   */
  private static void styleMessageText(Context context, AlertDialog dialog) {
    View messageView = dialog.findViewById(android.R.id.message);
    if (messageView instanceof TextView) {
      ((TextView) messageView).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(Dimens.subhead_text_size));
    } else {
      ErrorReporter.reportError(new RuntimeException("Did not find android.R.id.message in AlertDialog"));
    }
  }

  public static AlertDialog createDialog(Context context, AlertDialog.Builder builder) {
    // show() comes before styling because the message view exists only once the dialog has been
    // created.
    AlertDialog  dialog = builder.show();
    styleMessageText(context, dialog);
    return dialog;
  }

  public static void showDownloadDialog(DownloadRequirementsManager.DownloadCheckResult result, final Context context, int issueType, final String url, String postData, boolean showUpsell ) {

    Account account = PelmezaClient.getInstance().getAccount();
    if(null == account) {
      return;
    }

    // With no account, or no subscription of issueType, the method returns and no dialog is shown.
    if(null == account.getSubscriptionByType(issueType)) {
      return;
    }

    final String postDataValue = postData;
    AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.PelmezaDesignSystem_ThemeOverlay_Dialog_Alert);
    final Context finalContext = context;

    builder.setTitle(result.title).setMessage(result.message);

    // Not cancelable, so back presses and outside taps do not close it; only the buttons do.
    builder.setCancelable(false);
    int positiveText = StringIds.str_ok;
    // The upsell layout needs all three: the result flagged upSell, the caller allowing it, and a
    // non-empty url. Then the positive button becomes the decline choice and the negative button
    // opens the page.
    if (result.upSell && showUpsell && url != null && !url.isEmpty()) {
      positiveText = StringIds.str_not_now;
      builder.setNegativeButton(StringIds.str_premium_access_button, (dialog, which) -> {
        try {
          Intent intent = new Intent(finalContext, WebViewActivity.class);
          intent.putExtra("com.pelmeza.client.WEBVIEW_URL", url);
          // Post data, when present, also adds the account flag and asks the web view to clear its
          // cache.
          if (null != postDataValue && !postDataValue.isEmpty()) {
            intent.putExtra("com.pelmeza.client.WEBVIEW_POST", postDataValue);
            intent.putExtra("com.pelmeza.client.WEBVIEW_ACCOUNT", 1);
            intent.putExtra("ClearCache", true);
          }
          // The dialog is dismissed before the activity starts; a failure while starting is only
          // printed, and the dialog stays closed.
          dialog.dismiss();
          finalContext.startActivity(intent);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      });
    }
    builder.setPositiveButton(positiveText, (dialog, which) -> dialog.dismiss());

    createDialog(context, builder);
  }
}
