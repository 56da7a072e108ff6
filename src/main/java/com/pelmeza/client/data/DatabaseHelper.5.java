package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.pelmeza.client.parseddata.AdEntry;
import com.pelmeza.client.parseddata.ArticleEntry;
import com.pelmeza.client.parseddata.GoogleIAPProduct;
import com.pelmeza.client.parseddata.ReaderContent;
import com.pelmeza.client.parseddata.ReaderContentAds;
import com.pelmeza.client.parseddata.ReaderLinks;
import com.pelmeza.client.parseddata.ReaderLinksHolder;
import com.pelmeza.client.reader.FullReaderContent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("LogNotTimber")
public class DatabaseHelper extends SQLiteOpenHelper {

	private final SQLiteDatabase db;

	public Issue getDownloadedIssue(final String issueId) {

		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,"
								+ "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %S=%s "
								+ "WHERE %s=?",
						"issues_id",
						"issues_title",
						"issues_publication_id",
						"issues_share_id",
						"issues_page_count",
						"issues_image_url",
						"issues_page_ratio",
						"issues_publication_date",
						"issues_downloaded_pages",
						"issues_downloaded_articles",
						"issues_downloaded_time",
						"r_timstamp",
						"issues_version",
						"id",
						"issues_aux",
						"issues_article_count",
						"issues_article_version",
						"issues_format",
						"issues_locked",
						"issues_latest_page",
						"issues_display_date",
						"issues_type",
						"issues_page_offset",
						"issues_country",
						"issues_parental",
						"issues_edition",
						"issues_last_opened",
						"select_id",
						"select_end",
						"issues",
						"pelmeza_select",
						"issues_publication_id",
						"select_id",
						"download_queue",
						"issues_id",
						"id",
						"recent",
						"issues_id",
						"r_id",
						"issues_id");

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(issueId)});
		c.moveToFirst();
		if (!c.isAfterLast()) {

			Issue d =
					new Issue.Builder()
							.setIssueId(
									c.getString(c.getColumnIndexOrThrow("issues_id")))
							.setTitle(
									c.getString(c.getColumnIndexOrThrow("issues_title")))
							.setPublicationId(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_publication_id")))
							.setShareId(
									Integer.parseInt(
											c.getString(
													c.getColumnIndexOrThrow(
															"issues_share_id"))))
							.setPageCount(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_page_count")))
							.setImageURL(
									c.getString(
											c.getColumnIndexOrThrow("issues_image_url")))
							.setPageRatio(
									c.getDouble(
											c.getColumnIndexOrThrow("issues_page_ratio")))
							.setPublicationDate(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_publication_date")))
							.setDownloadedPages(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_pages")))
							.setDownloadedArticles(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_articles")))
							.setDownloadedTimestamp(
									c.getLong(
											c.getColumnIndexOrThrow(
													"issues_downloaded_time")))
							.setLastReadTimestamp(
									c.getString(
											c.getColumnIndexOrThrow(
													"r_timstamp")))
							.setDownloading(
									c.getString(
													c.getColumnIndexOrThrow(
															"id"))
											!= null)
							.setLocked(
									c.getInt(
													c.getColumnIndexOrThrow(
															"issues_locked"))
											== 1)
							.setLatestPage(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_latest_page")))
							.setDisplayDate(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_display_date")))
							.setPublicationType(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_type")))
							.setPageOffset(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_page_offset")))
							.setPublicationCountry(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_country")))
							.setParentalControl(
									c.getInt(
													c.getColumnIndexOrThrow(
															"issues_parental"))
											== 1)
							.setEdition(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_edition")))
							.setVersion(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_version")))
							.setArticleCount(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_article_count")))
							.setArticleVersion(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_article_version")))
							.setSelect(
									c.getString(
													c.getColumnIndexOrThrow(
															"select_id"))
											!= null)
							.setEndDate(
									c.getString(
											c.getColumnIndexOrThrow("select_end")))
							.setLastOpenedTimestamp(
									c.getLong(
											c.getColumnIndexOrThrow(
													"issues_last_opened")))
							.build();

			c.close();
			return d;
		}
		c.close();
		return null;
	}

	public List<Edition> getEditions(String publicationId) {

		List<Edition> editions = new ArrayList<>();

		if (publicationId == null || publicationId.isEmpty()) {
			return editions;
		}

		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s FROM %s WHERE %s=? "
								+ "ORDER BY %s",
						"key",
						"name",
						"selected",
						"publication_edition",
						"id",
						"name");

		Cursor c = db.rawQuery(query, new String[] {publicationId});
		c.moveToFirst();
		while (!c.isAfterLast()) {

			editions.add(
					new Edition(
							c.getString(c.getColumnIndexOrThrow("key")),
							c.getString(c.getColumnIndexOrThrow("name")),
							c.getInt(c.getColumnIndexOrThrow("selected"))
									== 1));

			c.moveToNext();
		}
		c.close();

		return editions;
	}

	public List<Issue> getList(
			String listId, int maxResults, boolean excludeAgeRestricted, int sortOrder) {

		String limit = "";
		if (maxResults > 0) {
			limit = String.format(Locale.US, "LIMIT %d", maxResults);
		}

		String order = String.format(Locale.US, "ORDER BY %s", "l_idx");
		if (sortOrder > 0) {
			if (sortOrder == 2) {
				order =
						String.format(
								Locale.US, "ORDER BY %s collate LOCALIZED", "l_title");
			} else if (sortOrder == 3) {
				order =
						String.format(
								Locale.US,
								"ORDER BY %s collate LOCALIZED DESC",
								"l_title");
			}
		}

		String ageRestriction = "";
		if (excludeAgeRestricted) {
			ageRestriction =
					String.format(
							Locale.US, "AND %s=0", "l_age_restricted");
		}

		List<Issue> issues = new ArrayList<>();

		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,"
								+ "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "WHERE %s=? %s %s %s",
						"l_id",
						"l_pub",
						"l_img",
						"l_title",
						"l_date",
						"l_alt",
						"l_article_count",
						"issues_article_version",
						"l_issue",
						"l_type",
						"issues_format",
						"select_id",
						"select_end",
						"issues_page_count",
						"issues_id",
						"issues_downloaded_pages",
						"issues_downloaded_articles",
						"issues_version",
						"r_timstamp",
						"id",
						"list",
						"pelmeza_select",
						"l_pub",
						"select_id",
						"recent",
						"l_id",
						"r_id",
						"issues",
						"l_id",
						"issues_id",
						"download_queue",
						"l_id",
						"id",
						"l_list_id",
						ageRestriction,
						order,
						limit);

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(listId)});
		c.moveToFirst();
		while (!c.isAfterLast()) {

			// Issues not stored locally report -1 downloaded pages and articles
			Issue d =
					new Issue.Builder()
							.setIssueId(
									c.getString(c.getColumnIndexOrThrow("l_id")))
							.setPublicationId(
									c.getString(c.getColumnIndexOrThrow("l_pub")))
							.setImageURL(
									c.getString(c.getColumnIndexOrThrow("l_img")))
							.setTitle(
									c.getString(c.getColumnIndexOrThrow("l_title")))
							.setPublicationDate(
									c.getString(
											c.getColumnIndexOrThrow("l_date")))
							.setDisplayDate(
									c.getString(
											c.getColumnIndexOrThrow("l_issue")))
							.setPublicationType(
									c.getInt(c.getColumnIndexOrThrow("l_type")))
							.setDownloadedPages(
									c.getString(
															c.getColumnIndexOrThrow(
																	"issues_id"))
													== null
											? -1
											: c.getInt(
													c.getColumnIndexOrThrow(
															"issues_downloaded_pages")))
							.setDownloadedArticles(
									c.getString(
															c.getColumnIndexOrThrow(
																	"issues_id"))
													== null
											? -1
											: c.getInt(
													c.getColumnIndexOrThrow(
															"issues_downloaded_articles")))
							.setPageCount(
									c.getInt(c.getColumnIndexOrThrow("issues_page_count")))
							.setLastReadTimestamp(
									c.getString(c.getColumnIndexOrThrow("r_timstamp")))
							.setDownloading(
									c.getString(
													c.getColumnIndexOrThrow(
															"id"))
											!= null)
							.setVersion(
									c.getInt(c.getColumnIndexOrThrow("issues_version")))
							.setArticleCount(
									c.getInt(c.getColumnIndexOrThrow("l_article_count")))
							.setArticleVersion(
									c.getInt(
											c.getColumnIndexOrThrow("issues_article_version")))
							.setSelect(
									c.getString(
													c.getColumnIndexOrThrow(
															"select_id"))
											!= null)
							.setEndDate(
									c.getString(
											c.getColumnIndexOrThrow("select_end")))
							.setPublicationCountry("")
							.setEdition("")
							.build();

			issues.add(d);
			c.moveToNext();
		}
		c.close();

		return issues;
	}

	@NonNull
	public List<GoogleIAPProduct> getProducts() {
		List<GoogleIAPProduct> productList = new ArrayList<>();

		final String query = String.format(Locale.US, "SELECT * FROM %s", "products");

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();

		if (c.isAfterLast()) {
			c.close();
			return productList;
		}

		while (!c.isAfterLast()) {
			int publicationType =
					c.getInt(c.getColumnIndexOrThrow("publicationType"));
			String productCode =
					c.getString(
							c.getColumnIndexOrThrow("productCode"));
			String trialDurationType =
					c.getString(
							c.getColumnIndexOrThrow(
									"trialDurationType"));
			long trialDuration =
					c.getLong(
							c.getColumnIndexOrThrow("trialDuration"));
			String renewalDurationType =
					c.getString(
							c.getColumnIndexOrThrow(
									"renewalDurationType"));
			long renewalDuration =
					c.getLong(
							c.getColumnIndexOrThrow(
									"renewalDuration"));
			int offerIntroductoryPrice =
					c.getInt(
							c.getColumnIndexOrThrow(
									"offerIntroductoryPrice"));
			int autorenew =
					c.getInt(c.getColumnIndexOrThrow("autorenew"));

			productList.add(
					new GoogleIAPProduct(
							publicationType,
							productCode,
							trialDurationType,
							trialDuration,
							renewalDurationType,
							renewalDuration,
							offerIntroductoryPrice == 1,
							autorenew == 1));

			c.moveToNext();
		}
		c.close();
		return productList;
	}

	public FullReaderContent getReaderContent(String issueId) {

		String query = "SELECT * FROM reader_info WHERE ri_issue_id=?";

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(issueId)});
		c.moveToFirst();
		if (!c.isAfterLast()) {

			ReaderContent content = new ReaderContent();
			ReaderContentAds ads = new ReaderContentAds();
			ReaderLinksHolder linksHolder = new ReaderLinksHolder();

			linksHolder.links = getReaderLinks(issueId);

			String urls_json =
					c.getString(c.getColumnIndexOrThrow("ri_urls_json"));
			String articles_json =
					c.getString(c.getColumnIndexOrThrow("ri_articles_json"));
			String ads_p_json =
					c.getString(c.getColumnIndexOrThrow("ri_p_ads_json"));
			String ads_i_jsonString =
					c.getString(c.getColumnIndexOrThrow("ri_i_ads_json"));
			long timestamp =
					c.getLong(c.getColumnIndexOrThrow("ri_timestamp"));
			boolean success =
					c.getInt(c.getColumnIndexOrThrow("ri_success")) == 1;
			String geometry_manifest_url =
					c.getString(c.getColumnIndexOrThrow("ri_manifest_url"));

			content.content =
					Lists.i(new Gson().fromJson(urls_json, String[].class));

			content.articles =
					articles_json != null
							? Lists.i(new Gson().fromJson(articles_json, ArticleEntry[].class))
							: null;

			content.success = success;
			content.geometry_manifest_url = geometry_manifest_url;
			ads.adpages =
					ads_p_json != null
							? Lists.i(new Gson().fromJson(ads_p_json, Integer[].class))
							: null;
			ads.insertions =
					ads_i_jsonString != null
							? Lists.i(new Gson().fromJson(ads_i_jsonString, AdEntry[].class))
							: null;

			FullReaderContent f = new FullReaderContent(content, ads, linksHolder, timestamp);

			c.close();
			return f;
		}
		c.close();
		return null;
	}

	public ArrayList<ReaderLinks> getReaderLinks(String issue) {
		ArrayList<ReaderLinks> links = new ArrayList<>();

		String query =
				String.format(
						Locale.US,
						"SELECT * FROM %s WHERE %s=? ORDER BY %s",
						"links",
						"link_issue",
						"page");

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(issue)});
		c.moveToFirst();
		while (!c.isAfterLast()) {

			links.add(
					new ReaderLinks(
							c.getString(c.getColumnIndexOrThrow("link_id")),
							c.getString(c.getColumnIndexOrThrow("link_issue")),
							c.getInt(c.getColumnIndexOrThrow("page")),
							c.getString(c.getColumnIndexOrThrow("link_text")),
							c.getString(c.getColumnIndexOrThrow("link_url")),
							c.getDouble(c.getColumnIndexOrThrow("link_font")),
							c.getDouble(
									c.getColumnIndexOrThrow("xstart")),
							c.getDouble(c.getColumnIndexOrThrow("ystart")),
							c.getDouble(c.getColumnIndexOrThrow("xend")),
							c.getDouble(
									c.getColumnIndexOrThrow("yend")),
							c.getDouble(c.getColumnIndexOrThrow("width")),
							c.getDouble(c.getColumnIndexOrThrow("height"))));

			c.moveToNext();
		}
		c.close();

		return links;
	}

	@SuppressLint("SwitchIntDef")
	public List<Issue> getRecentlyRead(int sort, int maxResults) {

		String limit = "";

		if (maxResults > 0) {
			limit = String.format(Locale.US, "LIMIT %d", maxResults);
		}

		String order = "";
		switch (sort) {
			case 0:
				break;
			case 1:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s DESC,%s collate LOCALIZED",
								"r_date",
								"r_title");
				break;
			case 2:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s collate LOCALIZED,%s DESC",
								"r_title",
								"r_date");
				break;
			case 3:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s collate LOCALIZED DESC,%s DESC",
								"r_title",
								"r_date");
				break;
			case 4:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s DESC,%s collate LOCALIZED",
								"r_timstamp",
								"r_title");
				break;
		}

		List<Issue> issues = new ArrayList<>();

		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,"
								+ "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s %s %s",
						"r_id",
						"r_pub",
						"r_alt",
						"r_article_count",
						"issues_article_version",
						"r_img",
						"r_title",
						"r_date",
						"r_issue",
						"r_type",
						"r_timstamp",
						"issues_downloaded_pages",
						"issues_downloaded_articles",
						"issues_page_count",
						"issues_version",
						"issues_format",
						"id",
						"select_id",
						"select_end",
						"recent",
						"pelmeza_select",
						"r_pub",
						"select_id",
						"issues",
						"r_id",
						"issues_id",
						"download_queue",
						"r_id",
						"id",
						order,
						limit);

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {

			Issue d =
					new Issue.Builder()
							.setIssueId(
									c.getString(c.getColumnIndexOrThrow("r_id")))
							.setPublicationId(
									c.getString(c.getColumnIndexOrThrow("r_pub")))
							.setImageURL(
									c.getString(c.getColumnIndexOrThrow("r_img")))
							.setTitle(
									c.getString(c.getColumnIndexOrThrow("r_title")))
							.setPublicationDate(
									c.getString(c.getColumnIndexOrThrow("r_date")))
							.setDisplayDate(
									c.getString(c.getColumnIndexOrThrow("r_issue")))
							.setPublicationType(
									c.getInt(c.getColumnIndexOrThrow("r_type")))
							.setLastReadTimestamp(
									c.getString(c.getColumnIndexOrThrow("r_timstamp")))
							.setDownloadedPages(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_pages")))
							.setDownloadedArticles(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_articles")))
							.setPageCount(
									c.getInt(c.getColumnIndexOrThrow("issues_page_count")))
							.setVersion(
									c.getInt(c.getColumnIndexOrThrow("issues_version")))
							.setDownloading(
									c.getString(
													c.getColumnIndexOrThrow(
															"id"))
											!= null)
							.setArticleCount(
									c.getInt(c.getColumnIndexOrThrow("r_article_count")))
							.setArticleVersion(
									c.getInt(
											c.getColumnIndexOrThrow("issues_article_version")))
							.setSelect(
									c.getString(
													c.getColumnIndexOrThrow(
															"select_id"))
											!= null)
							.setEndDate(
									c.getString(c.getColumnIndexOrThrow("select_end")))
							.setPublicationCountry("")
							.setEdition("")
							.build();

			issues.add(d);

			c.moveToNext();
		}
		c.close();

		return issues;
	}

	public List<String> getRecommended() {

		List<String> ids = new ArrayList<>();

		String query = String.format(Locale.US, "SELECT DISTINCT %s FROM %s", "l_list_id", "list");

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			{
				String current = c.getString(c.getColumnIndexOrThrow("l_list_id"));
				if (current != null) {
					ids.add(current);
				}

				c.moveToNext();
			}
		}
		c.close();

		query =
				String.format(
						Locale.US,
						"SELECT DISTINCT %s FROM %s",
						"la_list_id",
						"list_article");

		c = db.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			{
				String current =
						c.getString(c.getColumnIndexOrThrow("la_list_id"));
				if (current != null) {
					ids.add(current);
				}

				c.moveToNext();
			}
		}
		c.close();

		return ids;
	}

}
