/*
 * Shows a dialog that lists articles as web view previews and reports which one the user taps.
 * onCreateDialog reads the arguments and opens one ArticleZipFile per article number.
 * onCreateView, which a DialogFragment runs after it, then binds the list to the adapter created
 * there. Each row loads its preview through an ArticleWebViewClient that holds that article's
 * archive, or shows an error heading when the archive failed to open. A row's measured height is
 * cached per article, so recycled rows skip measuring again.
 */
package com.pelmeza.client.articles;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.pelmeza.client.LayoutResources;
import com.pelmeza.client.StringResources;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.render.NonClickableWebView;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;

import java.util.HashMap;
import java.util.zip.ZipException;

import org.jetbrains.annotations.NotNull;

public class SelectArticleDialog extends DialogFragment {

    /**
     * Preview heights in pixels keyed by article number, filled by the pre-draw listener in
     * getView.
     */
    private final HashMap<Integer, Integer> heightCache = new HashMap<>();
    int fromPrintedPage;
    String issueId;
    String[] articleIds;
    /**
     * Article numbers in list order; each is also an index into articleIds and articleFiles.
     */
    int[] articleNumbers;
    String[] articleFiles;
    /**
     * Opened archives keyed by article number; a number whose archive failed to open has no entry.
     */
    final HashMap<Integer, ArticleZipFile> articleArchives = new HashMap<>();
    private SelectArticleListener listener;
    private LayoutInflater layoutInflater;
    private ArticleDropDownListAdapter adapter;

    /**
     * Builds one row per article number, each a non-clickable web view previewing that article.
     */
    private class ArticleDropDownListAdapter extends BaseAdapter implements ArticleWebViewClientListener {

        @Override
        public int getCount() {
            return articleNumbers.length;
        }

