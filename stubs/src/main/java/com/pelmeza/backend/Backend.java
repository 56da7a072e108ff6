// The back-end replacement for Pelmeza: the app's servers (ApiV1 = api/MainApiService.kt, ApiV2 = api/ContentApi.kt,
// the content gate = api/SearchApi.kt) can't be had, so this one program serves their endpoints on a loopback port,
// under the path prefixes /v1/, /v2/ and /cg/. Answers are computed from its data file
// (com/pelmeza/backend/backend-data.json: countries, languages, categories, publications, issues, content-gate pages,
// accounts with their subscriptions and profiles) and from the state it keeps (tokens, devices, profiles, PIN, ...).
// Access is only what the data gives an account; a new account gets only the trial its country's data names.
// Endpoints are rows of a route table (see routes()); later endpoints are added there.
package com.pelmeza.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class Backend {

    /** One request, as a handler sees it. */
    public static final class Request {
        public final String method, path;
        public final List<String> params = new ArrayList<>();   // values of the {..} parts of the route
        public final Map<String, String> query, form;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        Account account;                                        // set for routes that need a token

        Request(String method, String path, Map<String, String> query, Map<String, String> form, String body) {
            this.method = method; this.path = path; this.query = query; this.form = form; this.body = body;
        }

        public String param(int i) { return params.get(i); }
        public String arg(String name) { return form.containsKey(name) ? form.get(name) : query.get(name); }
        public String header(String name) { return headers.get(name.toLowerCase()); }
        public JsonObject json() { return JsonParser.parseString(body).getAsJsonObject(); }
    }

    /** An answer: HTTP status and JSON body (or, for files such as page images and article zips, bytes). */
    public record Reply(int status, JsonElement json, byte[] bytes) {
        public Reply(int status, JsonElement json) { this(status, json, null); }
        public static Reply ok(JsonElement json) { return new Reply(200, json); }
        public static Reply error(int status, String message) { return new Reply(status, obj("error", message)); }
    }

    /** Returns a Reply, or a JsonElement to send with status 200. */
    public interface Handler { Object handle(Request r) throws Exception; }

    private record Route(String method, Pattern path, boolean needsToken, Handler handler) {}

    /** An account and everything the server keeps for it. */
    static final class Account {
        final String id, email, country, createdAt;
        String password;
        final int type;
        final boolean locked;
        final int maxDevices;
        final JsonArray subscriptions;                  // as in the data file (start/end dates, grace_days, ...)
        final List<JsonObject> profiles = new ArrayList<>();
        final List<String> devices = new ArrayList<>();
        String pin;
        boolean defaultProfile;   // the main profile is the account's own (a signed-up account's): the app gets it without id
        // Per-profile lists for the later endpoints: favourites, bookmarks, history, blacklist, reading log.
        final Map<String, List<JsonObject>> favourites = new LinkedHashMap<>(), bookmarks = new LinkedHashMap<>(),
                history = new LinkedHashMap<>(), blacklist = new LinkedHashMap<>(), readingLog = new LinkedHashMap<>();
        final List<JsonElement> events = new ArrayList<>();    // statistics events and feature-flag states posted by the app

        Account(JsonObject a) {
            id = a.get("id").getAsString(); email = a.get("email").getAsString();
            password = a.get("password").getAsString(); country = a.get("country").getAsString();
            createdAt = str(a, "created_at", LocalDate.now(ZoneOffset.UTC).toString());
            type = a.has("type") ? a.get("type").getAsInt() : 1;
            locked = a.has("locked") && a.get("locked").getAsBoolean();
            maxDevices = a.has("max_devices") ? a.get("max_devices").getAsInt() : 3;
            subscriptions = a.has("subscriptions") ? a.getAsJsonArray("subscriptions").deepCopy() : new JsonArray();
            pin = str(a, "pin", null);   // the parental PIN, when the data gives the account one
        }
    }

    // Login error codes, as com.pelmeza.fz_api.LoginError numbers them.
    static final int E_FAILED = 1, E_AUTH = 2, E_NOT_FOUND = 3, E_API_VERSION = 4, E_DEVICE_LIMIT = 5,
            E_EMAIL_EXISTS = 6, E_PASSWORD = 7, E_EMAIL_INVALID = 9, E_LOCKED = 12;
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();   // by lower-case e-mail
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> tokenDevices = new ConcurrentHashMap<>();
    private HttpServer server;
    private int nextId = 5000;
    /** "METHOD /path" of each request served, in order (the start command and tests read it). */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    public Backend() {
        this(readData());
    }

    public Backend(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            Account a = new Account(e.getAsJsonObject());
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("profiles")) addProfile(a, p.getAsJsonObject().deepCopy());
            accounts.put(a.email.toLowerCase(), a);
        }
        routes();
    }

    // ---------------------------------------------------------------- route table

    private void routes() {
        route("GET", "v1/versions", false, r -> obj("versions", data.get("versions")));
        route("GET", "v1/urls", false, r -> urls());
        route("GET", "v1/cfg", false, r -> obj("origin", data.get("origin")));
        route("POST", "v1/account/login", false, this::login);
        route("POST", "v1/account/signup", false, this::signUp);
        route("GET", "v1/account/signup/countries", false, r -> obj("countries", signupCountries()));
        route("GET", "v1/account/logout", true, this::logout);
        route("POST", "v1/account/logout", true, this::logout);
        route("GET", "v1/subscriptions", true, r -> obj("subscriptions", subscriptions(r.account)));
        route("GET", "v1/profiles", true, r -> profileList(r.account, result(true, null)));
        route("POST", "v1/profiles", true, this::createProfile);
        route("PUT", "v1/profiles/{}", true, this::updateProfile);
        route("DELETE", "v1/profiles/{}", true, this::deleteProfile);
        route("PUT", "v1/default_profile", true, this::setDefaultProfile);
        route("POST", "v2/pin", true, this::setPin);
        route("GET", "cg/context/{}", false, r -> context(r, r.param(0)));
        route("GET", "cg/context/{}/{}", false, r -> context(r, r.param(0) + "/" + r.param(1)));
        route("GET", "cg/context/read_next/{}/{}", false, r -> readNext(r.param(0), r.param(1)));
        route("POST", "v1/launchdarkly/flag_state", true, r -> { synchronized (r.account) { r.account.events.add(r.json()); } return new JsonObject(); });
        // content gate: pages, sections, publications, editions, covers
        route("GET", "cg/publication/context/{}", false, r -> publicationPage(r.param(0), r.query.get("preferred_edition_id")));
        route("GET", "cg/podcast/context/{}", false, r -> podcastPage(r.param(0)));
        route("GET", "cg/section/{}/{}", false, r -> sectionItems(r, r.param(0), r.param(1)));
        // search and suggestions
        route("GET", "cg/search/suggest", false, this::suggest);
        route("GET", "cg/search/context/results", false, this::searchResults);
        route("GET", "cg/search/context/issue_search_root/{}", false, r -> issueSearchRoot(r.param(0)));
        route("GET", "cg/search/context/issue_search/{}", false, r -> issueSearch(r, r.param(0)));
        route("GET", "v2/all/languages", true, this::languages);
        // library: favourites, bookmarks, history, blacklist, saved articles
        route("GET", "v2/favorites", true, r -> obj("favorites", library(r.account, r.account.favourites, "favourites", r.arg("profile"))));
        route("GET", "v2/bookmarks", true, r -> obj("bookmarks", library(r.account, r.account.bookmarks, "bookmarks", r.arg("profile"))));
        route("GET", "v2/history", true, r -> obj("history", library(r.account, r.account.history, "history", r.arg("profile"))));
        route("DELETE", "v2/history", true, r -> { synchronized (r.account) { library(r.account, r.account.history, "history", r.arg("profile")).clear(); } return obj("success", true); });
        route("GET", "v1/blacklist", true, r -> obj("blacklists", library(r.account, r.account.blacklist, "blacklist", r.arg("profile"))));
        // issues: content, pages, downloads
        // reader and articles
        route("GET", "v2/content/{}", true, r -> issueContent(r.param(0)));
        route("GET", "v1/{}/{}/content", true, r -> readerContent(r.account, r.param(1), r.arg("r")));
        route("GET", "v1/{}/{}/links", true, r -> obj("links", readerLinks(r.param(1))));
        route("GET", "v2/ads/{}", true, r -> readerAds(r.param(0)));
        route("GET", "v1/pages/{}/{}", false, r -> { Thread.sleep(pageDelayMillis); return pageImage(r.param(0), r.param(1), r.arg("r"), true); });
        route("GET", "v1/covers/{}", false, r -> pageImage(r.param(0), "1", "400", false));
        route("GET", "v1/ad-pages/{}/{}", false, r -> pageImage(r.param(0), "0", r.arg("r"), r.arg("thumb") == null));
        route("GET", "v1/covers/{}/{}", false, r -> pageImage(r.param(0), r.param(1).replaceAll("^\\d+-0*|\\..*$", ""), r.param(1).replaceAll("-.*$", ""), false));
        route("GET", "v1/reading-log/{}", true, r -> obj("reading_log", readingLog(r.account, r.param(0), r.arg("profileId"))));
        route("GET", "v1/geometry/{}", false, r -> geometryManifest(r.param(0)));
        route("GET", "v1/geometry/{}/{}", false, r -> pageGeometry(r.param(0), Integer.parseInt(r.param(1))));
        route("GET", "v1/articles/{}/{}", false, r -> articleZip(r.param(0), r.param(1).replace(".zip", "")));
        route("GET", "v1/article/{}", true, r -> articleInfo(r.account, r.param(0)));
        route("GET", "v1/article-page/{}", false, r -> articleHtml(r.param(0)).getBytes(StandardCharsets.UTF_8));
        // sign-up, login, password
        route("POST", "v1/account/reset_password", false, this::resetPassword);
        route("GET", "v1/email/validate", false, r -> obj("valid", emailValid(r.arg("email"))));
        route("GET", "v1/inapp/google/products/{}", false, r -> obj("product_codes", productCodes(r.param(0))));
        route("GET", "v2/welcome/covers", false, r -> welcomeCovers(r.arg("origin")));
        route("GET", "v1/onboarding/languages", false, r -> onboardingLanguages());
        route("GET", "v2/magazine/categories", false, r -> obj("categories", categories()));
        route("POST", "v1/onboarding/categories", true, this::onboardingCategories);
        // account menu: account, settings, support
        route("GET", "v1/account/support", true, r -> obj("email", supportEmail(r.account)));
        route("GET", "v1/push_settings", true, r -> pushSettings(r.account));
        route("PUT", "v1/push_settings", true, this::putPushSettings);
        route("POST", "v1/notifications/android/{}", true, this::registerPush);
        route("GET", "v2/auth/token", true, r -> obj("token", webLoginToken(r.account)));
        // sync and statistics
        route("POST", "v1/events", true, this::postEvents);
        // purchases and refer a friend: in-app products, store receipts, the referral link
        route("GET", "v1/inapp/google/products", true, r -> obj("products", inappProducts(r.account)));
        route("POST", "v1/inapp/google", true, this::googleReceipt);
        route("GET", "v1/inapp/amazon/products", true, r -> obj("products", inappProducts(r.account)));
        route("POST", "v1/inapp/amazon", true, this::amazonReceipt);
        route("GET", "v1/referral/link", true, r -> referralLink(r.account));
        // short share links (ShareManager's {country}!{code}): the link each stands for, as the server handed them out
        route("GET", "v2/share/decodeurl/{}", false, r -> {
            JsonElement url = data.getAsJsonObject("shared_urls").get(r.param(0));
            return url != null ? obj("url", url) : Reply.error(404, "no such share link: " + r.param(0));
        });
        // the settings sync (SettingsService.updateSettings), in which closing the purchase dialog checks for a trial
        route("GET", "v2/all/countries", true, r -> obj("countries", publicationValues(0, "country")));
        route("GET", "v2/magazine/countries", false, r -> obj("countries", publicationValues(1, "country")));
        route("GET", "v2/magazine/languages", false, r -> obj("languages", publicationValues(1, "language")));
        route("GET", "v2/newspaper/countries", false, r -> obj("countries", publicationValues(2, "country")));
        route("GET", "v2/newspaper/languages", false, r -> obj("languages", publicationValues(2, "language")));
        // audio and podcasts: the audio files (a generated tone), the next audio after the one playing
        route("GET", "v1/audio/{}", false, r -> wavTone(Integer.parseInt(r.param(0).replace(".wav", ""))));
        route("POST", "v1/playlist/suggested/v1", true, this::suggestedAudio);
    }

    /** Adds an endpoint; {} in the path matches one path segment, passed to the handler as r.param(i). */
    public void route(String method, String path, boolean needsToken, Handler handler) {
        String regex = Pattern.quote(path).replace("{}", "\\E([^/]+)\\Q");
        routes.add(new Route(method, Pattern.compile("/" + regex + "/?"), needsToken, handler));
    }

    private Object urls() {
        return obj("url", url() + "v1/", "urlV2", url() + "v2/", "urlCG", url() + "cg/");
    }

    // ---------------------------------------------------------------- content gate

    /** A content-gate page of the data file: its sections, each listing its issues (or publications) as the app's items;
     *  a page marked "profile_languages" lists only publications in the languages of the profile the app reads with. */
    private Object context(Request r, String path) {
        JsonObject page = find("contentgate", "path", path);
        if (page == null) return Reply.error(404, "no such context: " + path);
        List<String> languages = new ArrayList<>();
        if (page.has("profile_languages") && page.get("profile_languages").getAsBoolean() && r.header("X-Profile-Main-Language") != null) {
            languages.add(r.header("X-Profile-Main-Language"));
            String secondary = r.header("X-Profile-Secondary-Languages");
            for (String l : secondary == null ? new String[0] : secondary.split(",")) if (!l.isBlank()) languages.add(l.trim());
        }
        // the page's filter controls: their options from the data file, those the app asks for ("ctrl-<id>") selected
        Map<String, List<String>> picked = new LinkedHashMap<>();
        JsonArray controls = page.has("filter_controls") ? filterControls(r, page.getAsJsonArray("filter_controls"), picked) : null;
        JsonArray sections = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            if (section.has("items"))
                for (JsonElement id : section.getAsJsonArray("items")) {
                    JsonObject issue = find("issues", "id", id.getAsString());
                    if (issue != null && inLanguages(issue.get("publication").getAsString(), languages)
                            && picks(issue.get("publication").getAsString(), picked)) items.add(obj("issue", content(issue)));
                }
            if (section.has("podcast_episodes"))
                for (JsonElement id : section.getAsJsonArray("podcast_episodes")) items.add(obj("podcast_episode", podcastEpisode(id.getAsString())));
            if (section.has("podcasts"))
                for (JsonElement id : section.getAsJsonArray("podcasts")) items.add(obj("podcast", find("podcasts", "id", id.getAsString())));
            if (section.has("articles"))
                for (JsonElement id : section.getAsJsonArray("articles")) {
                    JsonObject[] found = article(id.getAsString());
                    String pid = found[0].get("publication").getAsString();
                    if (inLanguages(pid, languages)) items.add(obj("article", articleItem(found[0], find("publications", "id", pid), found[1])));
                }
            if (section.has("publications"))
                for (JsonElement id : section.getAsJsonArray("publications")) {
                    JsonObject publication = find("publications", "id", id.getAsString());
                    if (publication == null || !inLanguages(id.getAsString(), languages) || !picks(id.getAsString(), picked)) continue;
                    items.add(obj("publication", publicationItem(publication)));
                }
            sections.add(obj("title", section.get("title"), "layout", str(section, "layout", "carousel"), "style", section.get("style"),
                    "tracking_id", section.get("id"), "search_box", section.get("search_box"), "link", section.get("link"), "alert_card", section.get("alert_card"),
                    "items", section.has("items") || section.has("publications") || section.has("podcast_episodes") || section.has("articles") || section.has("podcasts") ? obj("first_page", items) : null));
            sectionKinds(r, path, section, items, sections.get(sections.size() - 1).getAsJsonObject());
        }
        return obj("context_title", page.get("title"), "tracking_id", path, "style", page.get("style"), "section_list", sections, "filter_controls", controls,
                "content_empty_state", page.get("content_empty_state"));
    }

    /** A publication's page: its header with its editions, what it is about, and its issues of the edition asked
     *  for (else of its first edition), newest first. */
    private Object publicationPage(String id, String editionId) {
        JsonObject publication = find("publications", "id", id);
        if (publication == null) return Reply.error(404, "no such publication: " + id);
        JsonArray editions = new JsonArray();
        String served = null;
        if (publication.has("editions"))
            for (JsonElement e : publication.getAsJsonArray("editions")) {
                String edition = e.getAsJsonObject().get("id").getAsString();
                if (served == null || edition.equals(editionId)) served = edition;
                editions.add(obj("title", e.getAsJsonObject().get("title"), "edition_id", edition));
            }
        String description = str(publication, "description", null);
        JsonArray sections = new JsonArray();
        sections.add(obj("tracking_id", "publication_header", "publication_header", obj("title", publication.get("title"),
                "publication_id", id, "description", description, "editions", editions.size() == 0 ? null : editions,
                "edition_id", served)));
        if (description != null)
            sections.add(obj("tracking_id", "publication_about", "publication_about",
                    obj("title", publication.get("title"), "text", description, "publication_id", id)));
        List<JsonObject> issues = issuesOf(id, served);
        issues.sort((a, b) -> str(b, "publish_date", "").compareTo(str(a, "publish_date", "")));
        JsonArray items = new JsonArray();
        for (JsonObject issue : issues) items.add(obj("issue", content(issue)));
        sections.add(obj("title", "Issues", "layout", "carousel", "tracking_id", "publication_issues", "items", obj("first_page", items)));
        return obj("context_title", publication.get("title"), "tracking_id", "page/publication", "section_list", sections);
    }

    /** What to read after an issue (the reader's last page): a header naming the issue read (read_next_header), then
     *  the publication's other issues, newest first. */
    private Object readNext(String publicationId, String issueId) {
        JsonObject publication = find("publications", "id", publicationId);
        if (publication == null) return Reply.error(404, "no such publication: " + publicationId);
        List<JsonObject> issues = issuesOf(publicationId, null);
        issues.removeIf(issue -> issue.get("id").getAsString().equals(issueId));
        issues.sort((a, b) -> str(b, "publish_date", "").compareTo(str(a, "publish_date", "")));
        JsonArray items = new JsonArray();
        for (JsonObject issue : issues) items.add(obj("issue", content(issue)));
        JsonArray sections = new JsonArray();
        sections.add(obj("tracking_id", "read_next_header", "read_next_header", obj("header_text", null, "issue_id", issueId, "publication_id", publicationId)));
        sections.add(obj("title", "More from " + publication.get("title").getAsString(), "layout", "carousel", "tracking_id", "read_next_issues", "items", obj("first_page", items)));
        return obj("context_title", publication.get("title"), "tracking_id", "read_next", "section_list", sections);
    }

    /** An article of an issue as the content gate lists it (parseddata/Article): the publication's title, its headline. */
    private JsonObject articleItem(JsonObject issue, JsonObject publication, JsonObject article) {
        return obj("article_id", article.get("id"), "publication_id", publication.get("id"), "title", publication.get("title"),
                "head_line", article.get("title"), "body", article.get("body"), "published_date", apiDate(issue), "publication_type", publication.get("type"));
    }

    /** A podcast's page: its episodes, newest first. */
    private Object podcastPage(String id) {
        JsonObject podcast = find("podcasts", "id", id);
        if (podcast == null) return Reply.error(404, "no such podcast: " + id);
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("podcast_episodes"))
            if (id.equals(str(e.getAsJsonObject(), "podcast_id", ""))) episodes.add(podcastEpisode(e.getAsJsonObject().get("id").getAsString()));
        episodes.sort((a, b) -> str(b, "publish_date", "").compareTo(str(a, "publish_date", "")));
        JsonArray items = new JsonArray();
        for (JsonObject e : episodes) items.add(obj("podcast_episode", e));
        JsonArray sections = new JsonArray();
        sections.add(obj("title", "Episodes", "layout", "feed", "tracking_id", "podcast_episodes", "items", obj("first_page", items)));
        return obj("context_title", podcast.get("name"), "tracking_id", "page/podcast", "section_list", sections);
    }

    /** Filter controls of a page or a section, each with its options (the data file's categories, else its languages);
     *  those the request picks ("ctrl-<id>") are selected and put in picked. */
    private JsonArray filterControls(Request r, JsonArray from, Map<String, List<String>> picked) {
        JsonArray controls = new JsonArray();
        for (JsonElement c : from) {
            String id = c.getAsJsonObject().get("id").getAsString();
            List<String> keys = new ArrayList<>();
            for (String k : r.query.getOrDefault("ctrl-" + id, "").split(",")) if (!k.isBlank()) keys.add(k);
            picked.put(id, keys);
            JsonArray options = new JsonArray();
            for (JsonElement o : data.getAsJsonArray(id.equals("category") ? "categories" : "languages")) {
                String key = str(o.getAsJsonObject(), id.equals("category") ? "id" : "code", "");
                options.add(obj("key", key, "text", o.getAsJsonObject().get("name"), "selected", keys.contains(key), "no_content", false));
            }
            JsonObject control = c.getAsJsonObject().deepCopy();
            control.add("options", options);
            controls.add(control);
        }
        return controls;
    }

    /** The publication's newest issue in the data file, null when it has none. */
    private JsonObject latestIssue(String publicationId) {
        JsonObject latest = null;
        for (JsonObject issue : issuesOf(publicationId, null))
            if (latest == null || str(issue, "publish_date", "").compareTo(str(latest, "publish_date", "")) > 0) latest = issue;
        return latest;
    }

    /** A publication as the content gate lists it (protocol/Publication): with its latest issue, which its card shows and opens. */
    private JsonObject publicationItem(JsonObject publication) {
        JsonObject latest = latestIssue(publication.get("id").getAsString());
        return obj("id", publication.get("id"), "title", publication.get("title"),
                "latest_issue", latest == null ? null : content(latest), "category", publication.get("category"));
    }

    /**
     * The other kinds of a page's section, from its data-file entry, added to its answer (out): the section's "style",
     * "text" and own "filter_controls" (its items then served on their own at section/{page}/{section} too); a
     * "hero_block", "publication_header", "category_header" or "podcast_promo" of the publication, category or podcast
     * named; and its cells: issue "pages" (with the headlines on them), the data file's "categories" as category cards
     * (each opening the newspapers of its category), "publication_cards" (a publication's articles), "cells" given whole,
     * each with the section's "item_style" (articles then shown with the image of their page).
     */
    private void sectionKinds(Request r, String path, JsonObject section, JsonArray items, JsonObject out) {
        out.add("style", section.get("style"));
        out.add("text", section.get("text"));
        if (section.has("filter_controls")) {
            out.add("filter_controls", filterControls(r, section.getAsJsonArray("filter_controls"), new LinkedHashMap<>()));
            out.getAsJsonObject("items").addProperty("url", "section/" + path + "/" + section.get("id").getAsString());
        }
        if (section.has("hero_block"))
            out.add("hero_block", obj("hero_publication_block", obj("publication", publicationItem(find("publications", "id", str(section, "hero_block", ""))), "full_logo", null)));
        if (section.has("publication_header")) {
            JsonObject publication = find("publications", "id", str(section, "publication_header", "")), latest = latestIssue(publication.get("id").getAsString());
            out.add("publication_header", obj("title", publication.get("title"), "publication_id", publication.get("id"), "description", publication.get("description"),
                    "style", section.get("style"), "hero_issue", content(latest), "imageurl", content(latest).get("imageurl"), "publish_date", apiDate(latest)));
        }
        if (section.has("category_header")) out.add("category_header", obj("category_key", section.get("category_header")));
        if (section.has("podcast_promo")) {
            JsonObject podcast = find("podcasts", "id", str(section, "podcast_promo", ""));
            String latest = null;
            for (JsonElement e : data.getAsJsonArray("podcast_episodes"))
                if (podcast.get("id").equals(e.getAsJsonObject().get("podcast_id")) && (latest == null || str(e.getAsJsonObject(), "publish_date", "").compareTo(latest) > 0))
                    latest = str(e.getAsJsonObject(), "publish_date", null);
            out.add("podcast_promo", obj("podcast_id", podcast.get("id"), "name", podcast.get("name"), "image_url", podcast.get("image_url"),
                    "latest_episode_publish_date", latest, "publication_title", null));
        }
        if (section.has("pages"))
            for (JsonElement e : section.getAsJsonArray("pages")) {
                JsonObject issue = find("issues", "id", str(e.getAsJsonObject(), "issue", ""));
                int page = e.getAsJsonObject().get("page").getAsInt();
                List<String> headlines = new ArrayList<>();
                for (JsonElement a : issue.getAsJsonArray("articles"))
                    if (a.getAsJsonObject().get("page").getAsInt() == page) headlines.add(a.getAsJsonObject().get("title").getAsString());
                items.add(obj("page", obj("page", page, "content", content(issue), "highlight", String.join(", ", headlines))));
            }
        if (section.has("categories"))
            for (JsonElement c : data.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                items.add(obj("generic_card", obj("emoji", null, "text", category.get("name"), "icon", null, "background", category.get("background"),
                        "link", obj("link_type", "context", "url", "context/newspapers?ctrl-category=" + category.get("id").getAsString(),
                                "title", category.get("name"), "tracking_id", "category-" + category.get("id").getAsString(), "cta_text", null))));
            }
        if (section.has("publication_cards"))
            for (JsonElement id : section.getAsJsonArray("publication_cards")) {
                JsonObject publication = find("publications", "id", id.getAsString()), latest = latestIssue(id.getAsString());
                JsonArray articles = new JsonArray();
                for (JsonObject issue : issuesOf(id.getAsString(), null))
                    for (JsonElement a : issue.getAsJsonArray("articles")) articles.add(obj("article", withPageImage(articleItem(issue, publication, a.getAsJsonObject()), issue, a.getAsJsonObject())));
                items.add(obj("publication_card", obj("id", publication.get("id"), "title", publication.get("title"),
                        "image_url", content(latest).get("imageurl"), "latest_content_publish_date", apiDate(latest), "items", articles)));
            }
        if (section.has("cells")) items.addAll(section.getAsJsonArray("cells").deepCopy());
        if (section.has("item_style"))
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                item.add("style", section.get("item_style"));
                if (item.has("article")) {
                    JsonObject[] found = article(item.getAsJsonObject("article").get("article_id").getAsString());
                    withPageImage(item.getAsJsonObject("article"), found[0], found[1]);
                }
            }
        if (out.get("items").isJsonNull() && !items.isEmpty()) out.add("items", obj("first_page", items));
    }

    /** The content-gate article with the image of its page (a 400 pixels high thumbnail) as its image. */
    private JsonObject withPageImage(JsonObject item, JsonObject issue, JsonObject article) {
        String image = url() + "v1/covers/" + issue.get("id").getAsString() + "/400-" + String.format("%04d", article.get("page").getAsInt()) + ".jpg";
        item.addProperty("imageurl", image);
        JsonArray variants = new JsonArray(), images = new JsonArray();
        variants.add(obj("url", image, "width", 300, "height", 400));
        images.add(obj("variants", variants));
        item.add("images", images);
        return item;
    }

    /** A section's items on their own (its filter controls' url), those of the publications its filter controls pick
     *  ("ctrl-<id>"), one page of them (page_offset counts pages from 1, page_limit items). */
    private Object sectionItems(Request r, String path, String id) {
        Object page = context(r, path);
        if (page instanceof Reply) return page;
        JsonObject section = null;
        for (JsonElement e : ((JsonObject) page).getAsJsonArray("section_list"))
            if (id.equals(str(e.getAsJsonObject(), "tracking_id", ""))) section = e.getAsJsonObject();
        if (section == null || !section.has("filter_controls")) return Reply.error(404, "no such section: " + id);
        Map<String, List<String>> picked = new LinkedHashMap<>();
        filterControls(r, section.getAsJsonArray("filter_controls"), picked);
        int limit = Integer.parseInt(r.query.getOrDefault("page_limit", "20")), from = (Integer.parseInt(r.query.getOrDefault("page_offset", "1")) - 1) * limit;
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : section.getAsJsonObject("items").getAsJsonArray("first_page")) {
            JsonObject item = e.getAsJsonObject();
            String publication = item.has("issue") ? str(item.getAsJsonObject("issue"), "publication", null) : null;
            if ((publication == null || picks(publication, picked)) && i++ >= from && out.size() < limit) out.add(item);
        }
        return out;
    }

    /** Whether the publication is in one of the languages, or no languages are asked for. */
    private boolean inLanguages(String publicationId, List<String> languages) {
        JsonObject publication = find("publications", "id", publicationId);
        return languages.isEmpty() || publication != null && languages.contains(str(publication, "language", ""));
    }

    /** Whether the publication has, for each filter control with options picked, one of them (its field of the control's id). */
    private boolean picks(String publicationId, Map<String, List<String>> picked) {
        JsonObject publication = find("publications", "id", publicationId);
        for (Map.Entry<String, List<String>> e : picked.entrySet())
            if (!e.getValue().isEmpty() && (publication == null || !e.getValue().contains(str(publication, e.getKey(), "")))) return false;
        return true;
    }

    /** The data file's issues of a publication, of one edition if one is given. */
    private List<JsonObject> issuesOf(String publicationId, String edition) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("issues")) {
            JsonObject issue = e.getAsJsonObject();
            if (issue.get("publication").getAsString().equals(publicationId)
                    && (edition == null || edition.equals(str(issue, "edition", null)))) list.add(issue);
        }
        return list;
    }

    /** An issue's date as the API writes dates (PelmezaClient.parseLocalDate: yyyy-MM-dd'T'HH:mm:ss). */
    private static String apiDate(JsonObject issue) {
        return issue.get("publish_date").getAsString() + "T00:00:00";
    }

    /** An issue as the app's Content (parseddata/Content). */
    private JsonObject content(JsonObject issue) {
        JsonObject publication = find("publications", "id", issue.get("publication").getAsString());
        return obj("id", issue.get("id"), "issue", issue.get("id"), "publication", issue.get("publication"),
                "title", issue.get("title"), "publish_date", apiDate(issue),
                "type", publication == null ? 1 : publication.get("type").getAsInt(),
                "country", publication == null ? null : publication.get("country"),
                "edition", issue.get("edition"),
                "page_count", issue.getAsJsonArray("pages").size(), "age_restricted", issue.has("age_restricted") && issue.get("age_restricted").getAsBoolean(),
                "imageurl", url() + "v1/covers/" + issue.get("id").getAsString());
    }

    // ---------------------------------------------------------------- account

    /** E-mail addresses a password reset was asked for, in order (a reset mail would go to each known one). */
    public final List<String> passwordResets = java.util.Collections.synchronizedList(new ArrayList<>());

    private Object resetPassword(Request r) {
        String email = r.arg("email");
        if (email != null) passwordResets.add(email);
        return obj("success", email != null && accounts.containsKey(email.toLowerCase()));
    }

    /** A well-formed address whose domain is not one of the data file's "disposable_email_domains". */
    private boolean emailValid(String email) {
        if (email == null || !EMAIL.matcher(email).matches()) return false;
        String domain = email.substring(email.indexOf('@') + 1).toLowerCase();
        for (JsonElement d : data.getAsJsonArray("disposable_email_domains")) if (d.getAsString().equals(domain)) return false;
        return true;
    }

    /** The in-app products sold in a country (the data file's "google_products"); none where the service isn't offered. */
    private JsonArray productCodes(String country) {
        JsonObject products = data.getAsJsonObject("google_products");
        String code = country.toLowerCase();
        return products.has(code) ? products.getAsJsonArray(code).deepCopy() : new JsonArray();
    }

    /** The intro's covers: the issues of the country's publications (all issues when it has none), as Content items. */
    private JsonObject welcomeCovers(String origin) {
        JsonArray all = new JsonArray(), local = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("issues")) {
            JsonObject issue = e.getAsJsonObject(), c = content(issue);
            all.add(c);
            if (origin != null && origin.equalsIgnoreCase(str(c, "country", ""))) local.add(c);
        }
        return obj("content", local.isEmpty() ? all : local);
    }

    /** Codes (upper case) of the data file's countries an account can be signed up in. */
    private JsonArray signupCountries() {
        JsonArray codes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("countries"))
            if (e.getAsJsonObject().get("signup").getAsBoolean()) codes.add(e.getAsJsonObject().get("code").getAsString().toUpperCase());
        return codes;
    }

    private Object login(Request r) {
        String email = r.arg("email"), password = r.arg("password"), device = r.arg("id");
        if (apiTooOld(r)) return loginError(E_API_VERSION);
        Account a = email == null ? null : accounts.get(email.toLowerCase());
        if (a == null) return loginError(E_NOT_FOUND);
        if (a.locked) return loginError(E_LOCKED);
        if (!a.password.equals(password)) return loginError(E_AUTH);
        synchronized (a) {
            if (device != null && !a.devices.contains(device)) {
                if (a.devices.size() >= a.maxDevices) return loginError(E_DEVICE_LIMIT);
                a.devices.add(device);
            }
        }
        return authResponse(a, false, device);
    }

    private Object signUp(Request r) {
        String email = r.arg("email"), password = r.arg("password"), country = r.arg("country"), device = r.arg("id");
        if (apiTooOld(r)) return loginError(E_API_VERSION);
        if (email == null || !EMAIL.matcher(email).matches()) return loginError(E_EMAIL_INVALID);
        if (password == null || password.length() < 6) return loginError(E_PASSWORD);
        JsonObject c = country == null ? null : find("countries", "code", country.toLowerCase());
        if (c == null || !c.get("signup").getAsBoolean()) return loginError(E_FAILED);
        JsonObject d = new JsonObject();
        synchronized (accounts) {
            if (accounts.containsKey(email.toLowerCase())) return loginError(E_EMAIL_EXISTS);
            d.addProperty("id", String.valueOf(nextId++));
            d.addProperty("email", email);
            d.addProperty("password", password);
            d.addProperty("country", c.get("code").getAsString());
            d.add("subscriptions", new JsonArray());
            int trialDays = c.has("trial_days") ? c.get("trial_days").getAsInt() : 0;
            if (trialDays > 0) {
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                for (int type : new int[]{1, 2}) {
                    d.getAsJsonArray("subscriptions").add(obj("type", type, "premium", false, "trial", true, "trialMode", 1,
                            "converted", false, "start", today.toString(), "end", today.plusDays(trialDays).toString(),
                            "grace_days", 0, "payment_origin", "Trial", "max_allowed_profiles", 1));
                }
            }
            Account a = new Account(d);
            if (device != null) a.devices.add(device);
            accounts.put(email.toLowerCase(), a);
            addProfile(a, obj("name", email.substring(0, email.indexOf('@')), "avatar_id", 0));   // set up in the onboarding
            a.defaultProfile = true;
            return authResponse(a, true, device);
        }
    }

    private Object logout(Request r) {
        Account a = r.account;
        boolean ok = true;
        if (r.arg("email") != null)   // logout that re-checks the credentials
            ok = a.email.equalsIgnoreCase(r.arg("email")) && a.password.equals(r.arg("password"));
        if (ok) {   // the device's slot is freed
            String token = r.header("X-Auth-Token"), device = tokenDevices.remove(token);
            tokens.remove(token);
            synchronized (a) { if (device != null && !tokenDevices.containsValue(device)) a.devices.remove(device); }
        }
        return obj("logoutResponse", obj("success", ok));
    }

    private boolean apiTooOld(Request r) {
        String v = r.arg("apiVer");
        return v != null && Integer.parseInt(v) < data.getAsJsonObject("versions").get("minAPIVersion").getAsInt();
    }

    /** A refused login or signup: HTTP 403, with the LoginError code. */
    private Reply loginError(int code) {
        return new Reply(403, obj("loginResponse", obj("success", false, "error", code)));
    }

    private JsonObject authResponse(Account a, boolean registration, String device) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        if (device != null) tokenDevices.put(token, device);
        JsonObject login = obj("success", true, "error", 0, "token", token, "accountId", a.id, "email", a.email,
                "env", a.country, "accountType", a.type, "createdAt", a.createdAt, "appRegistration", registration,
                "accountOrigin", registration ? "app" : null, "campaign", null);
        return obj("loginResponse", login, "subscriptions", subscriptions(a));
    }

    /** The account's subscriptions as the app reads them, with active / payment-failure state computed for now. */
    private JsonArray subscriptions(Account a) {
        JsonArray out = new JsonArray();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonElement e : a.subscriptions) {
            JsonObject s = e.getAsJsonObject();
            LocalDate start = LocalDate.parse(s.get("start").getAsString()), end = LocalDate.parse(s.get("end").getAsString());
            LocalDate grace = end.plusDays(s.has("grace_days") ? s.get("grace_days").getAsInt() : 0);
            String suspendedBy = str(s, "suspended_by", null);
            boolean active = suspendedBy == null && !today.isBefore(start) && !today.isAfter(grace);
            out.add(obj("type", s.get("type").getAsInt(), "active", active, "premium", s.get("premium").getAsBoolean(),
                    "trial", s.get("trial").getAsBoolean(), "trialType", s.get("trialMode").getAsInt(),
                    "converted", s.get("converted").getAsBoolean(), "demo", s.has("beta") && s.get("beta").getAsBoolean(),
                    "subscriptionEnd", millis(end), "graceTime", millis(grace),
                    "in_payment_failure_period", active && today.isAfter(end),
                    "suspended_by", suspendedBy, "payment_origin", str(s, "payment_origin", null),
                    "max_allowed_profiles", s.has("max_allowed_profiles") ? s.get("max_allowed_profiles").getAsInt() : 5));
        }
        return out;
    }

    // ---------------------------------------------------------------- profiles

    /** The data file's content languages, each one a profile can read as its main language. */
    private JsonObject onboardingLanguages() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("languages")) out.add(obj("code", e.getAsJsonObject().get("code"), "main", true));
        return obj("languages", out);
    }

    /** The data file's magazine categories, as the app's Category (key, name). */
    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories"))
            out.add(obj("key", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name")));
        return out;
    }

    /** Keeps the categories chosen in onboarding on the account's profile. */
    private Object onboardingCategories(Request r) {
        JsonObject in = r.json();
        String id = str(in, "profileId", "");
        JsonObject p = id.isEmpty() ? mainProfile(r.account) : profile(r.account, id);   // without id: the main profile
        if (p == null) return obj("success", false);
        synchronized (r.account) { p.add("categories", in.get("categories")); p.addProperty("onboarded", true); }
        return obj("success", true);
    }

    private JsonObject profileList(Account a, JsonObject result) {
        JsonArray list = new JsonArray();
        synchronized (a) { a.profiles.forEach(p -> list.add(p.deepCopy())); }
        if (a.defaultProfile && !list.isEmpty()) list.get(0).getAsJsonObject().remove("id");
        return obj("pin", a.pin, "profiles", list, "result", result);
    }

    private static JsonObject result(boolean success, String profileId) {
        return obj("success", success, "profileId", profileId);
    }

    private int maxProfiles(Account a) {
        int max = 1;   // without an active subscription, the main profile only
        for (JsonElement s : subscriptions(a))
            if (s.getAsJsonObject().get("active").getAsBoolean())
                max = Math.max(max, s.getAsJsonObject().get("max_allowed_profiles").getAsInt());
        return max;
    }

    private String addProfile(Account a, JsonObject p) {
        String id = a.id + "-" + UUID.randomUUID().toString().substring(0, 8);
        p.addProperty("id", id);
        synchronized (a) { a.profiles.add(p); }
        return id;
    }

    private Object createProfile(Request r) {
        Account a = r.account;
        if (a.profiles.size() >= maxProfiles(a)) return profileList(a, result(false, null));
        return profileList(a, result(true, addProfile(a, r.json())));
    }

    private Object updateProfile(Request r) {
        JsonObject p = profile(r.account, r.param(0));
        if (p == null) return Reply.error(404, "no such profile");
        merge(r.account, p, r.json());
        return profileList(r.account, result(true, p.get("id").getAsString()));
    }

    private Object deleteProfile(Request r) {
        Account a = r.account;
        JsonObject p = profile(a, r.param(0));
        if (p == null) return Reply.error(404, "no such profile");
        synchronized (a) {
            if (a.profiles.indexOf(p) == 0) return profileList(a, result(false, null));   // the main profile stays
            a.profiles.remove(p);
        }
        return profileList(a, result(true, r.param(0)));
    }

    /** Sets the account's main (first) profile from a profile without id. */
    private Object setDefaultProfile(Request r) {
        Account a = r.account;
        if (a.profiles.isEmpty()) return profileList(a, result(true, addProfile(a, r.json())));
        JsonObject p = a.profiles.get(0);
        merge(a, p, r.json());
        return profileList(a, result(true, a.defaultProfile ? null : p.get("id").getAsString()));
    }

    private static JsonObject mainProfile(Account a) {
        synchronized (a) { return a.profiles.isEmpty() ? null : a.profiles.get(0); }
    }

    /** The account's profiles as the server keeps them (with what the onboarding stored), for the tests. */
    public List<JsonObject> profiles(String email) {
        Account a = accounts.get(email.toLowerCase());
        if (a == null) return List.of();
        synchronized (a) { return a.profiles.stream().map(JsonObject::deepCopy).toList(); }
    }

    private Object setPin(Request r) {
        String pin = r.arg("pin");
        if (pin == null || !pin.matches("\\d{4}")) return Reply.error(400, "PIN must be 4 digits");
        r.account.pin = pin;
        return new Reply(204, null);
    }

    private static JsonObject profile(Account a, String id) {
        synchronized (a) {
            for (JsonObject p : a.profiles) if (p.get("id").getAsString().equals(id)) return p;
        }
        return null;
    }

    private static void merge(Account a, JsonObject into, JsonObject from) {
        synchronized (a) {
            for (Map.Entry<String, JsonElement> e : from.entrySet())
                if (!e.getKey().equals("id")) into.add(e.getKey(), e.getValue());
        }
    }

    // ---------------------------------------------------------------- sync and statistics

    /** The statistics upload (StatisticsWorker): {events: [...], timeStamp, deviceId}; each event is kept for the account. */
    private Object postEvents(Request r) {
        JsonArray events = r.json().getAsJsonArray("events");
        if (events == null) return Reply.error(400, "no events");
        synchronized (r.account) { for (JsonElement e : events) { r.account.events.add(e); applyLibraryEvent(r.account, e); } }
        return obj("success", true);
    }

    /** What the app posted for the account (statistics events, feature-flag states), oldest first. */
    public List<JsonElement> events(String email) {
        Account a = accounts.get(email.toLowerCase());
        if (a == null) return List.of();
        synchronized (a) { return new ArrayList<>(a.events); }
    }

    // ---------------------------------------------------------------- server

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The server's base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            reply = Reply.error(400, String.valueOf(e));
        }
        byte[] out = reply.bytes() != null ? reply.bytes() : reply.json() == null ? new byte[0] : GSON.toJson(reply.json()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes() != null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        requests.add(method + " " + path);
        byte[] raw = ex.getRequestBody().readAllBytes();
        // a body declared gzip is unpacked when it is (the onboarding's favourites post it as it is)
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) && raw.length > 1 && raw[0] == 0x1f && raw[1] == (byte) 0x8b)
            raw = new GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Request r = new Request(method, path, parseForm(ex.getRequestURI().getRawQuery()),
                type.startsWith("application/x-www-form-urlencoded") ? parseForm(body) : Map.of(), body);
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(method)) continue;
            for (int i = 1; i <= m.groupCount(); i++) r.params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
            if (route.needsToken()) {
                String token = r.header("X-Auth-Token");
                r.account = token == null ? null : tokens.get(token);
                if (r.account == null) return Reply.error(401, "not logged in");
            }
            Object result = route.handler().handle(r);
            return result instanceof Reply reply ? reply : result instanceof byte[] b ? new Reply(200, null, b) : Reply.ok((JsonElement) result);
        }
        return pathKnown ? Reply.error(405, "method not allowed") : Reply.error(404, "no such endpoint: " + path);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The data-file object in the named list whose field has the value, or null. */
    JsonObject find(String list, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Midnight UTC of the day, in milliseconds since 1970. */
    static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    static String str(JsonObject o, String name, String dflt) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? dflt : e.getAsString();
    }

    /** A JSON object from name/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement j ? j : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---------------------------------------------------------------- search and suggestions

    /** The query of a search, lower case and trimmed. */
    private static String query(Request r) {
        return r.query.getOrDefault("q", "").trim().toLowerCase();
    }

    /** Whether the publication is in one of the languages a search asks for (its "languages" parameter), or it asks for none. */
    private boolean inLanguages(Request r, JsonObject publication) {
        String languages = r.query.get("languages");
        return languages == null || languages.isBlank()
                || List.of(languages.split(",")).contains(publication.get("language").getAsString());
    }

    /** Suggestions while typing: the publications, then the articles, whose titles contain the query. */
    private Object suggest(Request r) {
        String q = query(r);
        JsonArray out = new JsonArray();
        if (q.isEmpty()) return out;
        for (JsonElement e : data.getAsJsonArray("publications")) {
            JsonObject p = e.getAsJsonObject();
            if (inLanguages(r, p) && p.get("title").getAsString().toLowerCase().contains(q))
                out.add(obj("publication", publicationItem(p), "search_suggestion", null));
        }
        for (JsonElement e : data.getAsJsonArray("issues")) {
            JsonObject publication = find("publications", "id", e.getAsJsonObject().get("publication").getAsString());
            if (publication == null || !inLanguages(r, publication)) continue;
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("articles")) {
                String title = a.getAsJsonObject().get("title").getAsString();
                if (title.toLowerCase().contains(q)) out.add(obj("publication", null, "search_suggestion", title));
            }
        }
        return out;
    }

    /**
     * The results page of a query: the publications and issues whose titles contain it, and the articles whose title
     * or text does (the matched words marked as &lt;em&gt; in search_highlight), in the chosen languages.
     */
    private Object searchResults(Request r) {
        String q = query(r);
        JsonArray publications = new JsonArray(), issues = new JsonArray(), articles = new JsonArray();
        for (JsonElement e : q.isEmpty() ? new JsonArray() : data.getAsJsonArray("publications")) {
            JsonObject p = e.getAsJsonObject();
            if (inLanguages(r, p) && p.get("title").getAsString().toLowerCase().contains(q))
                publications.add(obj("publication", publicationItem(p)));
        }
        for (JsonElement e : q.isEmpty() ? new JsonArray() : data.getAsJsonArray("issues")) {
            JsonObject issue = e.getAsJsonObject();
            JsonObject p = find("publications", "id", issue.get("publication").getAsString());
            if (p == null || !inLanguages(r, p)) continue;
            if (issue.get("title").getAsString().toLowerCase().contains(q))
                issues.add(obj("issue", content(issue)));
            for (JsonElement a : issue.getAsJsonArray("articles")) {
                JsonObject article = a.getAsJsonObject();
                String hit = highlight(article, q);
                if (hit == null) continue;
                JsonObject item = articleItem(issue, p, article);
                item.addProperty("search_highlight", hit);
                articles.add(obj("article", item));
            }
        }
        JsonArray sections = new JsonArray();
        if (!publications.isEmpty()) sections.add(obj("title", "Publications", "layout", "carousel", "tracking_id", "search-publications", "items", obj("first_page", publications)));
        if (!issues.isEmpty()) sections.add(obj("title", "Issues", "layout", "carousel", "tracking_id", "search-issues", "items", obj("first_page", issues)));
        if (!articles.isEmpty()) sections.add(obj("title", "Articles", "layout", "feed", "style", "show-search-highlight", "tracking_id", "search-articles", "items", obj("first_page", articles)));
        String shown = r.query.getOrDefault("q", "");
        return obj("context_title", shown, "tracking_id", "search/results", "style", "show-filter-button", "content_empty_state", "no-search-results", "section_list", sections);
    }

    /** The article's title, else its text, if it contains the query, with the matched words marked as &lt;em&gt;; else null. */
    private static String highlight(JsonObject article, String q) {
        String title = article.get("title").getAsString(), body = article.get("body").getAsString();
        String hit = title.toLowerCase().contains(q) ? title : body.toLowerCase().contains(q) ? body : null;
        if (hit == null) return null;
        int at = hit.toLowerCase().indexOf(q);
        return hit.substring(0, at) + "<em>" + hit.substring(at, at + q.length()) + "</em>" + hit.substring(at + q.length());
    }

    /** The search in an issue that the reader opens: a search box, its input shown at once, whose query lists the issue's matching pages. */
    private Object issueSearchRoot(String issueId) {
        JsonObject issue = find("issues", "id", issueId);
        if (issue == null) return Reply.error(404, "no such issue: " + issueId);
        JsonObject box = obj("search_url", "search/context/issue_search/" + issueId, "suggest_url", null, "prefill", null,
                "hint", "Search in " + issue.get("title").getAsString(), "title", "Search", "tracking_id", "issue-search-box", "style", "auto-focus");
        JsonArray sections = new JsonArray();
        sections.add(obj("title", null, "tracking_id", "issue-search", "search_box", box, "items", null));
        return obj("context_title", issue.get("title"), "tracking_id", "search/issue_search_root", "section_list", sections);
    }

    /** The pages of an issue whose articles' titles or text contain the query, each with the article's matched words. */
    private Object issueSearch(Request r, String issueId) {
        JsonObject issue = find("issues", "id", issueId);
        if (issue == null) return Reply.error(404, "no such issue: " + issueId);
        String q = query(r);
        JsonArray pages = new JsonArray();
        for (JsonElement a : q.isEmpty() ? new JsonArray() : issue.getAsJsonArray("articles")) {
            String hit = highlight(a.getAsJsonObject(), q);
            if (hit != null) pages.add(obj("page", obj("page", a.getAsJsonObject().get("page"), "content", content(issue), "highlight", hit)));
        }
        JsonArray sections = new JsonArray();
        if (!pages.isEmpty()) sections.add(obj("title", "Pages", "layout", "carousel", "tracking_id", "issue-search-pages", "items", obj("first_page", pages)));
        // the empty state the app shows when no page matches (ContentGateBinding's "no-search-results")
        return obj("context_title", r.query.getOrDefault("q", ""), "tracking_id", "search/issue_search", "content_empty_state", "no-search-results", "section_list", sections);
    }

    /** Languages content is in (the data file's), the top ones being those of the country asked for (origin). */
    private Object languages(Request r) {
        JsonArray all = new JsonArray(), top = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("languages")) all.add(e.getAsJsonObject().get("code"));
        JsonObject country = find("countries", "code", r.query.getOrDefault("origin", "").toLowerCase());
        if (country != null) top = country.getAsJsonArray("languages").deepCopy();
        return obj("languages", all, "top", top);
    }

    // ---------------------------------------------------------------- library: favourites, bookmarks, history, blacklist, saved articles

    /** A profile's list of one kind (favourites, bookmarks, history, blacklist), as the app's items ({content, ...}).
     *  The data file's "library" entry of the account gives its main profile's lists; later changes are kept here. */
    private List<JsonObject> library(Account a, Map<String, List<JsonObject>> lists, String kind, String profileId) {
        synchronized (a) {
            // a request without a profile is the account's main profile's (the app's default profile has no id)
            if ((profileId == null || profileId.isEmpty()) && !a.profiles.isEmpty()) profileId = a.profiles.get(0).get("id").getAsString();
            return lists.computeIfAbsent(profileId == null ? "" : profileId, p -> {
                List<JsonObject> list = new ArrayList<>();
                JsonObject entry = find("library", "account", a.email);
                boolean main = !a.profiles.isEmpty() && a.profiles.get(0).get("id").getAsString().equals(p);
                if (entry == null || !main || !entry.has(kind)) return list;
                for (JsonElement e : entry.getAsJsonArray(kind)) {
                    JsonObject item = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : obj("issue", e.getAsString());
                    JsonObject issue = find("issues", "id", item.remove("issue").getAsString());
                    if (issue == null) continue;
                    item.add("content", content(issue));
                    list.add(item);
                }
                return list;
            });
        }
    }

    // ---------------------------------------------------------------- issues: content, pages, downloads

    /** How long each page image takes to arrive, as over a slow connection (0: at once); set by whoever runs the server. */
    public volatile long pageDelayMillis;

    /** A favourite/unfavourite (7/8) or hide/unhide (13/14) statistics event, applied to the profile's favourites or
     *  blacklist: the item of a publication is its latest issue, as the lists hold issues. */
    private void applyLibraryEvent(Account a, JsonElement event) {
        if (!event.isJsonObject() || !event.getAsJsonObject().has("type")) return;
        JsonObject e = event.getAsJsonObject();
        int type = e.get("type").getAsInt();
        if (type != 7 && type != 8 && type != 13 && type != 14) return;
        String publication = str(e, "targetId", "");
        List<JsonObject> list = library(a, type < 13 ? a.favourites : a.blacklist, type < 13 ? "favourites" : "blacklist", str(e, "profileId", null));
        JsonObject latest = latestIssue(publication);
        synchronized (a) {
            list.removeIf(item -> publication.equals(str(item.getAsJsonObject("content"), "publication", "")));
            if ((type == 7 || type == 13) && latest != null) list.add(obj("content", content(latest)));
        }
    }

    // ---------------------------------------------------------------- reader and articles

    private Object issueContent(String id) {
        JsonObject issue = find("issues", "id", id);
        if (issue == null) return Reply.error(404, "no such issue: " + id);
        JsonObject c = content(issue);
        c.addProperty("page_ratio", 0.75);   // width to height of the page images pageImage draws
        c.addProperty("age_restricted", issue.has("age_restricted") && issue.get("age_restricted").getAsBoolean());
        return c;
    }

    /** Whether one of the account's active subscriptions is of the issue's publication type. */
    private boolean readerAccess(Account a, JsonObject issue) {
        JsonObject publication = find("publications", "id", issue.get("publication").getAsString());
        int type = publication == null ? 1 : publication.get("type").getAsInt();
        for (JsonElement s : subscriptions(a))
            if (s.getAsJsonObject().get("active").getAsBoolean() && s.getAsJsonObject().get("type").getAsInt() == type) return true;
        return false;
    }

    /** The reader content (parseddata/ReaderContent): each page's image url, the articles with their zips, the geometry manifest. */
    private Object readerContent(Account a, String id, String resolution) {
        JsonObject issue = find("issues", "id", id);
        if (issue == null) return Reply.error(404, "no such issue: " + id);
        if (!readerAccess(a, issue)) return obj("success", false);
        JsonArray pages = new JsonArray(), articles = new JsonArray();
        for (JsonElement p : issue.getAsJsonArray("pages"))
            pages.add(url() + "v1/pages/" + id + "/" + p.getAsJsonObject().get("number").getAsInt() + "?r=" + (resolution == null ? 1280 : resolution));
        for (JsonElement e : issue.getAsJsonArray("articles")) {
            JsonObject art = e.getAsJsonObject();
            JsonArray on = new JsonArray();
            on.add(art.get("page"));
            articles.add(obj("key", art.get("id"), "url", url() + "v1/articles/" + id + "/" + art.get("id").getAsString() + ".zip",
                    "title", art.get("title"), "description", art.get("body"), "pages", on));
        }
        return obj("success", true, "content", pages, "articles", articles, "geometry_manifest_url", url() + "v1/geometry/" + id);
    }

    /** The links on the issue's pages, from the data file's "links" of the issue (page, text, url, box as fractions). */
    private JsonArray readerLinks(String id) {
        JsonObject issue = find("issues", "id", id);
        JsonArray out = new JsonArray();
        if (issue == null || !issue.has("links")) return out;
        for (JsonElement e : issue.getAsJsonArray("links")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("issue_id", id);
            out.add(l);
        }
        return out;
    }

    /** The issue's ad pages and inserted ads: the data file's "ads" of the issue, none when it has none; an inserted
     *  ad's page image is a blank page, encrypted as the issue's pages are (url), its thumbnail plain (imageurl). */
    private JsonObject readerAds(String id) {
        JsonObject issue = find("issues", "id", id);
        JsonObject ads = issue != null && issue.has("ads") ? issue.getAsJsonObject("ads") : new JsonObject();
        JsonArray insertions = ads.has("insertions") ? ads.getAsJsonArray("insertions").deepCopy() : new JsonArray();
        for (JsonElement e : insertions) {
            String image = url() + "v1/ad-pages/" + id + "/" + e.getAsJsonObject().get("creative_id").getAsString();
            e.getAsJsonObject().addProperty("url", image + "?r=1280");
            e.getAsJsonObject().addProperty("imageurl", image + "?r=400&thumb=1");
        }
        return obj("adpages", ads.has("adpages") ? ads.get("adpages") : new JsonArray(), "insertions", insertions);
    }

    /**
     * A page of the issue as an image: a blank page (3:4, the requested height; page 0, an ad's, left blank) drawn and JPEG-encoded here. Full pages
     * are sent encrypted as the app's StreamKeyDecoder reads them: each byte XOR-ed with the issue id's UTF-8 bytes,
     * repeated from the start of the file (scrambling.ScrambledInputStream); thumbnails and covers are plain.
     */
    private Object pageImage(String id, String page, String height, boolean encrypted) throws IOException {
        JsonObject issue = find("issues", "id", id);
        int number = Integer.parseInt(page), h = Math.max(16, Math.min(2400, height == null ? 1280 : Integer.parseInt(height)));
        if (issue == null || number < 0 || number > issue.getAsJsonArray("pages").size()) return Reply.error(404, "no such page");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(h * 3 / 4, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(java.awt.Color.LIGHT_GRAY);
        for (int i = 0; i < number; i++) g.fillRect(h / 16, h / 16 + i * h / 12, img.getWidth() - h / 8, h / 24);   // one bar per page number
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", out);
        byte[] bytes = out.toByteArray();
        return encrypted ? scramble(bytes, id) : bytes;
    }

    /** XOR-s each byte with the key's UTF-8 bytes, repeated from the first byte (its own inverse). */
    static byte[] scramble(byte[] bytes, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) bytes[i] ^= k[i % k.length];
        return bytes;
    }

    /** The issue holding the article, and the article, from the data file; null when no issue has it. */
    private JsonObject[] article(String articleId) {
        for (JsonElement i : data.getAsJsonArray("issues"))
            for (JsonElement e : i.getAsJsonObject().getAsJsonArray("articles"))
                if (e.getAsJsonObject().get("id").getAsString().equals(articleId)) return new JsonObject[] {i.getAsJsonObject(), e.getAsJsonObject()};
        return null;
    }

    /** An article for the unbundled reader (parseddata/ArticleInfo): its issue and its page; unsuccessful without access. */
    private Object articleInfo(Account a, String articleId) {
        JsonObject[] found = article(articleId);
        if (found == null) return Reply.error(404, "no such article: " + articleId);
        if (!readerAccess(a, found[0])) return obj("success", false);
        return obj("success", true, "issue", content(found[0]), "index_html", url() + "v1/article-page/" + articleId,
                "cookie_params", new JsonArray(), "hero_images", null, "audio", articleAudio(found[1]));
    }

    /** The article's page: its title and text from the data file. */
    private String articleHtml(String articleId) {
        JsonObject[] found = article(articleId);
        if (found == null) return "";
        return "<html><body><h1>" + found[1].get("title").getAsString() + "</h1><p>" + found[1].get("body").getAsString() + "</p></body></html>";
    }

    /**
     * An article of the issue as the bundled reader reads it: a zip holding its index.html (title and text from the data
     * file), scrambled with the article's key (its id) as scrambling.ScrambledInputStream undoes it.
     */
    private Object articleZip(String issueId, String articleId) throws IOException {
        JsonObject issue = find("issues", "id", issueId);
        JsonObject art = null;
        if (issue != null)
            for (JsonElement e : issue.getAsJsonArray("articles"))
                if (e.getAsJsonObject().get("id").getAsString().equals(articleId)) art = e.getAsJsonObject();
        if (art == null) return Reply.error(404, "no such article: " + articleId);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            zip.write(articleHtml(articleId).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return scramble(out.toByteArray(), articleId);
    }

    /** The page the profile last read the issue at, as the reading log keeps it per profile; null when never read. */
    private JsonObject readingLog(Account a, String issueId, String profile) {
        synchronized (a) {
            for (JsonObject entry : a.readingLog.getOrDefault(profile == null ? "" : profile, List.of()))
                if (entry.get("id").getAsString().equals(issueId)) return entry;
        }
        return null;
    }

    /** The issue's geometry manifest (geometry/GeometryManifest): one entry per page with headline areas. */
    private JsonObject geometryManifest(String id) {
        JsonObject issue = find("issues", "id", id);
        JsonArray entries = new JsonArray();
        if (issue != null)
            for (JsonElement p : issue.getAsJsonArray("pages")) {
                int n = p.getAsJsonObject().get("number").getAsInt();
                entries.add(obj("page", n, "url", url() + "v1/geometry/" + id + "/" + n));
            }
        return obj("entries", entries);
    }

    /**
     * A page's geometry (geometry/PageGeometryModel): a headline area for each article on the page, stacked down the
     * page, from the data file's articles of the issue.
     */
    private Object pageGeometry(String id, int page) {
        JsonObject issue = find("issues", "id", id);
        if (issue == null) return Reply.error(404, "no such issue: " + id);
        JsonArray articles = new JsonArray();
        int i = 0;
        for (JsonElement e : issue.getAsJsonArray("articles")) {
            JsonObject art = e.getAsJsonObject();
            if (art.get("page").getAsInt() != page) continue;
            JsonArray indices = new JsonArray();
            indices.add(0);
            JsonArray boxes = new JsonArray();
            boxes.add(obj("page", page, "html_element_indices", indices, "content_type", "headline", "text_color", "#000000",
                    "background_color", "#ffffff", "xmin", 0.1, "xmax", 0.9, "ymin", 0.1 + i * 0.3, "ymax", 0.3 + i * 0.3, "index", i,
                    "prev", null, "next", null));
            articles.add(obj("article_id", art.get("id"), "geometries", boxes));
            i++;
        }
        return obj("page", page, "issue_id", id, "article_geometries", articles, "unmatched_geometries", new JsonArray(),
                "issue_version", 1, "geometry_version", "1");
    }

    // ---------------------------------------------------------------- account menu: account, settings, support

    /** Push settings each account has set (the data file's "push_defaults" until it sets them). */
    private final Map<Account, JsonObject> push = new ConcurrentHashMap<>();

    /** The support address of the account's country (the data file's "support": by country code, else "default"). */
    private String supportEmail(Account a) {
        JsonObject support = data.getAsJsonObject("support");
        return support.has(a.country) ? support.get(a.country).getAsString() : support.get("default").getAsString();
    }

    private JsonObject pushSettings(Account a) {
        return push.computeIfAbsent(a, k -> data.getAsJsonObject("push_defaults").deepCopy()).deepCopy();
    }

    /** The push registration ids the app sent, by account and device id. */
    private final Map<Account, Map<String, String>> pushRegistrations = new ConcurrentHashMap<>();

    /** Keeps the registration id (form field registrationId) posted for one of the devices the account logged in from. */
    private Object registerPush(Request r) {
        String device = r.param(0), id = r.arg("registrationId");
        synchronized (r.account) { if (!r.account.devices.contains(device)) return Reply.error(404, "no such device: " + device); }
        if (id == null || id.isBlank()) return Reply.error(400, "no registrationId");
        pushRegistrations.computeIfAbsent(r.account, k -> new ConcurrentHashMap<>()).put(device, id);
        return obj("success", true);
    }

    /** The push registration id kept for the account's device, null when none (for the tests). */
    public String pushRegistration(String email, String device) {
        Account a = accounts.get(email.toLowerCase());
        return a == null ? null : pushRegistrations.getOrDefault(a, Map.of()).get(device);
    }

    /** One-time tokens for the web pages the app opens signed in (web login, payment page), by token. */
    private final Map<String, Account> webLoginTokens = new ConcurrentHashMap<>();

    private String webLoginToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        webLoginTokens.put(token, a);
        return token;
    }

    /** Stores the four push switches the app sends; others are refused. */
    private Object putPushSettings(Request r) {
        JsonObject in = r.json(), stored = pushSettings(r.account);
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!stored.has(e.getKey()) || !e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isBoolean())
                return Reply.error(400, "unknown push setting: " + e.getKey());
        }
        push.put(r.account, in);
        return in.deepCopy();
    }

    // ---------------------------------------------------------------- purchases and refer a friend

    /**
     * The purchases the stores (Google Play, the Amazon Appstore) would confirm to the server when asked: purchase
     * token or receipt id -> product code. The stores can't be had here: only a test's own call adds one.
     */
    public final Map<String, String> storePurchases = new ConcurrentHashMap<>();
    private final java.util.Set<String> redeemedPurchases = ConcurrentHashMap.newKeySet();

    /** The in-app products offered to the account: its country's product codes with their data-file "inapp_products". */
    private JsonArray inappProducts(Account a) {
        JsonArray out = new JsonArray();
        JsonObject details = data.getAsJsonObject("inapp_products");
        for (JsonElement code : productCodes(a.country)) {
            if (!details.has(code.getAsString())) continue;
            JsonObject p = details.getAsJsonObject(code.getAsString()).deepCopy();
            p.addProperty("productCode", code.getAsString());
            out.add(p);
        }
        return out;
    }

    /**
     * Grants the subscription of a purchase when its store confirms it for this product, the product is one offered
     * to the account, and the purchase wasn't redeemed before; false otherwise.
     */
    private boolean grantPurchase(Account a, String purchase, String productCode, String origin) {
        if (purchase == null || productCode == null || !productCode.equals(storePurchases.get(purchase))) return false;
        JsonObject product = null;
        for (JsonElement e : inappProducts(a))
            if (productCode.equals(str(e.getAsJsonObject(), "productCode", null))) product = e.getAsJsonObject();
        if (product == null || !redeemedPurchases.add(purchase)) return false;
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        long renewal = product.get("renewalDuration").getAsLong();
        LocalDate end = str(product, "renewalDurationType", "").endsWith("month") ? today.plusMonths(renewal) : today.plusDays(renewal / 86400);
        int type = product.get("publicationType").getAsInt();
        synchronized (a) {
            for (int i = a.subscriptions.size() - 1; i >= 0; i--)
                if (a.subscriptions.get(i).getAsJsonObject().get("type").getAsInt() == type) a.subscriptions.remove(i);
            a.subscriptions.add(obj("type", type, "premium", true, "trial", false, "trialMode", 0, "converted", true,
                    "start", today.toString(), "end", end.toString(), "grace_days", 3, "payment_origin", origin, "max_allowed_profiles", 5));
        }
        return true;
    }

    /** A Google Play receipt (productId, purchaseToken): the account's subscriptions once granted, HTTP 400 if refused. */
    private Object googleReceipt(Request r) {
        JsonObject receipt = r.json();
        if (!grantPurchase(r.account, str(receipt, "purchaseToken", null), str(receipt, "productId", null), "GoogleInApp"))
            return Reply.error(400, "receipt refused");
        return obj("subscriptions", subscriptions(r.account));
    }

    /** An Amazon receipt (userId, receiptId): the Appstore names its product; success and the account's subscriptions. */
    private Object amazonReceipt(Request r) {
        String receiptId = str(r.json(), "receiptId", null);
        boolean ok = receiptId != null && grantPurchase(r.account, receiptId, storePurchases.get(receiptId), "AmazonInApp");
        return obj("purchaseResponse", obj("success", ok, "email", r.account.email), "subscriptions", subscriptions(r.account));
    }

    /** The distinct values of a field (country, language) of the publications of a type (0: all types). */
    private JsonArray publicationValues(int type, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("publications")) {
            JsonObject p = e.getAsJsonObject();
            if ((type == 0 || p.get("type").getAsInt() == type) && !out.contains(p.get(field))) out.add(p.get(field));
        }
        return out;
    }

    /** The refer-a-friend link: the account's own invitation when it has an active premium subscription. */
    private JsonObject referralLink(Account a) {
        boolean allowed = false;
        for (JsonElement s : subscriptions(a))
            allowed |= a.type != 2 && s.getAsJsonObject().get("active").getAsBoolean() && s.getAsJsonObject().get("premium").getAsBoolean();
        JsonObject referral = data.getAsJsonObject("referral");
        return obj("is_allowed", allowed, "link", allowed ? String.format(str(referral, "link", ""), a.id) : null,
                "tag", allowed ? str(referral, "tag", null) : null);
    }

    // ---------------------------------------------------------------- audio and podcasts

    /** A podcast episode of the data file as the app's item: its audio is a tone of the episode's duration. */
    private JsonObject podcastEpisode(String id) {
        JsonObject e = find("podcast_episodes", "id", id).deepCopy();
        e.addProperty("audio_url", url() + "v1/audio/" + e.get("duration").getAsInt() + ".wav");
        return e;
    }

    /** An article's audio (parseddata/ArticleAudio), when the data file gives the article an audio duration. */
    private JsonObject articleAudio(JsonObject article) {
        if (!article.has("audio_duration")) return null;
        int seconds = article.get("audio_duration").getAsInt();
        return obj("url", url() + "v1/audio/" + seconds + ".wav", "duration", seconds, "image_url", null);
    }

    /** The audio after the current one in the data file's "audio_queue", leaving out the items the app has queued. */
    private Object suggestedAudio(Request r) {
        JsonObject body = r.json();
        String current = body.getAsJsonObject("current").get("id").getAsString();
        List<String> upcoming = new ArrayList<>();
        if (body.has("upcoming")) for (JsonElement u : body.getAsJsonArray("upcoming")) upcoming.add(u.getAsJsonObject().get("id").getAsString());
        JsonArray items = new JsonArray();
        boolean after = false;
        for (JsonElement e : data.getAsJsonArray("audio_queue")) {
            JsonObject q = e.getAsJsonObject();
            if (after && !upcoming.contains(q.get("id").getAsString())) { items.add(q.deepCopy()); break; }
            if (q.get("id").getAsString().equals(current)) after = true;
        }
        return obj("items", items);
    }

    /** A WAV file (8 kHz, 16-bit mono PCM) of a 440 Hz tone lasting the given seconds. */
    static byte[] wavTone(int seconds) {
        int rate = 8000, samples = rate * seconds, dataBytes = samples * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataBytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        return b.array();
    }

    private static JsonObject readData() {
        try (InputStream in = Backend.class.getResourceAsStream("backend-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json not readable", e);
        }
    }

    /** Starts the server (port from the first argument, else any free one) and prints its URL. */
    public static void main(String[] args) throws IOException {
        Backend b = new Backend();
        b.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.url());
    }
}
