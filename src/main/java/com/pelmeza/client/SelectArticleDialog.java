/*
 * Dialog that lets the user pick one article from a list of rendered previews. onCreateDialog
 * reads the printed page, issue id, article ids, article numbers and file names from the fragment
 * arguments, and opens an ArticleZipFile for each article number. onCreateView binds the list to
 * the inner adapter. The adapter renders each article in a WebView through ArticleWebViewClient
 * and caches the measured height per article. Picking a row reports the page, article id and
 * article number to the listener and dismisses the dialog. The dialog also dismisses itself on
 * pause, and onDismiss forwards to the listener's onDismissed.
 */
package com.pelmeza.client;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.pelmeza.client.articles.ArticleZipFile;
import com.pelmeza.client.articles.ArticleWebViewClient;
import com.pelmeza.client.articles.ArticleWebViewClientListener;
import com.pelmeza.client.render.NonClickableWebView;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;

import java.util.HashMap;
import java.util.zip.ZipException;

public class SelectArticleDialog extends DialogFragment {
  private ArticleSelectionListener listener;

  public void setListener(SelectArticleDialog.ArticleSelectionListener listener) {
    this.listener = listener;
  }

  public interface ArticleSelectionListener {
    void onArticleSelected(int fromPrintedPage, String articleID, int article);

    void onDismissed();
  }

  public static class ArticleViewHolder {
    NonClickableWebView webView;
  }

  private LayoutInflater inflater;
  private ArticleDropDownListAdapter adapter;

  String issueId;
  String[] articleIds;
  int fromPrintedPage;
  int[] articleNumbers;
  String[] articleFiles;

  /**
   * Measured preview height per article number, so a row rebuilt during scrolling gets its final
   * size at once instead of measuring again.
   */
  private final HashMap<Integer, Integer> previewHeights = new HashMap<>();

  /**
   * Keyed by article number; an article whose zip failed to open has no entry, and its row shows
   * the error text instead.
   */
  final HashMap<Integer, ArticleZipFile> loadedArticles = new HashMap<>();

  private class ArticleDropDownListAdapter extends BaseAdapter implements ArticleWebViewClientListener {
    ArticleDropDownListAdapter() {
    }

    @Override
    public int getCount() {
      return articleNumbers.length;
    }

