/*
 * Builds and posts the app's status-bar notifications through the system notification service:
 * favourite updates, new-issue alerts and free-text messages. Tapping one opens MainPagerActivity
 * over its parent back stack, with extras naming what to show. On Android O and later the
 * constructor registers the channel that every builder here names. New-issue messages pile up in
 * items so that one notification lists them all, and cancelNotification empties that pile when the
 * notification goes. Each notification carries a delete intent broadcast to
 * PelmezaBroadcastReceiver, with the notification's kind as the intent's MIME type.
 */
package com.pelmeza.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.pelmeza.client.activity.MainPagerActivity;
import com.pelmeza.client.data.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationManager {

    private final Context context;
    /**
     * Messages of new-issue notifications shown since the last clear. Only showIssueNotification
     * adds to it, and only the fallback branch of cancelNotification clears it.
     */
    private final ArrayList<Object> items;
    private final android.app.NotificationManager notificationManager;

    /**
     * Each constant's number serves as the notification id for its kind and as the request code of
     * its tap PendingIntent. Posting again with the same id and tag replaces the earlier
     * notification.
     */
    private enum NotificationType {
        DOWNLOAD_QUEUE(1),
        FAVORITE(2),
        FAVORITES(3),
        NEW_MAGAZINES(4),
        NEW_MESSAGE(5);

        /**
         * Reverse lookup from id number to constant, filled once when the enum class loads.
         */
        private static final Map<Integer,NotificationType> typesByValue = new HashMap<>();

        static {
            for (NotificationType type : NotificationType.values()) {
                typesByValue.put(type.mType, type);
            }
        }

        final int mType;

        NotificationType(int type) {
            this.mType = type;
        }

        public int getType() {
            return this.mType;
        }
    }

    public NotificationManager(final Context c) {
        context = c;
        items = new ArrayList<>();

        notificationManager = (android.app.NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationChannel channel = new NotificationChannel("pelmeza", "Pressroom", android.app.NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Pressroom notification channel");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Wraps a broadcast to PelmezaBroadcastReceiver with action notification_cancelled and the
     * given kind as MIME type. All kinds share request code 0, but Intent.filterEquals counts the
     * type, so each kind gets its own PendingIntent; FLAG_CANCEL_CURRENT replaces an earlier one
     * of the same kind.
     */
    protected PendingIntent createPendingIntent(String type) {

        Intent intent = new Intent(context, PelmezaBroadcastReceiver.class);
        intent.setAction("notification_cancelled");
        intent.setType(type);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        return pendingIntent;
    }

    /**
     * Matches the kinds used as delete-intent types. FAVOURITE and FAVOURITES cancel their own
     * ids. Any other string, including NEW_MAGAZINES and MESSAGE, clears the stored issue messages
     * and cancels the new-issue notification.
     */
    public void cancelNotification(String action) {
        if (action.compareTo("FAVOURITE") == 0)
            notificationManager.cancel(NotificationType.FAVORITE.getType());
        else if (action.compareTo("FAVOURITES") == 0)
            notificationManager.cancel(NotificationType.FAVORITES.getType());
        else {
            items.clear();
            notificationManager.cancel(NotificationType.NEW_MAGAZINES.getType());
        }
    }

    /**
     * Posts one favourite line as both the content text and a one-line inbox. When summarised it
     * goes under the FAVORITES id with no tag, replacing the previous summary. Otherwise it is
     * tagged with profileId under the FAVORITE id, so each profile keeps one notification of its
     * own.
     */
    public void showFavoriteNotification(int publicationType, String favorites, boolean isFavouriteSummarized, String profileId) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "pelmeza")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Pressroom");

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();
        inboxStyle.addLine(favorites);
        notificationBuilder.setStyle(inboxStyle);

        notificationBuilder.setContentText(favorites);

        Intent showMainPagerIntent = new Intent(context, MainPagerActivity.class);
        showMainPagerIntent.putExtra("com.pelmeza.client.PUBLICATION_TYPE", publicationType);
        showMainPagerIntent.putExtra("com.pelmeza.client.SET_START", 1);
        showMainPagerIntent.putExtra("com.pelmeza.client.PRODUCT_FAVORITE", 1);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainPagerActivity.class);
        stackBuilder.addNextIntent(showMainPagerIntent);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras,
        // so a tap uses the latest publication type.
        PendingIntent intent = stackBuilder.getPendingIntent(NotificationType.FAVORITE.getType(), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setDeleteIntent(createPendingIntent("FAVOURITES"));

        Notification notification = notificationBuilder.build();
        // Assigning the flags replaces any the builder set. FLAG_INSISTENT repeats the sound until
        // the notification is acknowledged, and FLAG_AUTO_CANCEL removes it on tap.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

        if (isFavouriteSummarized) {
            notificationManager.notify(NotificationType.FAVORITES.getType(), notification);
        } else {
            notificationManager.notify(profileId, NotificationType.FAVORITE.getType(), notification);
        }
    }

    /**
     * Shows a new issue ({@code newIssues}: several new issues) of {@code publicationType}; the messages of the
     * new-issue notifications not yet dismissed are listed together.
     */
    public void showIssueNotification(int publicationType, String message, boolean newIssues, String issueId) {
        // A null message adds no line, but the notification is still rebuilt and reposted with the
        // existing lines.
        if (message != null) {
            items.add(message);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "pelmeza")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Pressroom");

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();
        // Every stored message becomes an inbox line, and setNumber shows their count; for
        // example, three undismissed arrivals give three lines and the number 3.
        for (Object item : items) {
            inboxStyle.addLine(String.valueOf(item));
        }
        notificationBuilder.setStyle(inboxStyle);
        notificationBuilder.setContentText(message);
        notificationBuilder.setNumber(items.size());

        Intent showMainPagerIntent = new Intent(context, MainPagerActivity.class);
        showMainPagerIntent.putExtra("com.pelmeza.client.PUBLICATION_TYPE", publicationType);
        showMainPagerIntent.putExtra("com.pelmeza.client.SET_START", 1);
        // Only a single-issue notification links to a specific issue. For several issues, or a
        // null or empty id, the activity gets just the publication type and the start flag.
        if (!newIssues && issueId != null && !issueId.isEmpty()) {
            showMainPagerIntent.putExtra("com.pelmeza.client.ISSUE_ID", issueId);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainPagerActivity.class);
        stackBuilder.addNextIntent(showMainPagerIntent);
        PendingIntent intent = stackBuilder.getPendingIntent(NotificationType.NEW_MAGAZINES.getType(), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setDeleteIntent(createPendingIntent("NEW_MAGAZINES"));

        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The same id is used each time, so this replaces the previous new-issue notification
        // instead of adding another.
        notificationManager.notify(NotificationType.NEW_MAGAZINES.getType(), notification);
    }

    /**
     * Each message notification is tagged with its own text, so different messages appear side by
     * side while a repeated text replaces its earlier notification.
     */
    public void showMessageNotification(String message, String link) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "pelmeza")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Pressroom");

        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);

        notificationBuilder.setContentText(message);
        notificationBuilder.setStyle(inboxStyle);

        Intent showMainPagerIntent = new Intent(context, MainPagerActivity.class);

        // Deep links look like pelmeza://<a>/<b>/<c>/<d>/<e>/<page>
        if (!link.isEmpty() && link.contains("pelmeza://")) {
            link = link.replace("pelmeza://", "");
            // After the scheme prefix is removed, exactly six slash-separated parts are required;
            // parts 2 to 4 and the page number become a Page extra. For example, "a/b/c/d/e/7"
            // gives Page("c", "d", "e", 7). A page part that is not a number leaves the default of
            // 1.
            String[] params = link.split("/");
            if (params.length == 6) {
                int page = 1;

                try {
                    page = Integer.parseInt(params[5]);
                } catch (NumberFormatException e) {}
                Page st = new Page(params[2], params[3], params[4], page, "");

                showMainPagerIntent.putExtra("com.pelmeza.client.link.PAGE", st);
            }
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainPagerActivity.class);
        stackBuilder.addNextIntent(showMainPagerIntent);
        PendingIntent intent = stackBuilder.getPendingIntent(NotificationType.NEW_MESSAGE.getType(), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setDeleteIntent(createPendingIntent("MESSAGE"));

        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

        notificationManager.notify(message, NotificationType.NEW_MESSAGE.getType(), notification);
    }
}
