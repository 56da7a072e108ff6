package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.bugsnag.android.g_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeza.client.AppLogger;
import com.pelmeza.client.audio.models.AudioListeningProgress;
import com.pelmeza.client.audio.models.ListeningSpeedOption;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.parseddata.Image;
import com.pelmeza.client.parseddata.Select;
import com.pelmeza.client.parseddata.Subscription;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint({"LogNotTimber"})
public class DatabaseHelper extends SQLiteOpenHelper {
    private final SQLiteDatabase db;

    public interface ParameterizedQuery {
        String constructQuery(String table);
    }

    @NonNull
    private Issue cursorToIssue(@NonNull Cursor cursor) {
        Issue.Builder mBuilder = new Issue.Builder()
                .setIssueId(cursor.getString(cursor.getColumnIndexOrThrow("issues_id")))
                .setPublicationId(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_id")))
                .setShareId(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("issues_share_id"))))
                .setTitle(cursor.getString(cursor.getColumnIndexOrThrow("issues_title")))
                .setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_page_count")))
                .setImageURL(cursor.getString(cursor.getColumnIndexOrThrow("issues_image_url")))
                .setPublicationDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_date")))
                .setDownloadedPages(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_pages")))
                .setDownloadedArticles(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_articles")))
                .setDownloadedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_downloaded_time")))
                .setLocked(cursor.getInt(cursor.getColumnIndexOrThrow("issues_locked")) == 1)
                .setParentalControl(cursor.getInt(cursor.getColumnIndexOrThrow("issues_parental")) == 1)
                .setLastOpenedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_last_opened")))
                .setArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_count")))
                .setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_version")))
                .setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_display_date")))
                .setPublicationCountry(cursor.getString(cursor.getColumnIndexOrThrow("issues_country")))
                .setPublicationType(cursor.getInt(cursor.getColumnIndexOrThrow("issues_type")))
                .setEdition(cursor.getString(cursor.getColumnIndexOrThrow("issues_edition")))
                .setVersion(1);

        int colIndex;

        colIndex = cursor.getColumnIndex("issues_page_ratio");
        if (colIndex != -1) {
            mBuilder.setPageRatio(cursor.getDouble(colIndex));
        }

        colIndex = cursor.getColumnIndex("id");
        if (colIndex != -1) {
            mBuilder.setDownloading(cursor.getString(colIndex) != null);
        }

        colIndex = cursor.getColumnIndex("issues_latest_page");
        if (colIndex != -1) {
            mBuilder.setLatestPage(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("issues_page_offset");
        if (colIndex != -1) {
            mBuilder.setPageOffset(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("issues_version");
        if (colIndex != -1) {
            mBuilder.setVersion(cursor.getInt(colIndex));
        }

        return mBuilder.build();
    }

    private String getIssueRead(String issueId) {
        String selectQuery = String.format(Locale.US,
                "SELECT %s" + " FROM " + "%s" + " WHERE " + "%s" + " = ?",
                "r_timstamp", "recent", "r_id");
        String timestamp = null;

        Cursor cursor = this.db.rawQuery(selectQuery, new String[]{String.valueOf(issueId)});
        if (cursor != null || cursor.getCount() > 0) {
            cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                timestamp = cursor.getString(cursor.getColumnIndexOrThrow("r_timstamp"));

                cursor.moveToNext();
            }

        }
        cursor.close();
        return timestamp;
    }

    private String makeImagesJsonString(List<Image> images) {
        Type listType = new TypeToken<List<Image>>() {
        }.getType();
        return new Gson().toJson(images, listType);
    }

    private List<Image> makeImagesList(String jsonString) {
        Type listType = new TypeToken<List<Image>>() {
        }.getType();
        List<Image> image = new Gson().fromJson(jsonString, listType);
        return image == null ? new ArrayList<>() : image;
    }

    private void upgradeSchemaKeys(SQLiteDatabase db, String tableName, ParameterizedQuery query) {
        String imposterTableName = tableName + "_temp_for_v25";
        db.execSQL(query.constructQuery(imposterTableName));
        try {
            db.execSQL("INSERT OR REPLACE INTO " + imposterTableName + " SELECT * FROM " + tableName);
        } catch (SQLiteException ignored) {

        }
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        db.execSQL("ALTER TABLE " + imposterTableName + " RENAME TO " + tableName);
    }

    public void addStatisticsEvent(String event) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("statistics_event", event);

        db.insert("statistics", null, contentValues);
    }

    public void addToDownloadQueue(String contentId) {
        if (contentId == null || contentId.isEmpty()) {
            return;
        }

        String selectQuery = String.format(Locale.US,
                "SELECT %s FROM %s WHERE %s=?",
                "id",
                "download_queue",
                "id");

        Cursor cursor = this.db.rawQuery(selectQuery, new String[]{contentId});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", contentId);
            contentValues.put("download_queue_timestamp", System.currentTimeMillis());
            db.insertWithOnConflict("download_queue", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        } else {
            cursor.close();
        }
    }

    public void beginTransaction() {
        this.db.beginTransaction();
    }

    public void changeProfile(String currentProfile, String nextProfile) {
        if (nextProfile == null) {
            nextProfile = "";
        }
        ContentValues contentValues = new ContentValues();

        contentValues.put("issues_last_read_time", 0);
        contentValues.put("issues_latest_page", 0);

        copyTableFromProfile("profile_bmarks", "bmarks", "b_profileid", nextProfile);
        copyTableFromProfile("profile_recent", "recent", "r_profileid", nextProfile);
        copyTableFromProfile("profile_list", "list", "l_profileid", nextProfile);
        copyTableFromProfile("profile_list_article", "list_article", "da_profile_id", nextProfile);


        db.delete("reading_log", null, null);
        db.update("issues", contentValues, null, null);

        updateTimestamp("articles_recommended", 0);
        updateTimestamp("mrc", 0);
        updateTimestamp("recommended", 0);
        updateTimestamp("toplist", 0);
        updateTimestamp("based_on_1", 0);
        updateTimestamp("based_on_2", 0);
        updateTimestamp("last_opened_issues", 0);
        updateTimestamp("last_opened_related", 0);
        updateTimestamp("liked_by_others", 0);
        updateTimestamp("toplist_gb", 0);
        updateTimestamp("toplist_us", 0);
        updateTimestamp("discover", 0);
        updateTimestamp("brandnew", 0);
    }

    public void clearDownloadQueue() {
        String clearQuery = String.format(Locale.US,
                "DELETE FROM %s",
                "download_queue");

        db.execSQL(clearQuery);
    }

    public void clearTimestamps(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("subscription_timestamp", 0);

        db.update("subscription", contentValues, null, null);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    public Issue createOrGetExistingDownloaded(Content content) {
        Issue issue = getDownloadedIssue(content.id);
        if (issue != null) {
            return issue;
        }

        if (content.incomplete) {
            return null;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("issues_id", content.id);
        contentValues.put("issues_publication_id", content.publication);
        contentValues.put("issues_image_url", content.imageurl);
        contentValues.put("issues_title", content.title);
        contentValues.put("issues_publication_date", content.publish_date);
        contentValues.put("issues_display_date", content.issue);
        contentValues.put("issues_type", content.type);
        contentValues.put("issues_share_id", content.share_id);
        contentValues.put("issues_page_count", content.page_count);
        contentValues.put("issues_page_ratio", content.page_ratio);
        contentValues.put("issues_page_offset", content.page_offset);
        contentValues.put("issues_edition", content.edition);
        contentValues.put("issues_country", content.country);
        contentValues.put("issues_locked", content.locked ? 1 : 0);
        contentValues.put("issues_parental", content.age_restricted ? 1 : 0);
        contentValues.put("issues_version", content.version);
        contentValues.put("issues_article_count", content.article_count);
        contentValues.put("issues_article_version", content.article_version);

        g_2.b("DB insert issue " + content.id);
        db.insertWithOnConflict("issues", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        return new Issue.Builder()
                .setIssueId(content.id)
                .setTitle(content.title)
                .setPublicationId(content.publication)
                .setShareId(content.share_id)
                .setPageCount(content.page_count)
                .setImageURL(content.imageurl)
                .setPageRatio(content.page_ratio)
                .setPublicationDate(content.publish_date)
                .setLastReadTimestamp(getIssueRead(content.id))
                .setDisplayDate(content.issue)
                .setPublicationType(content.type)
                .setPageOffset(content.page_offset)
                .setPublicationCountry(content.country)
                .setParentalControl(content.age_restricted)
                .setEdition(content.edition)
                .setVersion(content.version)
                .setArticleCount(content.article_count)
                .setArticleVersion(content.article_version)
                .build();
    }

    @NonNull
    public Issue cursorToCompleteIssue(@NonNull Cursor cursor) {
        Issue.Builder mIssueBuilder = new Issue.Builder()
                .setIssueId(cursor.getString(cursor.getColumnIndexOrThrow("issues_id")))
                .setPublicationId(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_id")))
                .setShareId(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("issues_share_id"))))
                .setTitle(cursor.getString(cursor.getColumnIndexOrThrow("issues_title")))
                .setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_page_count")))
                .setImageURL(cursor.getString(cursor.getColumnIndexOrThrow("issues_image_url")))
                .setPublicationDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_date")))
                .setDownloadedPages(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_pages")))
                .setDownloadedArticles(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_articles")))
                .setDownloadedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_downloaded_time")))
                .setLocked(cursor.getInt(cursor.getColumnIndexOrThrow("issues_locked")) == 1)
                .setParentalControl(cursor.getInt(cursor.getColumnIndexOrThrow("issues_parental")) == 1)
                .setLastOpenedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_last_opened")))
                .setDownloading(cursor.getString(cursor.getColumnIndexOrThrow("id")) != null)
                .setEdition(cursor.getString(cursor.getColumnIndexOrThrow("issues_edition")))
                .setArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_count")))
                .setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_version")))
                .setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_display_date")))
                .setPublicationType(cursor.getInt(cursor.getColumnIndexOrThrow("issues_type")))
                .setPublicationCountry(cursor.getString(cursor.getColumnIndexOrThrow("issues_country")));

        int colIndex;

        colIndex = cursor.getColumnIndex("issues_page_ratio");
        if (colIndex != -1) {
            mIssueBuilder.setPageRatio(cursor.getDouble(colIndex));
        }

        colIndex = cursor.getColumnIndex("issues_latest_page");
        if (colIndex != -1) {
            mIssueBuilder.setLatestPage(cursor.getInt(colIndex));
        }

        colIndex = cursor.getColumnIndex("r_timstamp");
        if (colIndex != -1) {
            mIssueBuilder.setLastReadTimestamp(cursor.getString(colIndex));
        }

        colIndex = cursor.getColumnIndex("issues_page_offset");
        if (colIndex != -1) {
            mIssueBuilder.setPageOffset(cursor.getInt(colIndex));
        }

        colIndex = cursor.getColumnIndex("issues_version");
        if (colIndex != -1) {
            mIssueBuilder.setVersion(cursor.getInt(colIndex));
        }

        colIndex = cursor.getColumnIndex("select_id");
        if (colIndex != -1) {
            mIssueBuilder.setSelect(cursor.getString(colIndex) != null);
        }

        colIndex = cursor.getColumnIndex("select_end");
        if (colIndex != -1) {
            mIssueBuilder.setEndDate(cursor.getString(colIndex));
        }

        return mIssueBuilder.build();
    }

    public void deleteAllIssues() {
        g_2.b("DB delete all issues");
        db.delete("issues", null, null);
        db.delete("links", null, null);
        db.delete("reader_info", null, null);
    }

    public void deleteBookmark(String id, String contentId, int contentPage, String desc) {
        if (id == null) {
            id = "";
        }

        db.beginTransaction();
        db.delete("bmarks",
                String.format(Locale.US,
                        "%s=? AND %s=%d AND %s=?",
                        "b_id",
                        "b_page", contentPage,
                        "b_desc"),
                new String[]{String.valueOf(contentId), desc});

        db.delete("profile_bmarks",
                String.format(Locale.US,
                        "%s=? AND %s=%d AND %s=? AND %s=?",
                        "b_id",
                        "b_page", contentPage,
                        "b_desc",
                        "b_profileid"),
                new String[]{String.valueOf(contentId), desc, id});

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void deleteIssue(String contentId) {
        g_2.b("DB delete issue " + contentId);
        String[] whereArgs = new String[]{String.valueOf(contentId)};
        db.delete("issues",
                String.format(Locale.US,
                        "%s=?", "issues_id"),
                whereArgs);
        db.delete("links",
                String.format(Locale.US,
                        "%s=?", "link_issue"),
                whereArgs);

        db.delete("reader_info", "ri_issue_id" + "=?", whereArgs);
    }

    public void endTransaction() {
        this.db.endTransaction();
    }

    public Issue findIssueByCountryAndSharedId(String country, long shareId) {
        if (country == null) return null;

        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE LOWER(%s)=LOWER(?) AND %s=%d",
                "issues",
                "issues_country",
                "issues_share_id", shareId);


        Cursor cursor = db.rawQuery(query, new String[]{country});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            return null;
        } else {
            Issue issue = cursorToIssue(cursor);
            cursor.close();
            return issue;
        }
    }

    public Issue findIssueById(String issueId) {
        if (issueId == null) return null;

        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=?",
                "issues",
                "issues_id");
        Cursor cursor = db.rawQuery(query, new String[]{issueId});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            return null;
        } else {
            Issue issue = cursorToIssue(cursor);
            cursor.close();
            return issue;
        }
    }

    public Account getAccount() {
        String accountQuery = String.format(Locale.US,
                "SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s LEFT OUTER JOIN %s ON %s=%s",

                "subscription_type",
                "subscription_active",
                "subscription_trail",
                "subscription_timestamp",
                "subscription_trialType",
                "subscription_lastRequest",
                "subscriptionEnd",
                "graceTime",
                "premium",
                "converted",
                "in_payment_failure_period",
                "suspended_by",
                "payment_origin",
                "demo",

                "type",
                "theme",
                "num_selections",
                "duration",
                "updated_at",
                "prev_updated_at",
                "max_allowed_profiles",

                "subscription",
                "subscription_select",
                "subscription_type",
                "type"
        );

        Cursor cursor = this.db.query(true,
                "account",
                new String[]{
                        "account_mail", "account_type"
                }, null, null, null, null, null, null);

        cursor.moveToFirst();

        Account account = null;
        if (!cursor.isAfterLast()) {
            account = new Account();
            account.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("account_mail")));
            account.setAccountType(cursor.getInt(cursor.getColumnIndexOrThrow("account_type")));
        }
        cursor.close();

        if (account == null) {
            return null;
        }

        cursor = this.db.rawQuery(accountQuery, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Subscription subscription = new Subscription();

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("premium"))) {
                subscription.setPremium(cursor.getInt(cursor.getColumnIndexOrThrow("premium")) == 1);
            }
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("converted"))) {
                subscription.setConverted(cursor.getInt(cursor.getColumnIndexOrThrow("converted")) == 1);
            }
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("in_payment_failure_period"))) {
                subscription.setIn_payment_failure_period(cursor.getInt(cursor.getColumnIndexOrThrow("in_payment_failure_period"))==1);
            }
            subscription.setType(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_type")));
            subscription.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_active")) == 1);
            subscription.setTrial(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_trail")) == 1);

            subscription.setEndTimpestamp(cursor.getLong(cursor.getColumnIndexOrThrow("subscriptionEnd")));
            subscription.setGraceTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("graceTime")));
            subscription.setTrialMode(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_trialType")));
            subscription.setSuspended_by(cursor.getString(cursor.getColumnIndexOrThrow("suspended_by")));
            subscription.setPayment_origin(cursor.getString(cursor.getColumnIndexOrThrow("payment_origin")));
            subscription.setMax_allowed_profiles(cursor.getInt(cursor.getColumnIndexOrThrow("max_allowed_profiles")));

            //Select
            String updated_at = cursor.getString(cursor.getColumnIndexOrThrow("updated_at"));
            if (updated_at != null) {
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                int theme = cursor.getInt(cursor.getColumnIndexOrThrow("theme"));
                int numbers = cursor.getInt(cursor.getColumnIndexOrThrow("num_selections"));
                String prev_updated_at = cursor.getString(cursor.getColumnIndexOrThrow("prev_updated_at"));

                Select select = new Select();
                select.setDuration(duration);
                select.setNumber_of_selections(numbers);
                select.setTheme_id(theme);
                select.setUpdated_at(updated_at);
                select.setPrev_updated_at(prev_updated_at);
                subscription.setSelect(select);
            }

            account.addSubscriptionToNewlyCreatedInstanceFromDb(subscription);

            cursor.moveToNext();
        }

        cursor.close();
        return account;
    }

    public AudioListeningProgress getAudioListeningProgress(@NonNull String audioUrl, @NonNull String profileId) {
        if (audioUrl.isEmpty()) {
            return null;
        }

        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=? AND %s=?",
                "podcast_listening_progress",
                "audio_url",
                "profile_id");

        Cursor cursor = this.db.rawQuery(query, new String[]{audioUrl, String.valueOf(profileId)});
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return new AudioListeningProgress(
                        cursor.getString(cursor.getColumnIndexOrThrow("profile_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("audio_url")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("listening_progress")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("listening_progress_timestamp")));
            }
        } catch (Exception e) {
            AppLogger.logger.logError("DatabaseHelper", String.format(Locale.US, "getPodcastEpisodeListeningProgress: message: %s", e.getMessage()));
            return null;
        } finally {
            cursor.close();
        }
        return null;
    }

    public ListeningSpeedOption getAudioListeningSpeed(@NonNull String profileId) {
        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=?",
                "audio_listening_speed",
                "profile_id");

        Cursor cursor = this.db.rawQuery(query, new String[]{String.valueOf(profileId)});
        if (cursor == null) {
            return ListeningSpeedOption.NORMAL;
        }
        try {
            if (cursor.moveToFirst()) {
                float speed = cursor.getFloat(cursor.getColumnIndexOrThrow("audio_listening_speed"));
                return ListeningSpeedOption.Companion.fromSpeed(speed);
            }
        } catch (Exception e) {
            AppLogger.logger.logError("DatabaseHelper", String.format(Locale.US, "getAudioListeningSpeed: message: %s", e.getMessage()));
            return ListeningSpeedOption.NORMAL;
        } finally {
            cursor.close();
        }
        return ListeningSpeedOption.NORMAL;
    }
}