    @Override
    public int getViewTypeCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
      final ArticleViewHolder holder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.select_article_item, parent, false);
        holder = new ArticleViewHolder();
        convertView.setTag(holder);
      } else {
        holder = (ArticleViewHolder) convertView.getTag();
      }
      // Looked up on every bind, because a freshly created holder has no WebView set yet.
      holder.webView = (NonClickableWebView) convertView.findViewById(R.id.article_preview);
      ViewTreeObserver vto = holder.webView.getViewTreeObserver();
      final int articleNumber = articleNumbers[position];

      // A known height is applied directly; otherwise a pre-draw listener measures the page once
      // its content has height.
      if (previewHeights.containsKey(articleNumber)) {
        int previewHeight = previewHeights.get(articleNumber);
        ViewGroup.LayoutParams vgl = holder.webView.getLayoutParams();
        vgl.height = previewHeight;
        holder.webView.setLayoutParams(vgl);
        holder.webView.setMinimumHeight(previewHeight);
      } else {
        vto.addOnPreDrawListener(new OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            // Content height is in CSS pixels, so it is multiplied by the scale to get view
            // pixels: 500 at scale 2.0 gives 1000.
            int previewHeight = (int) (holder.webView.getContentHeight() * holder.webView.getScale());

            if (previewHeight != 0) {
              ViewGroup.LayoutParams vgl = holder.webView.getLayoutParams();
              vgl.height = previewHeight;
              holder.webView.setLayoutParams(vgl);
              holder.webView.setMinimumHeight(previewHeight);
              previewHeights.put(articleNumber, previewHeight);
              // Removed only after a non-zero height, so the listener keeps checking on each frame
              // until the page has laid out.
              holder.webView.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Returning false cancels this draw pass, so the next pass can use the new layout
            // params.
            return false;
          }
        });
      }

      WebSettings webSettings = holder.webView.getSettings();

      // Caching is turned off and cleared on each bind, so every bind loads the preview afresh.
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      webSettings.setAppCacheEnabled(false);
      holder.webView.clearCache(true);
      holder.webView.setWebChromeClient(new WebChromeClient());
      holder.webView.setHorizontalScrollBarEnabled(false);
      holder.webView.setVerticalScrollBarEnabled(false);

      ArticleZipFile articleFile = loadedArticles.get(articleNumbers[position]);
      if (articleFile != null) {
        // The adapter is passed as the client's listener, and its three callbacks do nothing here.
        ArticleWebViewClient articlePresenter = new ArticleWebViewClient(adapter, articleFile);
        holder.webView.setWebViewClient(articlePresenter);
        try {
          // The URL is the same for every article; what differs is the ArticleZipFile handed to
          // the client above.
          holder.webView.loadUrl("https://appassets.androidplatform.net/preview.html");
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        holder.webView.setVisibility(View.VISIBLE);
      } else {
        String errorText = getString(R.string.generalErrorText);
        holder.webView.loadData("<h3>" + errorText + "</h3>", "text/html", "UTF-8");
      }

      return convertView;
    }

    @Override
    public void loadExternal(String url) {
    }

    @Override
    public void onPageFinished(WebView view) {
    }

    @Override
    public void onPageCommitVisible(WebView view) {
    }
  }

  private void onArticleItemClick(AdapterView parent, View view, int position, long id) {
    if (listener != null) {
      // The position indexes articleIds and articleNumbers in parallel, so articleIds needs at
      // least as many entries as there are rows, in the same order.
      listener.onArticleSelected(fromPrintedPage, articleIds[position], articleNumbers[position]);
    }
    dismissAllowingStateLoss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    inflater = LayoutInflater.from(getContext());
    // onCreateView binds this adapter, which already exists there because DialogFragment builds
    // the dialog before its view.
    adapter = new ArticleDropDownListAdapter();
    Bundle bundle = getArguments();

    fromPrintedPage = bundle.getInt("com.pelmeza.client.FROM_PRINTED_PAGE");
    issueId = bundle.getString("com.pelmeza.client.ISSUE_ID");
    articleIds = bundle.getStringArray("com.pelmeza.client.ARTICLE_ID_LIST");
    articleNumbers = bundle.getIntArray("com.pelmeza.client.ARTICLE_NUMBERS");
    articleFiles = bundle.getStringArray("com.pelmeza.client.ARTICLE_FILES");

    // Each article number is an index into articleFiles. A missing array or an index past its end
    // aborts dialog creation, while a zip that fails to open is only reported and left out of
    // loadedArticles.
    for (int articleIndex : articleNumbers) {
      if (articleFiles == null || articleIndex >= articleFiles.length) {
        throw new RuntimeException("SelectArticleDialog: Article index out of range.");
      } else {
        String articleFile = articleFiles[articleIndex];
        try {
          ArticleZipFile af = new ArticleZipFile(articleFile, issueId);
          loadedArticles.put(articleIndex, af);
        } catch (ZipException e) {
          ErrorReporter.report(new MonitoringException("failed to load article " + articleFile, e));
        }
      }
    }

    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.select_article, container, false);

    ListView lv = view.findViewById(R.id.select_article_holder1);
    lv.setAdapter(adapter);
    lv.setOnItemClickListener((parent, view1, position, id) -> onArticleItemClick(parent, view1, position, id));

    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);

    if (listener != null) {
      listener.onDismissed();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // The dialog is never resumed from the background; onDismiss still runs and notifies the
    // listener.
    dismissAllowingStateLoss();
  }

}
