/*
 * Abstract base for sharing text. It offers two routes: a chooser of apps that accept plain-text
 * ACTION_SEND, and a Facebook link-share dialog whose success is reported to ApiClient. initialize
 * must run first, because it creates the callback manager, the callback and the share dialog that
 * shareLink and onActivityResult use. The host forwards its activity results to onActivityResult
 * so the Facebook SDK can deliver the outcome. Choosing an app records its package, sends an
 * analytics event, calls the subclass's performShare with the target name, and then starts that
 * app. cleanUp only calls the subclass's onShareFinished.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelmeza.client.utils.SendGA;
import com.pelmeza.client.utils.ShareContent;

import java.util.Iterator;
import java.util.List;

public abstract class ShareHelper
{
  private CallbackManager callbackManager;
  private ShareCallback shareCallback;
  private ShareDialog shareDialog;
  /**
   * Package of the last app picked in the chooser; set in onShareTargetSelected and returned by
   * showShareChooser.
   */
  private String selectedPackage = null;

  private static class ShareCallback implements FacebookCallback<Sharer.Result>
  {
    private String text;
    /**
     * Count given to shareLink; the report sends it plus one, so 4 is reported as 5.
     */
    private int count;

    public void clearText() {
      this.text = null;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(FacebookException exception)
    {
    }

    @Override
    public void onSuccess(Sharer.Result result)
    {
      // Report the completed share (not tracked in GA)
      ApiClient clientApp = ApiClient.getInstance();
      clientApp.reportShare(text, "facebook", count+1);
      // Cleared after reporting, so one share's text is not carried into a later report.
      clearText();
    }

    public void setText2(String aText)
    {
      this.text = aText;
    }

    public void setCount(int count) {
      this.count = count;
    }
  }

  public abstract void performShare(String text);

  private void shareAndTrack(Activity currentActivity, String aText)
  {
    String text;

    // Maps the package name to a target name, which becomes both the analytics label and
    // performShare's argument.
    text = ShareContent.Companion.getTargetName(aText);

    if (currentActivity != null) {
      // The event is sent only while the activity is alive, but performShare runs either way.
      if (! currentActivity.isFinishing()) {
        SendGA.INSTANCE.sendEvent("Share", text, null);
      }
    }
    
    performShare(text);
  }

  // Called when user has selected a target shown for ACTION_SEND
  private void onShareTargetSelected(final ShareIntentListAdapter adapter, final String aText, final Activity activity, final DialogInterface dialog, int item)
  {
    ResolveInfo info = (ResolveInfo) adapter.getItem(item);
    // Saved before the share starts, so the next showShareChooser call can return it.
    selectedPackage = info.activityInfo.packageName;

    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    // Addresses the exact activity chosen, so the system does not show its own chooser.
    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    intent.setType("text/plain");
    intent.putExtra(android.content.Intent.EXTRA_TEXT, aText);

    // Tracking and performShare run before startActivity, so they have already happened even if
    // the launch throws.
    shareAndTrack(activity, selectedPackage);
    activity.startActivity(intent);
  }

  // Lists the share targets with their labels and icons
  private static class ShareIntentListAdapter<T extends ResolveInfo> extends ArrayAdapter<T>
  {
    final Activity context;
    final LayoutInflater inflater;
    final T[] items;
    final int layoutId;

    ShareIntentListAdapter(Activity context, int layoutId, T[] items)
    {
      super(context, layoutId, items);
      this.context = context;
      this.inflater = context.getLayoutInflater();
      // The array is cloned, so replacing entries in the caller's array does not change the rows
      // shown.
      this.items = items.clone();
      this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
      View rowView;
      TextView txtView;
      ImageView logoView;

      // Reuse the given row if there is one, otherwise inflate a new one
      if (view != null) {
        rowView = view;
        txtView = rowView.findViewById(R.id.basiclistview_text);
        logoView = rowView.findViewById(R.id.basiclistview_logo);
        
        txtView.setText(items[position].activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        logoView.setImageDrawable(items[position].activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
      } else {
        // Inflated without a parent, so the layout params of the row's root in the XML are not
        // applied.
        rowView = inflater.inflate(layoutId, null);
        txtView = rowView.findViewById(R.id.basiclistview_text);
        logoView = rowView.findViewById(R.id.basiclistview_logo);
        txtView.setText(items[position].activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        logoView.setImageDrawable(items[position].activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
      }

      return rowView;
    }
  }

  private List<ResolveInfo> queryShareTargets(final Activity activity, final Intent intent)
  {
    PackageManager pm = activity.getPackageManager();
    List<ResolveInfo> filtered = pm.queryIntentActivities(intent, 0);

    Iterator<ResolveInfo> it = filtered.iterator();
    while (it.hasNext()) {
      ResolveInfo resolve = it.next();
      if (resolve != null) {
        ActivityInfo activityInfo = resolve.activityInfo;
        // Unexported activities of other apps cannot be started and would fail on launch, so they
        // are dropped; null entries and entries with null activityInfo are kept.
        if (activityInfo != null && ! activityInfo.exported) {
          it.remove();
        }
      }
    }
    return filtered;
  }

  /**
   * Handles the result from sharing dialog registered for using with Facebook
   */
  public void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
  {
    // callbackManager is null until initialize has run.
    callbackManager.onActivityResult(aRequestCode, aResultCode, aData);
  }

  /**
   * Initiates ShareHelper
   */
  public void initialize(Activity aActivity, Bundle aBundle)
  {
    callbackManager = CallbackManager.Factory.create();
    shareCallback = new ShareCallback();

    shareDialog = new ShareDialog(aActivity);
    shareDialog.registerCallback(callbackManager, shareCallback);
  }

    public void shareLink(String link, String text, int count) {

        // If link content cannot be shown, nothing happens and the callback keeps its previous
        // text and count.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            // Text and count are stored on the shared callback before showing, because onSuccess
            // reads them only when the result comes back.
            shareCallback.setText2(text);
            shareCallback.setCount(count);
            ShareLinkContent content = new ShareLinkContent.Builder()
              .setContentUrl(Uri.parse(link))
              .build();
            shareDialog.show(content);
        }

    }

  /**
   * Calls onShareFinished()
   */
  public void cleanUp(Activity aActivity)
  {
    onShareFinished();
  }

  /**
   * Shows a dialog listing all possible targets for the share intent (ACTION_SEND)
   *
   * @return package selected in an earlier share, or null
   */
  public String showShareChooser(final Activity activity, final String text)
  {
    // Note that this intent only shares things as a plain text
    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    intent.setType("text/plain");
    
    List<ResolveInfo> filtered = queryShareTargets(activity, intent);

    // Convert to array for the adapter
    ResolveInfo[] filteredArray = new ResolveInfo[filtered.size()];
    // toArray fills the sized array in list order and gives the adapter a ResolveInfo[] to work
    // with.
    filteredArray = filtered.toArray(filteredArray);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity, PelmezaClient.dialogTheme());
    builder.setTitle(activity.getResources().getString(R.string.str_share_with));

    final ShareIntentListAdapter adapter = new ShareIntentListAdapter<>(activity, R.layout.basiclistview, filteredArray);

    // The lambda captures the text and the activity, so the row tapped later can build its intent.
    builder.setAdapter(adapter, (di, position) -> onShareTargetSelected(adapter, text, activity, di, position));
    AlertDialog alert = builder.create();
    alert.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
    alert.show();

    // The dialog is still open here, so this is the package picked in an earlier share, or null
    return selectedPackage;
  }

  /**
   * Called when sharing is finished.
   */
  public abstract void onShareFinished();

    public ShareHelper() {
  }

}
