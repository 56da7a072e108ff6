/*
 * Hosts a WebView that shows one article and restyles it with the reader's color theme and font
 * size through injected JavaScript. onCreate builds the toolbar and then hands loading to the
 * subclass hooks in a fixed order. initWebView, when it is called, configures the WebView, reads
 * the saved reader settings and registers this class for page events and tagged script results.
 * When a page finishes, the document's own body colors are read back through the
 * backgroundcolortag and textcolortag callbacks into colorSchemes entry 0, while the stored theme
 * and font size are injected at once. The settings dialog changes colorPosition and
 * fontSizePosition live, and they are saved when the dialog is dismissed and when the activity is
 * destroyed.
 */
package com.pelmeza.client.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.R;
import com.pelmeza.client.Utils;
import com.pelmeza.client.articles.ArticleWebViewClient;
import com.pelmeza.client.articles.ArticleWebView;
import com.pelmeza.client.articles.ArticleWebViewClientListener;
import com.pelmeza.client.articles.ArticleWebViewListener;
import com.pelmeza.client.data.ProfileReaderSettings;
import com.pelmeza.client.errors.ui.UiExceptionManager;
import com.pelmeza.client.ui.InactivityTimer;
import com.pelmeza.client.utils.SendGA;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

/**
 * An activity which displays a WebView with a magazine article.
 */
public abstract class ArticleReaderActivityBase extends AppCompatActivity implements ArticleWebViewListener, ArticleWebViewClientListener {

    /**
     * Id given to the injected theme style element; buildThemeStyleScript creates the element and
     * the script in applyColorScheme looks it up to remove it before another theme is applied.
     */
    private static final String COLOR_THEME_ELEMENT_ID = "pelmezaColorThemeElementId";

    abstract void setupWebViewListeners();

    /**
     * Called once from initWebView; a ZipException thrown here propagates out of initWebView
     * before any later setup step runs.
     */
    abstract ArticleWebViewClient createWebViewClient() throws ZipException;

    /**
     * Called from onWindowFocusChanged each time the window gains focus, but only while webView is
     * set.
     */
    abstract void onWindowFocused();

    /**
     * Called from onDestroy only when the activity is finishing and webView was still set.
     */
    abstract void onReaderFinished();

    /**
     * Receives from onPause whether the device is interactive at the moment the activity pauses;
     * it is only called while webView is set.
     */
    abstract void setScreenActive(boolean screenOn);

    abstract void onExternalLinkOpened();

    protected abstract void onWebViewCreated(ArticleWebView webView);

    /**
     * onCreate calls exactly one of restoreState and loadFromIntent, restoreState when a saved
     * bundle exists and loadFromIntent otherwise, and then calls setupArticle followed by
     * loadArticle.
     */
    abstract void restoreState(Bundle savedInstanceState);

    abstract void loadFromIntent(Intent intent);

    abstract void setupArticle();

    protected abstract void onShareRequested();

    abstract void loadArticle();

    /**
     * Called from onSaveInstanceState before the superclass writes its own state into the same
     * bundle.
     */
    abstract void saveState(Bundle outState);

    private PowerManager powerManager;
    private ArticleWebView webView;
    /**
     * Index into colorSchemes; 0 means the document's own detected colors, and any higher index is
     * a forced theme injected as a style element.
     */
    private int colorPosition;
    /**
     * Seek bar positions 1..10 are used directly as the body font size in vw; 0 or below falls
     * back to defaultFontSize, as getFontSize shows.
     */
    private int fontSizePosition;
    private int lineSpacing;
    private LinearLayout header;
    /**
     * Whether the toolbar header should be shown; onToggleGUI flips or sets it and animateToolbar
     * applies it.
     */
    private boolean guiVisible;
    /**
     * The open settings dialog, or null; toggleSettingsDialog uses it to decide between closing a
     * dialog and building a new one.
     */
    private AlertDialog settingsDialog;
    /**
     * Created in initWebView and released in onDestroy, so the lifecycle methods that use it check
     * for null first.
     */
    private InactivityTimer inactivityTimer;
    // Font size from the resources, used when no font size position is selected.
    private float defaultFontSize;


