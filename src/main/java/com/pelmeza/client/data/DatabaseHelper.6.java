package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.parseddata.Article;
import com.pelmeza.client.parseddata.ArticleList;
import com.pelmeza.client.parseddata.Categories;
import com.pelmeza.client.parseddata.Category;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.parseddata.ContentList;
import com.pelmeza.client.parseddata.Editions;
import com.pelmeza.client.parseddata.ReaderLinks;
import com.pelmeza.client.parseddata.ReaderLinksHolder;
import com.pelmeza.di.api.data.BookmarksList;
import com.pelmeza.di.api.data.History;
import com.pelmeza.di.api.data.HistoryList;

import dagger.Lazy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

// Keeps the app's SQLite tables and caches server data (articles, bookmarks, lists,
// content and similar) per profile.
@SuppressLint("LogNotTimber")
public class DatabaseHelper extends SQLiteOpenHelper {
  private static final String ACCOUNT_TABLE_NAME_CREATE;
  private static final String SUBSCRIPTION_TABLE_NAME_CREATE;
  private static final String SUBSCRIPTION_SELECT_TABLE_CREATE;
  private static final String SELECT_TABLE_CREATE;
  private static final String ISSUES_TABLE_CREATE;
  public static final String STATISTICS_TABLE_CREATE;
  private static final String UPDATES_TABLE_CREATE;
  private static final String DOWNLOAD_QUEUE_TABLE_CREATE;
  private static final String CATEGORYTREE_TABLE_CREATE;
  private static final String PUBLICATION_EDITION_TABLE_CREATE;
  private static final String READING_LOG_TABLE_CREATE;
  public static final String CONTENT_TABLE_CREATE;
  public static final String LIST_TABLE_CREATE;
  public static final String RCNT_TABLE_CREATE;
  public static final String BMARK_TABLE_CREATE;
  public static final String PRODUCTS_TABLE_CREATE;
  public static final String READER_LINKS_TABLE_CREATE;
  public static final String LIST_ARTICLE_TABLE_CREATE;
  public static final String PROFILE_LIST_ARTICLE_TABLE_CREATE;
  public static final String ARTICLE_INFO_TABLE_CREATE;
  private static final String AUDIO_LISTENING_PROGRESS_TABLE_CREATE;
  private static final String AUDIO_LISTENING_SPEED_TABLE_CREATE;
  public static final String READER_INFO_TABLE_CREATE;
  public static final String PROFILE_LIST_TABLE_CREATE;
  public static final String PROFILE_RCNT_TABLE_CREATE;
  public static final String PROFILE_BMARK_TABLE_CREATE;
  private static final String SAVED_ARTICLE_TABLE_CREATE;

  private final Lazy<PelmezaClient> pelmezaClient;
  private final SQLiteDatabase db;


