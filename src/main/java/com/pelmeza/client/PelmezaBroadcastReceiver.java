/*
 * Receives push-registration results, notification-dismissal broadcasts and incoming push
 * messages, and routes each one to the app singleton. A registration intent hands its
 * registration_id to registerPushToken. A "notification_cancelled" intent cancels a notification
 * through the notification handler. Any other intent is classified by GoogleCloudMessaging, and
 * unless it is a send error or a deleted-messages notice, handleMessage turns its extras into an
 * issue or message notification. Every path ends by setting the result code to RESULT_OK.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class PelmezaBroadcastReceiver extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) 
		{
			Bundle extras = intent.getExtras();
			if (extras != null) 
			{
				if (extras.containsKey("registration_id"))
				{
					// We got a registration id
					String regId = extras.getString("registration_id");
					PelmezaApp.getInstance().registerPushToken(context, regId);
				}
			}
		}
		else if (action.equals("notification_cancelled"))
		{
			// The notification tag arrives in the intent's MIME type field, not in an extra, so
			// the sender must put it there.
			String notificationTagId = intent.getType();
			PelmezaApp.getInstance().getNotificationHandler().cancelNotification(notificationTagId);
		}
		else
		{
			// If not a registration intent, maybe it's a push
			GoogleCloudMessaging gcm = GoogleCloudMessaging
	                .getInstance(context);
			
			this.context = context;
			
			String messageType = gcm.getMessageType(intent);
			// Send-error and deleted notices carry no payload and are dropped; every other message
			// type reaches handleMessage.
			if ((GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) ||
				(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)))
			{
				// Push error, nothing to handle
			}
			else
			{
				// Handle push message
				Bundle bundle = intent.getExtras();
				
				handleMessage(bundle);
			}
		}
		
		setResultCode(Activity.RESULT_OK);
	}
	
	/**
	 * Does nothing when push is disabled in the app or the payload has no "type"; the recognised
	 * types are "new_issue", "new_issues" and "message", and any other type is ignored.
	 */
	private void handleMessage(Bundle bundle)
	{
		if (!PelmezaApp.getInstance().isPushEnabled())
			return;
		
		// Our own payload
		String type = null;
		type = bundle.getString("type");
		if (type == null)
			return;

		if (type.compareTo("new_issue") == 0)
		{
			// Publication type defaults to 1 when absent; a non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			int pubtype = 1;
			String msg = null;
			String issueId = "";
			
			if (bundle.containsKey("issueId")) {
				issueId = bundle.getString("issueId");
			}
			
			if (bundle.containsKey("publicationType")) {
				pubtype = Integer.valueOf(bundle.getString("publicationType"));
			}
			
			if (bundle.containsKey("message")) {
				msg = bundle.getString("message");
			}
			
			// Single-issue notification: the grouped flag is false and issueId falls back to ""
			// when the payload lacks it.
			PelmezaApp.getInstance().getNotificationHandler().showIssueNotification(pubtype, msg, false, issueId);
		}
		else if (type.compareTo("new_issues") == 0)
		{
			int pubtype = 1;
			String msg = null;
			String issueId = null;
			
			if (bundle.containsKey("publicationType")) {
				pubtype = Integer.valueOf(bundle.getString("publicationType"));
			}
			
			if (bundle.containsKey("message")) {
				msg = bundle.getString("message");
			}
			
			// Several-issues notification: the grouped flag is true and no issue id is passed.
			PelmezaApp.getInstance().getNotificationHandler().showIssueNotification(pubtype, msg, true, issueId);
		}
		else if (type.compareTo("message") == 0)
		{
			String message = null;
			String uri = "";
			
			if (bundle.containsKey("message")) {
				message = bundle.getString("message");
			}
			if (bundle.containsKey("uri")) {
				uri  = bundle.getString("uri");
			}
			
			// A "message" payload without a message text shows nothing; a missing uri is passed as
			// "".
			if (message != null)
				PelmezaApp.getInstance().getNotificationHandler().showMessageNotification(message, uri);
		}
	}
	
    
}
