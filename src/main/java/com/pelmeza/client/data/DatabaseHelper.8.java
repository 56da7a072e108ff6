package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import com.google.gson.Gson;
import com.pelmeza.client.AppLogger;
import com.pelmeza.client.PelmezaApplication;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.audio.models.AudioListeningProgress;
import com.pelmeza.client.audio.models.ListeningSpeedOption;
import com.pelmeza.client.parseddata.Article;
import com.pelmeza.client.parseddata.Select;
import com.pelmeza.client.parseddata.Subscription;
import com.pelmeza.client.reader.FullReaderContent;

import dagger.Lazy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The database helper encapsulates the app's work with the SQLite database.
 */
@SuppressLint("LogNotTimber")
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * This interface is used to provide a callback for creating a parameterized query
     */
    public interface ParameterizedQuery {
        /**
         * Constructs a parameterized query
         * @param whereClause The parameterized part of the query
         * @return The formatted query
         */
        String constructQuery(String whereClause);
    }

    /** Our database */
    private final SQLiteDatabase db;
    private final Lazy pelmezaClient;
    private final Lazy crosswordDao;

    DatabaseHelper(@NonNull Context context, @NonNull String name, @NonNull Lazy pelmezaClient, Lazy crosswordDao) {
        // 42 is the current database version
        this(context, name, 42, pelmezaClient, crosswordDao);
    }

    DatabaseHelper(@NonNull Context context, @NonNull String name, int version, @NonNull Lazy pelmezaClient, Lazy crosswordDao) {
        super(context, name, null, version);
        this.pelmezaClient = pelmezaClient;
        this.crosswordDao = crosswordDao;
        db = getWritableDatabase();
        if (PelmezaApplication.isDebugBuild()) {
            backupDatabase(context);
        }
    }

    /**
     * Removes the audio listening progress of a specific audio for a profile.
     * @param audioUrl The URL of the audio, used to identify the audio
     * @param profileId The profile id for the progress that will be removed
     */
    public void removeAudioListeningProgress(@NonNull String audioUrl, @NonNull String profileId) {
        if(audioUrl.isEmpty()) return;

        db.beginTransaction();
        try {
            db.delete("podcast_listening_progress", String.format(Locale.US, "%s=? AND %s=?",
                    "audio_url", "profile_id"), new String[]{audioUrl, String.valueOf(profileId)});
            db.setTransactionSuccessful();
        } catch(Exception e) {
            AppLogger.instance.error("DatabaseHelper", String.format(Locale.US, "removePodcastEpisodeListeningProgress: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the issue ID from the download queue
     * @param id the issue ID to remove
     */
    public void removeFromDownloadQueue(String id) {
        if (id == null || id.isEmpty()) {
            return;
        }

        final String query = String.format(Locale.US, "DELETE FROM %s WHERE %s=?",
                "download_queue", "id");
        db.execSQL(query, new Object[]{id});
    }

    public void removeOldContent() {
        db.beginTransaction();
        String args[] = null;

        long timestamp = System.currentTimeMillis() - 604800000L; // 7 days (ms)
        String where = "c_timestamp" + " < " + timestamp;
        db.delete("content", where, args);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void removeRecentlyRead(String profileId) {
        if (profileId == null) {
            profileId = "";
        }

        db.beginTransaction();
        db.delete("recent", null, null);
        db.delete("profile_recent", String.format(Locale.US, "%s=?", "r_profileid"), new String[]{profileId});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void removeSavedArticle(@NonNull String articleId, @NonNull String profileId) {
        String query = String.format(Locale.US, "DELETE FROM %s WHERE %s=? AND %s=?",
                "saved_articles", "saved_article_article_id", "saved_article_profile_id");
        db.execSQL(query, new Object[]{String.valueOf(articleId), String.valueOf(profileId)});
    }

    public void removeStatisticsEvents(Set<Integer> indices) {
        // Find the min and max indices to be removed
        int minIndex = Integer.MAX_VALUE, maxIndex = 0;
        for (Integer index : indices) {
            if (index < minIndex) minIndex = index;
            if (index > maxIndex) maxIndex = index;
        }
        String query = String.format(Locale.US, "DELETE FROM %s WHERE %s BETWEEN %d AND %d",
                "statistics", "statistics_index", minIndex, maxIndex);
        db.execSQL(query);
    }

    public void saveArticle(@NonNull Article article, @NonNull String profileId, @NonNull Long savedTimestamp) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("saved_article_profile_id", profileId);
            values.put("saved_article_article_id", article.article_id);
            values.put("saved_article_publication_id", article.publication_id);
            values.put("saved_article_title", article.title);
            values.put("saved_article_head_line", article.head_line);
            values.put("saved_article_body", article.body);
            values.put("saved_article_image_url", article.imageurl);
            values.put("saved_article_published_date", article.published_date);
            values.put("saved_article_publication_type", article.publication_type);
            values.put("saved_article_timestamp", savedTimestamp);
            values.put("saved_article_search_highlight", article.search_highlight);
            values.put("saved_article_images", makeImagesJsonString(article.images));
            values.put("saved_article_tts_duration_seconds", article.tts_duration_seconds);
            db.insertWithOnConflict("saved_articles", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.instance.error("DatabaseHelper", String.format(Locale.US, "save article tracking: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the account data in the database. This will delete all old data from the subscription database
     * @param account The new account data
     */
    public void setAccount(Account account) {
        ContentValues values;

        db.beginTransaction();

        db.delete("account", null, null);
        db.delete("subscription", null, null);
        db.delete("subscription_select", null, null);
        if (account != null) {
            values = new ContentValues();
            values.put("account_mail", account.getEmail());
            values.put("account_type", account.getAccountType());
            db.insert("account", null, values);

            for (Subscription sub : account.getSubscriptions()) {
                values = new ContentValues();
                values.put("subscription_type", sub.getType());
                values.put("subscription_active", sub.isActive());
                values.put("subscription_trail", sub.isTrial() ? 1 : 0);
                values.put("subscription_trialType", sub.getTrialMode());
                values.put("subscriptionEnd", sub.getEndTimpestamp());
                values.put("graceTime", sub.getGraceTimestamp());
                values.put("premium", sub.isPremium() ? 1 : 0);
                values.put("converted", sub.getConverted() ? 1 : 0);
                values.put("in_payment_failure_period", sub.getIn_payment_failure_period() ? 1 : 0);
                values.put("suspended_by", sub.getSuspended_by());
                values.put("payment_origin", sub.getPayment_origin());
                values.put("demo", sub.isBeta() ? 1 : 0);
                values.put("max_allowed_profiles", sub.getMax_allowed_profiles());
                db.insert("subscription", null, values);

                Select userSelect = sub.getSelect();
                if (userSelect != null) {
                    values = new ContentValues();
                    values.put("type", sub.getType());
                    values.put("duration", userSelect.getDuration());
                    values.put("theme", userSelect.getTheme_id());
                    values.put("num_selections", userSelect.getNumber_of_selections());
                    values.put("updated_at", userSelect.getUpdated_at());
                    db.insert("subscription_select", null, values);
                }
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Stores the audio listening progress of a specific audio.
     * @param audioListeningProgress The audio listening progress to update, containing all the required
     *                             values to update the progress
     */
    public void setAudioListeningProgress(@NonNull AudioListeningProgress audioListeningProgress) {
        if(audioListeningProgress.getAudioUrl().isEmpty()) return;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("audio_url", audioListeningProgress.getAudioUrl());
            values.put("profile_id", audioListeningProgress.getProfileId());
            values.put("listening_progress", audioListeningProgress.getListeningProgress());
            values.put("listening_progress_timestamp", audioListeningProgress.getTimeStamp());
            db.insertWithOnConflict("podcast_listening_progress", (String)null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            AppLogger.instance.error("DatabaseHelper", String.format(Locale.US, "setPodcastEpisodeListeningProgress: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the audio listening speed for the specified profile
     *
     * @param profileId The profile id for which to set the listening speed
     * @param listeningSpeedOption        The new audio listening speed option
     */
    public void setAudioListeningSpeed(@NonNull String profileId, @NonNull ListeningSpeedOption listeningSpeedOption) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("profile_id", profileId);
            values.put("audio_listening_speed", listeningSpeedOption.getSpeed());
            db.insertWithOnConflict("audio_listening_speed", (String)null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            AppLogger.instance.error("DatabaseHelper", String.format(Locale.US, "setAudioListeningSpeed: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the reader content of an issue, replacing any previously stored content.
     * @param id The issue id
     * @param content The reader content to store
     * @return Whether the content was stored
     */
    public boolean setReaderContent(String id, @NonNull FullReaderContent content) {
        insertReaderLinks(content.readerLinks);

        String urls, articles, page_ads, insertion_ads;
        db.beginTransaction();
        db.delete("reader_info", "ri_issue_id=?", new String[]{String.valueOf(id)});
        try {
            urls = new Gson().toJson(content.issueContent.content.toArray());
            articles = (content.issueContent.articles != null) ? new Gson().toJson(content.issueContent.articles.toArray()) : null;
            page_ads = (content.ads.adpages != null) ? new Gson().toJson(content.ads.adpages.toArray()) : null;
            insertion_ads = (content.ads.insertions != null) ? new Gson().toJson(content.ads.insertions.toArray()) : null;

            ContentValues values = new ContentValues();
            values.put("ri_issue_id", id);
            values.put("ri_urls_json", urls);
            values.put("ri_articles_json", articles);
            values.put("ri_p_ads_json", page_ads);
            values.put("ri_i_ads_json", insertion_ads);
            values.put("ri_timestamp", content.timestamp);
            values.put("ri_success", content.issueContent.success ? 1 : 0);
            values.put("ri_manifest_url", content.issueContent.geometry_manifest_url);

            db.insert("reader_info", null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            AppLogger.instance.error("DatabaseHelper", String.format(Locale.US, "setReaderContent: message: %s", e.getMessage()));
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public void setRecentlyRead(String profileId, Issue issue, long timestamp) {
        if (profileId == null) {
            profileId = "";
        }

        if (issue == null) {
            return;
        }
        db.beginTransaction();
        String formattedDate = ((PelmezaClient) pelmezaClient.get()).formatLocalTimestamp(timestamp);
        String id = issue.mIssueId;

        ContentValues values = new ContentValues();
        values.put("r_pub", issue.mPublicationId);
        values.put("r_id", id);
        values.put("r_img", issue.mImageURL);
        values.put("r_type", issue.mPublicationType);
        values.put("r_issue", issue.mDisplayDate);
        values.put("r_date", issue.mPublicationDate);
        values.put("r_title", issue.mTitle);
        values.put("r_article_count", issue.mArticleCount);
        values.put("r_timstamp", formattedDate);
        db.insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        values.put("r_profileid", profileId);
        db.insertWithOnConflict("profile_recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void updateDownloaded(Issue issue) {
        if (issue != null && issue.mIssueId != null) {
           ContentValues values = new ContentValues();
            values.put("issues_downloaded_pages", issue.getDownloadedPages());
            db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{issue.mIssueId});
        }
    }

    public void updateDownloaded(String id, int downloaded) {
        ContentValues values = new ContentValues();
        values.put("issues_downloaded_pages", downloaded);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    public void updateDownloadedTimeStamp(String id, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("issues_downloaded_time", timeStamp);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    public void updateIssueArticleVersion(String id, int version) {
        ContentValues values = new ContentValues();
        values.put("issues_article_version", version);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    public void updateIssueArticlesDownloaded(String id, int downloaded) {
        ContentValues values = new ContentValues();
        values.put("issues_downloaded_articles", downloaded);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    public void updateLastOpenedTimestamp(String id, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("issues_last_opened", timestamp);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    public void updateLastReadTimestamp(String id, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("issues_last_read_time", timestamp);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    public void updateLatestPage(String id, int page) {
        ContentValues values = new ContentValues();
        values.put("issues_latest_page", page);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    public void updateTimestamp(String id, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("updates_name", id);
        values.put("updates_timestamp", timeStamp);
        db.insertWithOnConflict("updates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Bookmark> getBookmarks(String id) {
        List<Bookmark> bookmarks = new ArrayList<>();
        String query = String.format(Locale.US,
                "SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s LEFT OUTER JOIN %s ON %s=%s WHERE %s=?", "b_id",
                "b_page", "b_pub", "b_img", "b_title", "b_date", "b_issue", "b_type", "b_created", "b_desc",
                "select_id", "select_end", "bmarks", "pelmeza_select", "b_pub", "select_id", "b_id");
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bookmarks.add(new Bookmark(cursor.getString(cursor.getColumnIndexOrThrow("b_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("b_page")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_desc")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_img")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_title")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("b_created")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("b_type")), false,
                    // a joined select row marks the bookmark as a select publication
                    cursor.getString(cursor.getColumnIndexOrThrow("select_id")) != null,
                    cursor.getString(cursor.getColumnIndexOrThrow("select_end")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_pub"))));
            cursor.moveToNext();
        }
        cursor.close();
        return bookmarks;
    }
}