    /**
     * A list of backgrounds colors and specifying the corresponding text color.
     */
    private final List<ColorScheme> colorSchemes = ImmutableList.of(new ColorScheme(0xFFFFFFFF, 0xFF000000), // White background
            new ColorScheme(0xFF000000, 0xFFFFFFFF) // Black background
    );
    /**
     * Counts the two color detection results; when it reaches 2, both entry 0 colors are known and
     * onColorsReady runs. It is only ever incremented, so later results do not trigger it again.
     */
    private int colorReadyCount = 0;

    private ProgressBar progressBar;

    /**
     * Raw strings returned by the color detection script; once both are set, injectColorDetection
     * skips detection on later page loads, including the reload after switching back to the
     * document colors.
     */
    private String backgroundColorStyle;
    private String textColorStyle;

    /**
     * Set in onCreate from the article_reader_top_toolbar resource; false places the header at the
     * bottom with a close button instead of an up arrow.
     */
    boolean topToolbar = false;

    /**
     * Sets the header's final visibility right away, then plays the show or hide animation for the
     * top or bottom position. With animate false the duration is 0, so the header jumps to its
     * state, as setupToolbar uses for the initial hidden state.
     */
    private void animateToolbar(boolean animate) {
        if (null != header) {
            header.setVisibility(guiVisible ? View.VISIBLE : View.INVISIBLE);
            int animationId;
            int endAnimationId;
            if (topToolbar) {
                animationId = R.anim.reader_toolbar_show;
                endAnimationId = R.anim.reader_toolbar_hide;
            } else {
                animationId = R.anim.reader_toolbar_bottom_show;
                endAnimationId = R.anim.reader_toolbar_bottom_hide;
            }
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), guiVisible ? animationId : endAnimationId);
            if (!animate)
                animation.setDuration(0);
            header.setAnimation(animation);
            animation.start();
        }
    }

    private void restrictFileAccess(WebSettings settings) {
        // Prevent WebView from accessing device resources.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Parses a css style string with a color expressed in the formats: #FF0000, rgb(255,0,0) or rgba(255, 0, 0, 255).
     *
     * @param cssColor the string expressed in hex or rgb/rgba format.
     * @return the parsed color expressed in the android Color format.
     */
    private static int parseCssColor(String cssColor) {
        // Stays 0 (fully transparent black) for an empty string, a malformed rgb/rgba value or a
        // failed parse; cssColor must not be null, since length() is called on it first.
        int color = 0;
        try {
            if (cssColor.length() > 0) {
                // rgba is tested before rgb because every rgba string also starts with rgb. Only
                // integer components match the pattern, so an alpha such as 0.5 leaves the result
                // 0.
                if (cssColor.startsWith("rgba") && cssColor.endsWith(")")) {
                    Matcher matcher = Pattern.compile("rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *([0-9]+) *\\)").matcher(cssColor);
                    if (matcher.matches()) {
                        // Alpha is group 4 but is the first argument of Color.argb; for example
                        // rgba(0, 0, 0, 0) gives 0, which the backgroundcolortag handler turns
                        // into white.
                        color = Color.argb(
                                Integer.parseInt(matcher.group(4)),
                                Integer.parseInt(matcher.group(1)),
                                Integer.parseInt(matcher.group(2)),
                                Integer.parseInt(matcher.group(3)));
                    }
                } else if (cssColor.startsWith("rgb") && cssColor.endsWith(")")) {
                    Matcher matcher = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)").matcher(cssColor);
                    if (matcher.matches()) {
                        // Color.rgb sets alpha to 255, so rgb(255, 0, 0) gives 0xFFFF0000.
                        color = Color.rgb(
                                Integer.parseInt(matcher.group(1)),
                                Integer.parseInt(matcher.group(2)),
                                Integer.parseInt(matcher.group(3)));
                    }
                } else {
                    // Hex and named colors go to Color.parseColor, which throws
                    // IllegalArgumentException for input it does not recognise.
                    color = Color.parseColor(cssColor);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(PelmezaClient.getInstance().getAppContext(), "Html error", Toast.LENGTH_LONG).show();
        }
        return color;
    }

    private static String toHexColor(int color) {
        // Drops the alpha byte and pads to six hex digits, as the theme CSS needs #RRGGBB:
        // 0xFF000000 becomes #000000 and 0xFF1A2B3C becomes #1A2B3C.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript(WebSettings settings) {
        // Enable loading of javascript resources.
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Builds a brace-wrapped JavaScript block that appends a style element with id
     * COLOR_THEME_ELEMENT_ID. It forces the scheme's text color on every element, a transparent
     * background on all elements but body, and the scheme's background on body. The braces let
     * injectStyles concatenate it with the font size block, and Locale.US keeps the formatting
     * independent of the device locale.
     */
    private String buildThemeStyleScript() {
        // Each style that we override in CSS needs to be declared as fully qualified (FFFFFF is not enough, it has to be #FFFFFF)
        final String colorTemplate = "{%n" + "var head = document.getElementsByTagName('head')[0], style = document.createElement('style'), rules = document.createTextNode('*{color: %s !important;} " + "*:not(body){background-color: transparent !important;} " + "body{background-color: %s !important;}');%n" + "style.type = 'text/css';%n" + "style.id = \"%s\";%n" + "if(style.styleSheet)%n" + "\tstyle.styleSheet.cssText = rules.nodeValue;%n" + "else%n" + "\tstyle.appendChild(rules);%n" + "head.appendChild(style);%n" + "}%n%n";
        final ColorScheme colorScheme = colorSchemes.get(colorPosition);
        return String.format(Locale.US, colorTemplate, toHexColor(colorScheme.textColor), toHexColor(colorScheme.backgroundColor), COLOR_THEME_ELEMENT_ID);
    }

    private float getFontSize() {
        // For example fontSizePosition 3 gives 3.0, while a stored 0 gives the float read from
        // R.dimen.article_font_size.
        return (fontSizePosition <= 0) ? defaultFontSize : fontSizePosition;
    }

    private String buildFontSizeScript() {
        final String fontSizeTemplate = "{%n document.getElementsByTagName('body')[0].style.fontSize = '%fvw';}%n%n";
        // %f prints six decimals, so position 3 becomes '3.000000vw'; Locale.US keeps the dot that
        // CSS needs, where a locale with a decimal comma would print 3,000000.
        return String.format(Locale.US, fontSizeTemplate, this.getFontSize());
    }

    private void stopAndOpenExternal(String url) {
        // webView is null after onDestroy, so a link reported that late opens nothing.
        if (null != webView) {
            webView.stopLoading();
            openWebPage(url);
        }
    }

    private void onCloseClicked(View view) {
        // Ignores the click when Utils.isActivityUnusable reports true for this activity.
        if (Utils.isActivityUnusable(this))
            return;
        onBackPressed();
    }

    private void onPageLoadFinished() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        // Detection only starts scripts whose results arrive later in javascriptReturnValue, so
        // injectStyles applies the stored theme and font size without waiting for them.
        injectColorDetection();
        injectStyles();
    }

    private void onSettingsDismissed(DialogInterface dialog) {
        // Runs on every dismissal, whether from the OK button, from toggleSettingsDialog or from
        // cancelling, so the dialog's changes are persisted each time.
        saveReaderSettings();
    }

    private void onDismissClicked(View view) {
        settingsDialog.dismiss();
    }

    /**
     * Shows one swatch per entry of colorSchemes, tinted with its background color; once detection
     * has finished, entry 0 shows the detected document background.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_settings_color_item, parent, false);
            return new ColorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            int color = colorSchemes.get(position).backgroundColor;
            // The color_item background must be a GradientDrawable, otherwise this cast throws
            // ClassCastException.
            GradientDrawable drawable = (GradientDrawable) holder.colorItem.getBackground();
            drawable.setColor(color);
            // Only the swatch at colorPosition shows the selected icon; the click listener
            // captures this bound position.
            holder.selectedIcon.setVisibility((position == colorPosition) ? View.VISIBLE : View.INVISIBLE);
            holder.colorItem.setOnClickListener(view -> onColorClicked(position, view));
        }

        @Override
        public int getItemCount() {
            return colorSchemes.size();
        }

        private void onColorClicked(int position, View view) {
            // Clicking the swatch that is already selected does nothing, so no script runs.
            if (colorPosition != position) {
                setSelectedColorIndex(position);
            }
        }

        private void setSelectedColorIndex(int position) {
            // The old index is notified before colorPosition is overwritten so that both the old
            // and the new swatch rebind and the selected icon moves; applyColorScheme then
            // restyles the page.
            notifyItemChanged(colorPosition);
            colorPosition = position;
            notifyItemChanged(colorPosition);
            applyColorScheme();
        }
    }

    private void onResetClicked(ColorAdapter colorAdapter, SeekBar fontSizeSeekBar, View view) {
        lineSpacing = 14;
        // Goes through setSelectedColorIndex even when 0 is already selected, so the color script
        // always runs again.
        colorAdapter.setSelectedColorIndex(0);
        // The default is truncated to an int position, e.g. 4.5 becomes 4. Setting the seek bar to
        // the position minus 1 fires its listener when the progress changes, which stores progress
        // + 1 again and applies the font size.
        fontSizePosition = (int) defaultFontSize;
        fontSizeSeekBar.setProgress(fontSizePosition - 1);
    }

    @SuppressLint("InflateParams")
    private void toggleSettingsDialog() {
        // A dialog that is showing is closed, which also fires the dismiss listener and saves the
        // settings; a dialog that exists but is no longer showing is dropped and a fresh one is
        // built.
        if (null != settingsDialog) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
                settingsDialog = null;
                return;
            }

            settingsDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, PelmezaClient.dialogTheme());
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setView makes the dialog its container.
        View settingsView = inflater.inflate(R.layout.article_settings, null);
        SeekBar fontSizeSeekBar = settingsView.findViewById(R.id.font_size_selector);
        // Ten positions, progress 0..9, map to fontSizePosition 1..10 through progress + 1.
        fontSizeSeekBar.setMax(9);
        // The progress is set before the listener is attached, so this initial value does not fire
        // onProgressChanged and does not overwrite fontSizePosition.
        fontSizeSeekBar.setProgress(fontSizePosition - 1);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applies live while dragging: progress 4 gives position 5 and a body font size of
                // 5vw.
                fontSizePosition = progress + 1;
                applyFontSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        TextView resetButton = settingsView.findViewById(R.id.reset_button);
        TextView okButton = settingsView.findViewById(R.id.ok_button);
        RecyclerView colorSelector = settingsView.findViewById(R.id.color_selector);

        final LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.HORIZONTAL);

        final ColorAdapter colorAdapter = new ColorAdapter();
        colorSelector.setAdapter(colorAdapter);
        colorSelector.setLayoutManager(llm);

        builder.setView(settingsView);
        // show() creates and displays the dialog; the listeners are attached afterwards, and
        // onDismissClicked relies on settingsDialog being set here.
        settingsDialog = builder.show();
        settingsDialog.setOnDismissListener(dialog -> onSettingsDismissed(dialog));
        okButton.setOnClickListener(view -> onDismissClicked(view));
        // The reset handler gets the adapter and seek bar so it can update the dialog's views
        // along with the stored values.
        resetButton.setOnClickListener(view -> onResetClicked(colorAdapter, fontSizeSeekBar, view));
    }

    /**
     * Injects javascript to detect the background color and text color of the document.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void injectColorDetection() {
        if (null == webView) {
            return;
        }

        // Below KitKat no detection script runs, colorReadyCount stays 0 and entry 0 keeps its
        // white background and black text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Inject javascript to detect the colors of the underlying document.
            // Only do this if we don't already have the brackground and color style
            if (null == backgroundColorStyle || null == textColorStyle) {
                StringBuilder scriptBuilder = new StringBuilder();
                scriptBuilder.append("function f(element, styleProp)%n");
                scriptBuilder.append("{%n");
                scriptBuilder.append("\tif(element.currentStyle)%n");
                scriptBuilder.append("\t\tvar s = element.currentStyle[styleProp];%n");
                scriptBuilder.append("\telse if(window.getComputedStyle)%n");
                scriptBuilder.append("\t\tvar s = document.defaultView.getComputedStyle(element, null).getPropertyValue(styleProp);%n");
                scriptBuilder.append("\treturn s;%n");
                scriptBuilder.append("}%n");
                scriptBuilder.append("f(document.getElementsByTagName('body')[0], '%s');%n");
                // Formatting turns each %n into a line separator and fills '%s', so this script
                // ends with f(document.getElementsByTagName('body')[0], 'background-color'); and
                // its computed value is the script's result.
                String backgroundStyleScript = String.format(Locale.US, scriptBuilder.toString(), "background-color");
                // The tag routes the result to the backgroundcolortag case of
                // javascriptReturnValue; that handler counts results rather than relying on their
                // order.
                webView.evaluateWithCallback(backgroundStyleScript, "backgroundcolortag");
                String textColorStyleScript = String.format(Locale.US, scriptBuilder.toString(), "color");
                webView.evaluateWithCallback(textColorStyleScript, "textcolortag");
            }
        }
    }

    private void saveReaderSettings() {
        // Writes into the active profile's reader settings object and then asks PelmezaClient to
        // persist all profile settings.
        ProfileReaderSettings readerSettings = PelmezaClient.getInstance().getActiveProfileSettings().getReaderSettings();
        readerSettings.setColorPositionV2(colorPosition);
        readerSettings.setLineSpacing(lineSpacing);
        readerSettings.setFontSizePosition(fontSizePosition);

        PelmezaClient.getInstance().saveProfileSettings();
    }

    private void applyColorScheme() {
        if (null == webView) {
            return;
        }

        // An out-of-range stored index, e.g. 3 with two schemes, falls back to the document colors
        // at 0.
        if (colorPosition >= colorSchemes.size()) {
            colorPosition = 0;
        }
        final ColorScheme colorScheme = colorSchemes.get(colorPosition);
        // The WebView and layout backgrounds change at once, before the script result comes back.
        webView.setBackgroundColor(colorScheme.backgroundColor);

        // Update the background layout of the activity (the theme background color might have been changed by the document).
        final FrameLayout txt = findViewById(R.id.article_reader_layout);
        txt.setBackgroundColor(colorScheme.backgroundColor);

        // Call a javascript function to remove the inline css style theme
        final String code = "function f()%n{%n" + " var elem = document.getElementById(\"%s\");%n" + " if(elem != null) {%n" + "     elem.parentNode.removeChild(elem);\t    return 'colorfound';%n" + " }%n" + " return 'colornotfound';%n" + "}%n" + "f();%n";

        // The script removes the previous theme element and reports colorfound or colornotfound;
        // the setcolor case of javascriptReturnValue then injects the new theme or reloads the
        // page, so removal comes before injection.
        String getElementScript = String.format(Locale.US, code, COLOR_THEME_ELEMENT_ID);
        webView.evaluateWithCallback(getElementScript, "setcolor");
    }

    private void loadDimens() {
        // With resolveRefs true, resource references are followed; getFloat then reads the value
        // as a float resource.
        TypedValue dpValue = new TypedValue();
        getResources().getValue(R.dimen.article_font_size, dpValue, true);
        defaultFontSize = dpValue.getFloat();

        final FrameLayout txt = findViewById(R.id.article_reader_layout);
        // Compute the margin for the WebView in DP
        dpValue = new TypedValue();
        getResources().getValue(R.dimen.article_padding, dpValue, true);
        // Truncated to an int before it is used as left and right padding, e.g. 16.5 gives 16.
        final int articlePadding = (int) dpValue.getFloat();
        txt.setPadding(articlePadding, 0, articlePadding, 0);
    }

    private void applyFontSize() {

        if (null == webView) {
            return;
        }

        // Applies the same body font-size rule as buildFontSizeScript, but as a function that
        // returns fontisset so it can run through evaluateWithCallback.
        final String code = "function f()%n{%n document.getElementsByTagName('body')[0].style.fontSize = '%fvw'; return 'fontisset';%n}%nf();%n";

        String getFontSizeScript = String.format(Locale.US, code, this.getFontSize());
        // The fontsize tag matches no case in javascriptReturnValue, so its result is ignored.
        webView.evaluateWithCallback(getFontSizeScript, "fontsize");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();

            // Hide the status bar and the navigation bar.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // With immersive sticky, the bars reappear only briefly after a swipe;
            // onWindowFocusChanged reapplies the flags whenever the window regains focus.
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes are ignored until initWebView has set webView and again after onDestroy
        // has cleared it.
        if (null == webView) {
            return;
        }

        if (hasFocus) {
            hideSystemUi();
        }

        if (!hasFocus) {
            return;
        }

        onWindowFocused();
    }

    private void onColorsReady() {
        // Both detected colors are now in entry 0, so reapplying the current scheme puts the
        // detected background on the WebView when colorPosition is 0.
        applyColorScheme();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void injectStyles() {
        if (null == webView) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final StringBuilder scriptBuilder = new StringBuilder();

            // Set style theme if required.
            if (colorPosition > 0) {
                scriptBuilder.append(buildThemeStyleScript());
            }

            scriptBuilder.append(buildFontSizeScript());

            // Both blocks run as one script and no result is requested.
            webView.evaluateJavascript(scriptBuilder.toString(), null);
        }
    }

    protected void initWebView() throws ZipException {
        // Loads the saved theme index and font position into the fields that the injected scripts
        // read later.
        ProfileReaderSettings readerSettings = PelmezaClient.getInstance().getActiveProfileSettings().getReaderSettings();
        colorPosition = readerSettings.getColorPositionV2();
        lineSpacing = readerSettings.getLineSpacing();
        // The stored font size position is cast to int, dropping any fraction.
        fontSizePosition = (int) readerSettings.getFontSizePosition();
        webView = findViewById(R.id.reader_view);
        loadDimens();
        // Receive a javascript return value which will be preceded with the javascript return value tag via this listener.
        webView.setListener(this);
        WebSettings webSettings = webView.getSettings();

        // This empty the caches on start.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webView.clearCache(true);

        // A ZipException from createWebViewClient leaves the remaining settings and hooks
        // unapplied and propagates to the caller.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
        });

        // Disable context menu.
        webView.setOnLongClickListener(v -> true);
        webView.setLongClickable(false);

        restrictFileAccess(webSettings);
        enableJavaScript(webSettings);

        webView.setSelected(false);

        // Disable horizontal and vertical scroll bars.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // An initial scale of 1 together with a wide viewport and overview mode makes the page
        // start zoomed out to fit the screen width.
        webView.setInitialScale(1);

        // Buttons for zooming in and out (not used).
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // The toolbar starts hidden; onToggleGUI changes it later.
        guiVisible = false;
        setupWebViewListeners();
        // The timer exists only from here on, so onPause, onResume and onUserInteraction check it
        // for null.
        inactivityTimer = new InactivityTimer(getContentResolver(), findViewById(R.id.reader_layout));

        // The subclass hook runs last, once the client, listener and settings are all in place.
        onWebViewCreated(webView);
    }

    @Override
    public void onPageFinished(WebView view) {
        // runOnUiThread runs the action at once when already on the UI thread and posts it
        // otherwise, so the view work in onPageLoadFinished always happens on the UI thread.
        runOnUiThread(() -> {
            onPageLoadFinished();
        });
    }

    /** The page is styled once it has finished loading (onPageFinished); its first frame needs nothing more. */
    @Override
    public void onPageCommitVisible(WebView view) {
    }

    @Override
    public void loadExternal(final String url) {
        // Moves to the UI thread in the same way as onPageFinished before loading is stopped.
        runOnUiThread(() -> {
            stopAndOpenExternal(url);
        });
    }

    @Override
    public void javascriptReturnValue(String javascriptResultTag, String javascriptReturnValue, boolean success) {
        // Results that arrive after onDestroy are dropped.
        if (null == webView) {
            return;
        }

        switch (javascriptResultTag) {
            case "backgroundcolortag":
                // Parse the hex color string returned from the javascript into a color int
                backgroundColorStyle = javascriptReturnValue;
                int color = parseCssColor(javascriptReturnValue);
                // A fully transparent background falls back to white.
                color = (0xFF000000 & color) == 0 ? Color.WHITE : color;
                // Entry 0 is overwritten in place with the detected background.
                colorSchemes.get(0).backgroundColor = color;
                // Whichever of the two color results arrives second triggers onColorsReady.
                colorReadyCount++;
                if (colorReadyCount == 2) {
                    onColorsReady();
                }
                break;
            case "textcolortag":
                // Parse the hex color string returned from the javascript into a color int
                textColorStyle = javascriptReturnValue;
                color = parseCssColor(javascriptReturnValue);
                // The text color has no transparency fallback, so a failed parse leaves entry 0
                // with text color 0.
                colorSchemes.get(0).textColor = color;
                colorReadyCount++;
                if (colorReadyCount == 2) {
                    onColorsReady();
                }
                break;
            case "setcolor":
                // The selected theme has been removed. Inject the new one.
                if (colorPosition > 0) {
                    String themeScript = buildThemeStyleScript();
                    webView.evaluateWithCallback(themeScript, "setcolordone");
                } else {
                    // colornotfound means no theme element was present, so the page is left as it
                    // is and not reloaded.
                    if (javascriptReturnValue.equals("colorfound")) {
                        // Reload the web page. This is required to unset the changes applied via css rules.
                        webView.reload();
                    }
                }
                break;
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestFeature must be called before super.onCreate and setContentView add content,
        // otherwise the window throws; the overlay lets the action bar float above the article.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        topToolbar = getResources().getBoolean(R.bool.article_reader_top_toolbar);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        settingsDialog = null;
        // Hidden before the layout is set; onWindowFocusChanged hides it again later.
        hideSystemUi();

        try {
            setContentView(R.layout.activity_article_reader);
            setupToolbar();
            progressBar = findViewById(R.id.article_reader_progressbar);

            // With the bottom toolbar, the header is moved to the bottom of its FrameLayout parent
            // and the close button replaces the up arrow, which setupToolbar only enables for the
            // top toolbar.
            if (!topToolbar) {
                LinearLayout newHeader = findViewById(R.id.header);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                newHeader.setLayoutParams(params);
                ImageView closeButton = findViewById(R.id.article_close_button);
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this::onCloseClicked);
            }

            if (null != savedInstanceState) {
                restoreState(savedInstanceState);
            } else {
                Intent intent = getIntent();
                loadFromIntent(intent);
            }

            setupArticle();
            loadArticle();
        } catch (Exception e) {
            // Any exception from layout, state restoration or loading goes to UiExceptionManager
            // instead of escaping onCreate.
            UiExceptionManager.handleException(e, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.article_reader_settings, menu);
        // The settings item is hidden below KitKat, where the style and color scripts do not run.
        boolean visible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Utils.setMenuItemVisible(menu, R.id.article_reader_settings, visible);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is released even when webView was never created.
        if (null != inactivityTimer) {
            inactivityTimer.release();
            inactivityTimer = null;
        }
        // Without a webView the method returns early, so onReaderFinished and saveReaderSettings
        // do not run.
        if (null == webView) {
            return;
        }

        // Clear the internal cache on app finish to start with a clean slate on the next app launch.
        webView.clearCache(true);

        // Destroy the webView.
        webView.destroy();
        // Clearing the field makes every later callback that checks webView return without
        // touching the destroyed view.
        webView = null;
        // isFinishing is false when the activity is destroyed to be recreated, so onReaderFinished
        // runs only when the reader really closes.
        if (isFinishing()) {
            onReaderFinished();
        }
        // Settings are saved on every destroy that had a webView, including recreation.
        saveReaderSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int menuItemId = item.getItemId();

        if (menuItemId == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else if (menuItemId == R.id.article_reader_settings) {
            toggleSettingsDialog();
            handled = true;
        } else if (menuItemId == R.id.article_reader_share) {
            onShareRequested();
            handled = true;
        }

        // Items not handled here go to the superclass.
        return handled || super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    protected void onPause() {
        if (null != webView) {
            // isInteractive exists from API 20 (KITKAT_WATCH); older devices use isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                setScreenActive(powerManager.isInteractive());
            } else {
                setScreenActive(powerManager.isScreenOn());
            }
        }
        if (null != inactivityTimer) {
            // A paused reader stops the inactivity timer; onResume and onUserInteraction turn it
            // back on.
            inactivityTimer.setActive(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != inactivityTimer) {
            inactivityTimer.setActive(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void openWebPage(String webPageUrl) {
        // The URL travels in the com.pelmeza.client.WEBVIEW_URL extra; the button press is logged
        // before the subclass hook runs.
        Intent myIntent = new Intent(this, WebViewActivity.class);
        myIntent.putExtra("com.pelmeza.client.WEBVIEW_URL", webPageUrl);
        startActivity(myIntent);
        SendGA.INSTANCE.sendButtonPress("openwebpage");
        onExternalLinkOpened();
    }

    /**
     * Mutable pair of ARGB ints; the colorSchemes list cannot change size, but the fields of entry
     * 0 are overwritten with the document's detected colors.
     */
    private static class ColorScheme {
        ColorScheme(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        int backgroundColor;
        int textColor;
    }

    private void setupToolbar() {
        LinearLayout header = findViewById(R.id.header);
        // The header is stored in the field only after the toolbar becomes the action bar;
        // animateToolbar below needs it.
        ViewCompat.setElevation(header, getResources().getDimension(R.dimen.toolbar_elevation));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.header = header;
        // Get the ActionBar here to configure the way it behaves.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // The title is hidden, and the up arrow is only offered for the top toolbar because
            // the bottom one has its own close button.
            actionBar.setDisplayShowTitleEnabled(false);

            if (topToolbar) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }

            actionBar.show();

            // guiVisible is still false here, so the header starts invisible, without animation.
            animateToolbar(false);
        }
    }

    @Override
    public void onBackPressed() {
        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }

        super.onBackPressed();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key event marks the inactivity timer active again.
        if (null != inactivityTimer) {
            inactivityTimer.setActive(true);
        }
    }

    @Override
    public void onToggleGUI(Boolean visible) {
        // null flips the current visibility, while true or false sets it directly; the header then
        // animates to the new state.
        if (visible != null) {
            guiVisible = visible;
        } else
            guiVisible = !guiVisible;
        animateToolbar(true);
    }
}