        @Override
        public Object getItem(int position) {
            return articleNumbers[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            // If there is no view to reuse, inflate a new view and create a new item holder.
            // In either case get the item holder and update data.
            View rowView;
            ArticleItemHolder holder;
            if (null == convertView) {
                rowView = layoutInflater.inflate(com.pelmeza.client.R.layout.select_article_item, parent, false);
                holder = new ArticleItemHolder();
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ArticleItemHolder) rowView.getTag();
            }
            holder.webView = (NonClickableWebView) rowView.findViewById(ViewIds.article_preview);

            // Effectively final copy for use in the pre-draw listener.
            final ArticleItemHolder itemHolder = holder;

            final ViewTreeObserver vto = holder.webView.getViewTreeObserver();
            final int articleNumber = articleNumbers[position];
            // A cached height is applied at once; otherwise the height is measured in a pre-draw
            // pass.
            if (heightCache.containsKey(articleNumber)) {
                final int measuredHeight = heightCache.get(articleNumber);
                ViewGroup.LayoutParams webViewlp = holder.webView.getLayoutParams();
                webViewlp.height = measuredHeight;
                holder.webView.setLayoutParams(webViewlp);
                holder.webView.setMinimumHeight(measuredHeight);
            } else {
                vto.addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The content height is scaled to view pixels: 400 at scale 2.0
                                // gives 800.
                                int contentHeight = (int) (itemHolder.webView.getContentHeight() * itemHolder.webView.getScale());
                                // Zero means the page has not laid out yet, so the listener stays
                                // and tries again before the next frame.
                                if (contentHeight != 0) {
                                    ViewGroup.LayoutParams webViewlp = itemHolder.webView.getLayoutParams();
                                    webViewlp.height = contentHeight;
                                    itemHolder.webView.setLayoutParams(webViewlp);
                                    itemHolder.webView.setMinimumHeight(contentHeight);
                                    heightCache.put(articleNumber, contentHeight);
                                    // Removed through a fresh observer, since the one captured
                                    // above may no longer be alive.
                                    itemHolder.webView.getViewTreeObserver().removeOnPreDrawListener(this);
                                }
                                // Returning false cancels each frame until the height is known, so
                                // the row is not drawn at a wrong size. Once the listener is gone,
                                // frames draw normally.
                                return false;
                            }
                        }
                );
            }

            final WebSettings articleSettings = holder.webView.getSettings();
            // Caching is off and cleared, so each preview is loaded anew.
            articleSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            holder.webView.clearCache(true);
            holder.webView.setWebChromeClient(new WebChromeClient());
            holder.webView.setHorizontalScrollBarEnabled(false);
            holder.webView.setVerticalScrollBarEnabled(false);
            ArticleZipFile zipFile = articleArchives.get(articleNumbers[position]);
            if(zipFile != null) {
                ArticleWebViewClient articleWebViewClient = new ArticleWebViewClient(adapter, zipFile);
                holder.webView.setWebViewClient(articleWebViewClient);
                try {
                    // This request passes through the client set just above, which holds this
                    // row's archive.
                    holder.webView.loadUrl("https://appassets.androidplatform.net/preview.html");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.webView.setVisibility(View.VISIBLE);
            } else {
                // Show error message
                String errorText = getString(StringResources.generalErrorText);
                String html = "<h3>" + errorText + "</h3>";
                holder.webView.loadData(html, "text/html", "UTF-8");
            }
            return rowView;
        }

        @Override
        public int getViewTypeCount() {
            return articleNumbers.length;
        }

        @Override
        public void loadExternal(String url) {
            // Not needed
        }

        @Override
        public void onPageFinished(WebView view) {
            // Not needed
        }

        @Override
        public void onPageCommitVisible(WebView view) {
            // Not needed
        }
    }

    /**
     * The article id is looked up by article number, not by list position. The dialog closes even
     * when no listener is set.
     */
    private void onArticleClicked(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            int articleNumber = articleNumbers[position];
            listener.onArticleSelected(fromPrintedPage, articleIds[articleNumber], articleNumber);
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // state has been saved.
        dismissAllowingStateLoss();
    }

    public void setListener(SelectArticleListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, so it belongs here rather
        // than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        layoutInflater = getLayoutInflater();
        // Created here so it exists when onCreateView hands it to the list.
        adapter = new ArticleDropDownListAdapter();
        Bundle bundle = getArguments();
        fromPrintedPage = bundle.getInt("com.pelmeza.client.FROM_PRINTED_PAGE");
        issueId = bundle.getString("com.pelmeza.client.ISSUE_ID");
        articleIds = bundle.getStringArray("com.pelmeza.client.ARTICLE_ID_LIST");
        articleNumbers = bundle.getIntArray("com.pelmeza.client.ARTICLE_NUMBERS");
        articleFiles =  bundle.getStringArray("com.pelmeza.client.ARTICLE_FILES");
        // Each article number must index into articleFiles; a missing array or a number past its
        // end aborts with a RuntimeException.
        for(int index : articleNumbers) {
            if(articleFiles == null || index >= articleFiles.length) {
                throw new RuntimeException("SelectArticleDialog: Article index out of range.");
            }
            String fileName = articleFiles[index];
            try {
                ArticleZipFile archive = new ArticleZipFile(fileName, issueId);
                articleArchives.put(index, archive);
            } catch (ZipException e) {
                ErrorReporter.report(new MonitoringException("failed to load article " + fileName, e));
            }
        }
        return dialog;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(com.pelmeza.client.R.layout.select_article, container, false);
        ListView lv = (ListView) root.findViewById(ViewIds.select_article_holder1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((p, v, po, id) -> onArticleClicked(p, v, po, id));
        return root;
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Fires for every dismissal, including those from a tap and from onPause.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog does not outlive the host leaving the foreground: it closes, and the listener
        // hears of it through onDismiss.
        dismissAllowingStateLoss();
    }

    public interface SelectArticleListener {
        void onDismissed();
        void onArticleSelected(int fromPage, String articleId, int articleNumber);
    }

    /**
     * Stored as the row's tag, so a recycled row gets its holder back.
     */
    public static class ArticleItemHolder {
        NonClickableWebView webView;
    }
}