  public List<Article> getSavedArticles(@NonNull final String profileId) {
    String query = String.format(
        Locale.US,
        "SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s=? ORDER BY %s DESC",
        "saved_article_article_id",
        "saved_article_title",
        "saved_article_head_line",
        "saved_article_body",
        "saved_article_image_url",
        "saved_article_published_date",
        "saved_article_publication_type",
        "saved_article_search_highlight",
        "saved_article_images",
        "saved_article_tts_duration_seconds",
        "saved_article_publication_id",
        "saved_articles",
        "saved_article_profile_id",
        "saved_article_timestamp"
    );
    final List<Article> articles;
    Article article;

    articles = new ArrayList<Article>();

    final Cursor savedArticlesCursor = db.rawQuery(query, new String[]{profileId});

    for (
        savedArticlesCursor.moveToFirst();
        !savedArticlesCursor.isAfterLast();
        savedArticlesCursor.moveToNext()
    ) {
      article = new Article();
      article.article_id = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_article_id"));
      article.title = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_title"));
      article.head_line = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_head_line"));
      article.body = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_body"));
      article.imageurl = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_image_url"));
      article.published_date = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_published_date"));
      article.publication_type = savedArticlesCursor.getInt(savedArticlesCursor.getColumnIndexOrThrow("saved_article_publication_type"));
      article.search_highlight = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_search_highlight"));
      article.images = makeImagesList(savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_images")));
      article.tts_duration_seconds = savedArticlesCursor.getInt(savedArticlesCursor.getColumnIndexOrThrow("saved_article_tts_duration_seconds"));
      article.publication_id = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_publication_id"));
      articles.add(article);
    }

    savedArticlesCursor.close();
    return articles;
  }

  // Returns the stored timestamp for the named update, or 0 if there is none.
  public long getUpdateTimestamp(String updateName) {
    Cursor cursor = db.query("updates", new String[]{"updates_timestamp"},
        "updates_name==?",
        new String[]{String.valueOf(updateName)}, null, null, null);
    cursor.moveToFirst();
    long rVal = 0;
    if (!cursor.isAfterLast()) {
      rVal = cursor.getLong(cursor.getColumnIndexOrThrow("updates_timestamp"));
    }
    cursor.close();
    return rVal;
  }

  // With limit set, returns only the first 1000 events by index;
  // otherwise every event in the table.
  public LinkedHashMap<Integer, String> getStatisticsEvents(boolean limit) {
    LinkedHashMap<Integer, String> retval = new LinkedHashMap<Integer, String>();
    Cursor cursor;
    String query;

    if (limit) {
      query = String.format(Locale.US, "SELECT %s,%s FROM %s ORDER BY %s LIMIT 1000",
          "statistics_index", "statistics_event", "statistics",
          "statistics_index");
    } else {
      query = String.format(Locale.US, "SELECT %s,%s FROM %s",
          "statistics_index", "statistics_event", "statistics");
    }
    cursor = db.rawQuery(query, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      int event_index;
      String info;

      event_index = cursor.getInt(cursor.getColumnIndexOrThrow("statistics_index"));
      info = cursor.getString(cursor.getColumnIndexOrThrow("statistics_event"));
      retval.put(event_index, info);
      cursor.moveToNext();
    }
    cursor.close();
    return retval;
  }

  public boolean handleBookmarks(String profileId, @NonNull Response<BookmarksList> response) {
    String profile;

    if (!pelmezaClient.get().isActiveProfile(profileId)) {
      return false;
    }

    profile = (profileId == null) ? "" : profileId;

    int numberOfBookmarks = 0;

    if (!response.isSuccessful()) {
      return false;
    }
    BookmarksList bookmarkList = response.body();
    if (bookmarkList != null && bookmarkList.getBookmarks() != null) {
      numberOfBookmarks = bookmarkList.getBookmarks().size();
    }

    db.beginTransaction();
    db.delete("bmarks", null, null);
    db.delete("profile_bmarks", String.format(Locale.US, "%s=?", "b_profileid"), new String[]{profile});

    if (bookmarkList != null && bookmarkList.getBookmarks() != null) {
      for (com.pelmeza.di.api.data.Bookmark bookmark : bookmarkList.getBookmarks()) {
        ContentValues values = new ContentValues();

        if (bookmark.getContent() == null) {
          continue;
        }
        values.put("b_id", bookmark.getContent().getId());
        values.put("b_pub", bookmark.getContent().getPublication());
        values.put("b_img", bookmark.getContent().getImageUrl());
        values.put("b_title", bookmark.getContent().getTitle());
        values.put("b_date", bookmark.getContent().getPublishDate());
        values.put("b_issue", bookmark.getContent().getIssue());
        values.put("b_type", bookmark.getContent().getType());
        values.put("b_desc", bookmark.getDescription());
        values.put("b_page", bookmark.getPage());
        values.put("b_created", bookmark.getCreatedAt());
        db.insertWithOnConflict("bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        values.put("b_profileid", profile);
        db.insertWithOnConflict("profile_bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    return true;
  }

  public boolean handleCategories(Categories categoryTree, int type) {
    boolean processCategoryTree = (categoryTree != null && categoryTree.categories != null);
    boolean changed = false;

    if (processCategoryTree) {
      boolean transactionStarted = false;
      int num_categories = 0;
      List<Category> existing = getCategories(type);

      if (categoryTree != null && categoryTree.categories != null) {
        num_categories = categoryTree.categories.size();
      }
      // See if we can afford to short-cut.
      if (num_categories == existing.size()) {
        boolean abort = true;

        for (int count = 0; count < num_categories; count++) {
          Category thisCategory = categoryTree.categories.get(count);
          Category cachedCategory = existing.get(count);

          if (!thisCategory.equals(cachedCategory)) {
            abort = false;
            break;
          }
        }
        if (abort) {
          return false;
        }
      }

      changed = true;
      beginTransaction();
      transactionStarted = true;
      categoryTree.toString();
      db.delete("category_tree", String.format(Locale.US, "%s=%d", "type", type), null);
      if (categoryTree != null && categoryTree.categories != null) {
        for (Category category : categoryTree.categories) {
          ContentValues values = new ContentValues();

          values.put("type", type);
          values.put("key", category.key);
          values.put("name", category.name);
          values.put("parent", category.parent);
          db.insert("category_tree", null, values);
        }
      }
      if (transactionStarted) {
        setTransactionSuccessful();
        endTransaction();
      }
    }
    return changed;
  }

  // Rows of this view stored under a different hash are removed first.
  // Indexes of the new rows start at offset * contentIndexGapSize.
  public void handleContent(String view, String hash, ContentList contentlist, int offset,
                            int contentIndexGapSize) {
    int validContent = 0;

    if (contentlist != null && contentlist.content != null) {
      validContent = contentlist.content.size();
    }

    db.beginTransaction();
    db.delete("content", String.format(Locale.US, "%s <> ? AND %s=?", "hash", "view"),
        new String[]{String.valueOf(hash), String.valueOf(view)});
    offset = offset * contentIndexGapSize;
    long timestamp = System.currentTimeMillis();

    for (int count = 0; count < validContent; count++) {
      Content content = contentlist.content.get(count);
      ContentValues values = new ContentValues();
      values.put("view", view);
      values.put("hash", hash);
      values.put("id", content.id);
      values.put("idx", count + offset);
      values.put("pub", content.publication);
      values.put("img", content.imageurl);
      values.put("title", content.title);
      values.put("date", content.publish_date);
      values.put("issue", content.issue);
      values.put("type", content.type);
      values.put("edition", content.edition);
      values.put("c_timestamp", timestamp);
      values.put("c_article_count", content.article_count);
      values.put("c_category", content.category);
      db.insertWithOnConflict("content", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    if (validContent == 0) {
      // An empty page drops every row of this view from its start index on.
      db.delete("content", String.format(Locale.US, "%s=? AND %s >= %d",
          "view", "idx", offset), new String[]{String.valueOf(view)});
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  public void handleEditions(String id, Editions editions) {

    db.beginTransaction();
    db.delete("publication_edition", String.format(Locale.US, "%s=?", "id"),
        new String[]{String.valueOf(id)});

    for (Edition edition : editions.editions) {
      ContentValues values = new ContentValues();
      values.put("key", edition.key);
      values.put("id", id);
      values.put("name", edition.value);
      values.put("selected", edition.selected ? 1 : 0);
      db.insert("publication_edition", null, values);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  public void handleList(String id, ContentList contentList, String listType) {
    String profile;
    int listLen = 0;

    if (!pelmezaClient.get().isActiveProfile(id)) {
      return;
    }
    profile = (id == null) ? "" : id;

    if (contentList != null && contentList.content != null) {
      listLen = contentList.content.size();
    }

    db.beginTransaction();
    db.delete("list", String.format(Locale.US, "%s=?", "l_list_id"),
        new String[]{String.valueOf(listType)});
    db.delete("profile_list", String.format(Locale.US, "%s=? AND %s=?", "l_list_id",
            "l_profileid"), new String[]{String.valueOf(listType), profile});
    for (int count = 0; count < listLen; count++) {
      Content thisContent = contentList.content.get(count);
      if (thisContent == null || thisContent.id == null) {
        continue;
      }
      ContentValues values = new ContentValues();
      values.put("l_list_id", listType);
      values.put("l_id", thisContent.id);
      values.put("l_pub", thisContent.publication);
      values.put("l_img", thisContent.imageurl);
      values.put("l_title", thisContent.title);
      values.put("l_date", thisContent.publish_date);
      values.put("l_issue", thisContent.issue);
      values.put("l_type", thisContent.type);
      values.put("l_article_count", thisContent.article_count);
      values.put("l_idx", count);
      db.insertWithOnConflict("list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      values.put("l_profileid", profile);
      db.insertWithOnConflict("profile_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  public boolean handleListArticles(String id, Response<ArticleList> response, String listType) {
    String profile;
    if (!pelmezaClient.get().isActiveProfile(id)) {
      return false;
    }

    profile = (id == null) ? "" : id;

    if (!response.isSuccessful()) {
      return false;
    }
    ArticleList articleList = response.body();

    int listLen = 0;
    if (articleList != null && articleList.articles != null) {
      listLen = articleList.articles.size();
    }

    db.beginTransaction();
    db.delete("list_article", "la_list_id=?", new String[] {listType});
    db.delete("profile_list_article", "la_list_id=? AND da_profile_id=?",
              new String[] {listType, profile});

    if (articleList != null && articleList.articles != null) {
      int count = 0;
      for (Article thisArticle : articleList.articles) {
        ContentValues values = new ContentValues();

        values.put("la_list_id", listType);
        values.put("la_article_id", thisArticle.article_id);
        values.put("la_title", thisArticle.title);
        values.put("la_head_line", thisArticle.head_line);
        values.put("la_body", thisArticle.body);
        values.put("la_image_url", thisArticle.imageurl);
        values.put("la_published_date", thisArticle.published_date);
        values.put("la_idx", count++);
        db.insertWithOnConflict("list_article", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
        values.put("da_profile_id", profile);
        db.insertWithOnConflict("profile_list_article", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    return true;
  }

  public boolean handleRecentlyRead(String id, Response<HistoryList> response) {
    String profile;

    if (!pelmezaClient.get().isActiveProfile(id)) {
      return false;
    }

    profile = (id == null) ? "" : id;

    if (!response.isSuccessful()) {
      return false;
    }

    HistoryList historyList = response.body();
    int listLen = 0;
    if (historyList != null && historyList.getHistory() != null) {
      listLen = historyList.getHistory().size();
    }

    db.beginTransaction();
    // Delete what's in the db.
    db.delete("recent", null, null);
    db.delete("profile_recent", String.format(Locale.US, "%s=?", "r_profileid"), new String[]{profile});

    for (int count = 0; count < listLen; count++) {
      History thisContent = historyList.getHistory().get(count);
      ContentValues values = new ContentValues();
      values.put("r_id", thisContent.getContent().getId());
      values.put("r_pub", thisContent.getContent().getPublication());
      values.put("r_img", thisContent.getContent().getImageUrl());
      values.put("r_title", thisContent.getContent().getTitle());
      values.put("r_date", thisContent.getContent().getPublishDate());
      values.put("r_issue", thisContent.getContent().getIssue());
      values.put("r_type", thisContent.getContent().getType());
      values.put("r_timstamp", thisContent.getTimestamp());
      values.put("r_alt", thisContent.getContent().getAltEdition());
      values.put("r_article_count", thisContent.getContent().getArticleCount());
      db.insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      values.put("r_profileid", profile);
      db.insertWithOnConflict("profile_recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();

    return true;
  }

  public void insertBookmark(String profileId, String id, String title, String imgUrl,
                             int page, String description, String date, String createdAt, int type, String publication) {
    ContentValues values;
    String str_profile_id = (profileId == null) ? "" : profileId;

    db.beginTransaction();
    values = new ContentValues();
    values.put("b_id", id);
    values.put("b_img", imgUrl);
    values.put("b_title", title);
    values.put("b_page", page);
    values.put("b_desc", description);
    values.put("b_created", createdAt);
    values.put("b_date", date);
    values.put("b_type", type);
    values.put("b_pub", publication);
    db.insertWithOnConflict("bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    values.put("b_profileid", str_profile_id);
    db.insertWithOnConflict("profile_bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  public void insertReaderLinks(ReaderLinksHolder holder) {
    if (holder == null || holder.links == null) {
      return;
    }

    db.beginTransaction();
    for (ReaderLinks rawLink : holder.links) {
      ContentValues values = new ContentValues();
      values.put("link_id", rawLink.linkId);
      values.put("link_issue", rawLink.issueId);
      values.put("page", rawLink.page);
      values.put("link_text", rawLink.text);
      values.put("link_url", rawLink.url);
      values.put("link_font", rawLink.fontSize);
      values.put("xstart", rawLink.x0);
      values.put("ystart", rawLink.y0);
      values.put("xend", rawLink.x1);
      values.put("yend", rawLink.y1);
      values.put("width", rawLink.width);
      values.put("height", rawLink.height);
      db.insertWithOnConflict("links", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  public boolean isArticleSaved(@NonNull final String articleId, @NonNull final String profileId) {
    final String query;
    final Cursor cursor;

    query = String.format(
        Locale.US,
        "SELECT %s FROM %s WHERE %s=? AND %s=?",
        "id",
        "saved_articles",
        "saved_article_article_id",
        "saved_article_profile_id"
    );

    cursor = db.rawQuery(query, new String[]{articleId, profileId});

    cursor.moveToFirst();

    if (!cursor.isAfterLast()) {
      cursor.close();
      return true;
    }

    cursor.close();
    return false;
  }

  public void nukeDatabase() {
    db.beginTransaction();
    db.delete("issues", null, null);
    db.delete("toc", null, null);
    db.delete("updates", null, null);
    db.delete("category_tree", null, null);
    db.delete("publication_edition", null, null);
    db.delete("reading_log", null, null);
    db.delete("list", null, null);
    db.delete("list_article", null, null);
    db.delete("bmarks", null, null);
    db.delete("recent", null, null);
    db.delete("content", null, null);
    db.delete("pelmeza_select", null, null);
    db.delete("podcast_listening_progress", null, null);
    db.delete("reader_info", null, null);
    db.delete("profile_list", null, null);
    db.delete("profile_list_article", null, null);
    db.delete("profile_bmarks", null, null);
    db.delete("profile_recent", null, null);

    db.setTransactionSuccessful();
    db.endTransaction();
  }

  public void nukeProfile() {
    ContentValues values = new ContentValues();
    values.put("issues_last_read_time", 0);
    values.put("issues_latest_page", 0);

    db.beginTransaction();
    db.delete("bmarks", null, null);
    db.delete("recent", null, null);
    db.delete("reading_log", null, null);
    db.delete("list", null, null);
    db.delete("list_article", null, null);
    db.delete("podcast_listening_progress", null, null);
    db.delete("audio_listening_speed", null, null);
    db.update("issues", values, null, null);
    updateTimestamp("articles_recommended", 0);
    updateTimestamp("mrc", 0);
    updateTimestamp("recommended", 0);
    updateTimestamp("toplist", 0);
    updateTimestamp("liked_by_others", 0);
    updateTimestamp("based_on_1", 0);
    updateTimestamp("based_on_2", 0);
    updateTimestamp("last_opened_issues", 0);
    updateTimestamp("last_opened_related", 0);
    updateTimestamp("toplist_gb", 0);
    updateTimestamp("toplist_us", 0);
    updateTimestamp("discover", 0);
    updateTimestamp("brandnew", 0);

    db.setTransactionSuccessful();
    db.endTransaction();
  }


  @Override
  public void onCreate(@NonNull SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL(ACCOUNT_TABLE_NAME_CREATE);
    sqLiteDatabase.execSQL(SUBSCRIPTION_TABLE_NAME_CREATE);
    sqLiteDatabase.execSQL(ISSUES_TABLE_CREATE);
    sqLiteDatabase.execSQL(STATISTICS_TABLE_CREATE);
    sqLiteDatabase.execSQL(UPDATES_TABLE_CREATE);
    sqLiteDatabase.execSQL(CATEGORYTREE_TABLE_CREATE);
    sqLiteDatabase.execSQL(DOWNLOAD_QUEUE_TABLE_CREATE);
    sqLiteDatabase.execSQL(PUBLICATION_EDITION_TABLE_CREATE);
    sqLiteDatabase.execSQL(READING_LOG_TABLE_CREATE);
    sqLiteDatabase.execSQL(CONTENT_TABLE_CREATE);
    sqLiteDatabase.execSQL(LIST_TABLE_CREATE);
    sqLiteDatabase.execSQL(RCNT_TABLE_CREATE);
    sqLiteDatabase.execSQL(BMARK_TABLE_CREATE);
    sqLiteDatabase.execSQL(PRODUCTS_TABLE_CREATE);
    sqLiteDatabase.execSQL(READER_LINKS_TABLE_CREATE);
    sqLiteDatabase.execSQL("CREATE TABLE toc (toc_id TEXT, toc_page INTEGER DEFAULT 0, toc_string TEXT);");
    sqLiteDatabase.execSQL(SELECT_TABLE_CREATE);
    sqLiteDatabase.execSQL(SUBSCRIPTION_SELECT_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_BMARK_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_RCNT_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_LIST_TABLE_CREATE);
    sqLiteDatabase.execSQL(READER_INFO_TABLE_CREATE);

    sqLiteDatabase.execSQL(LIST_ARTICLE_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_LIST_ARTICLE_TABLE_CREATE);
    sqLiteDatabase.execSQL(ARTICLE_INFO_TABLE_CREATE);
    sqLiteDatabase.execSQL(AUDIO_LISTENING_PROGRESS_TABLE_CREATE);
    sqLiteDatabase.execSQL(SAVED_ARTICLE_TABLE_CREATE);
    sqLiteDatabase.execSQL(AUDIO_LISTENING_SPEED_TABLE_CREATE);
  }

}
