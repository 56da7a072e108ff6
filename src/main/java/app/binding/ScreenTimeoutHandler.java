/*
 * Keeps a view's screen awake for a limited time: updateScreenOn(true) sets keep-screen-on and
 * schedules message 0 after five minutes minus the system screen-off timeout, and handleMessage
 * clears the flag when that message arrives. Each call cancels any pending message first; release
 * cancels it and drops the resolver and view.
 */
package app.binding;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

public class ScreenTimeoutHandler extends Handler {

    private ContentResolver resolver;
    private View view;

    public ScreenTimeoutHandler(ContentResolver resolver, View view) {
        this.resolver = resolver;
        this.view = view;
    }

    public void release() {
        removeMessages(0);
        this.resolver = null;
        this.view = null;
    }

    public void updateScreenOn(boolean screenOn) {
        removeMessages(0); // cancel the timer

        View view = this.view;
        if (screenOn) {
            // E.g. a 60000 ms system timeout gives 240000 ms; a missing setting reads as 0, giving
            // the full 300000.
            int delay = 300000 - Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0);
            if (delay > 0) {
                if (view != null) {
                    view.setKeepScreenOn(true);
                }

                // keep the screen on until the system timeout alone adds up to five minutes, then let it go
                sendEmptyMessageDelayed(0, delay);
            }
        } else if (view != null) {
            view.setKeepScreenOn(false);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            updateScreenOn(false);
        }
    }
}
