/*
 * Activity that lets the user refer the app by mail, clipboard or Facebook. The three buttons stay
 * disabled until showContent runs: at once when the launching intent carries "allowed", otherwise
 * after the API's referral-allowed check is handled by ReferralAllowedCallback. When allowed is
 * true, each button first requests a personal referral link from the API, and a matching callback
 * class receives the result. Otherwise the fixed site link is shared directly. Facebook share
 * results reach the SDK through the CallbackManager in onActivityResult.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ReferDialog extends Activity {

    private ShareDialog shareDialog;
    /**
     * Created in onCreate; onActivityResult relies on it to deliver Facebook share results.
     */
    CallbackManager callbackManager;

    /**
     * False until the launching intent or the API check says referral links may be used.
     */
    boolean allowed = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this the Facebook SDK never learns how the share dialog ended.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.referdialog);

		TextView button = (TextView) findViewById(R.id.invite_close_button);
        button.setOnClickListener(view -> finish());
        
        View mail_button = (View) findViewById(R.id.mail_button);
		mail_button.setOnClickListener(view -> {
			if (allowed) {
				ApiClient.getInstance()
						.getReferralLink(PelmezaApp.getInstance().getAuthToken()).enqueue(new MailReferralLinkCallback(ReferDialog.this));
			} else {
				shareByMail("https://www.magazine-app.example");
			}
		});
		// Disabled until showContent, so no share starts before allowed is settled.
		mail_button.setEnabled(false);
		
        View copy_button = (View) findViewById(R.id.copy_button);
		copy_button.setOnClickListener(view -> {
			if (allowed) {
				ApiClient.getInstance()
						.getReferralLink(PelmezaApp.getInstance().getAuthToken()).enqueue(new CopyReferralLinkCallback(ReferDialog.this));
			} else {
				copyLink("https://www.magazine-app.example");
			}
		});
		copy_button.setEnabled(false);

        View fb_button = (View) findViewById(R.id.fb_button);
		fb_button.setOnClickListener(view -> {
			if (allowed) {
				ApiClient.getInstance()
						.getReferralLink(PelmezaApp.getInstance().getAuthToken()).enqueue(new FacebookReferralLinkCallback(ReferDialog.this));
			} else {
				shareFacebook("https://www.magazine-app.example");
			}
		});
		fb_button.setEnabled(false);

        // Registered before any share can run, since the buttons are still disabled at this point.
        callbackManager = CallbackManager.Factory.create();
        ShareCallback shareCallback = new ShareCallback();
        shareDialog = new ShareDialog(this);        
        shareDialog.registerCallback(callbackManager, shareCallback);
		GATest.getInstance().trackTestShow(GATest.GATestTypeEnum.REFER_A_FRIEND_TEST_2_TYPE);

    	PelmezaApp.getInstance().trackScreen("ReferDialog");
        // The "refer_source" extra becomes the event's action label and may be null.
        PelmezaApp.getInstance().trackEvent("Refer", getIntent().getStringExtra("refer_source"), "");

        // hasExtra separates an explicit false from an absent value, which triggers the API check
        // instead.
        if (getIntent().hasExtra("allowed"))
        {
        	allowed  = getIntent().getBooleanExtra("allowed", false);
        	showContent();
        }
        else
        {
        	ApiClient.getInstance()
					.getReferralAllowed(PelmezaApp.getInstance().getAuthToken()).enqueue(new ReferralAllowedCallback(this));
        }
    	
    }

    /**
     * Adds the second message part only when referrals are allowed, then enables all three share
     * buttons.
     */
    final void showContent()
    {
        String message = getString(R.string.str_refer_a_friend_dialog_message_1);
        if (allowed)
        	message += " " + getString(R.string.str_refer_a_friend_dialog_message_2);
        
        TextView tv = (TextView) findViewById(R.id.refer_friend_text);
        tv.setText(message);
        
        findViewById(R.id.mail_button).setEnabled(true);
		findViewById(R.id.copy_button).setEnabled(true);
		findViewById(R.id.fb_button).setEnabled(true);
    }
    
    final void shareFacebook(String url) 
    {
        // When the share dialog cannot show link content, nothing is logged or shown.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
        	PelmezaApp.getInstance().logEvent(getApplicationContext(), "referFacebook");
			GATest.getInstance().trackTestGoalReached(GATest.GATestTypeEnum.REFER_A_FRIEND_TEST_2_TYPE);
            shareDialog.show(linkContent);
        }        
    }
    
    final void showToast(String message)
    {
    	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Replaces the dialog text with the generic error text and repeats it in a toast.
     */
    final void showError()
    {
        TextView tv = (TextView) findViewById(R.id.refer_friend_text);
    	tv.setText(R.string.generalErrorText);
    	showToast(getString(R.string.generalErrorText));
    }
    
    /**
     * Subject gains the invite header when referrals are allowed; the body is the new-user text
     * followed by the url.
     */
    final void shareByMail(String url)
    {
    	final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");

        if (allowed) 
        {
        	shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_slogan) + " - " +
        			getString(R.string.str_ask_invite_1_header));
            
        }
        else 
        {
        	shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_slogan));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_new_user2) + "\n" + url);
        // This second setType replaces "text/html", so the intent goes out with the email cursor
        // type.
        shareIntent.setType("vnd.android.cursor.dir/email");

    	PelmezaApp.getInstance().logEvent(getApplicationContext(), "referMail");
		GATest.getInstance().trackTestGoalReached(GATest.GATestTypeEnum.REFER_A_FRIEND_TEST_2_TYPE);
        startActivity(shareIntent);

        // The dialog closes as soon as the mail app is started.
        finish();
    }
    
    /**
     * Unlike mail, copying leaves the dialog open and confirms with a toast.
     */
    final void copyLink(String result) 
    {
    	PelmezaApp.getInstance().logEvent(getApplicationContext(), "referLink");
		GATest.getInstance().trackTestGoalReached(GATest.GATestTypeEnum.REFER_A_FRIEND_TEST_2_TYPE);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("MagazineApp", result);
        clipboard.setPrimaryClip(clip);
        showToast(getString(R.string.str_refer_a_friend_copy_link_result));
    }
    
    /**
     * Receives Facebook share outcomes; every outcome is ignored.
     */
    public static class ShareCallback implements FacebookCallback<Sharer.Result> 
    {
		@Override
		public void onSuccess(Sharer.Result result) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(FacebookException error) {
		}
    }
}
