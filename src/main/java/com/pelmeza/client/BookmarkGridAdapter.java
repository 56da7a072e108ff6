/*
 * Adapts a list of bookmarks into grid cells, each showing the page number, the description, a
 * thumbnail loaded through Glide and a delete button. The list is handed in by addBookmarks.
 * getCount, getItem and getItemId treat a null list or an out-of-range index as empty, returning
 * 0, null or -1. The thumbnail URL is the bookmark's URL passed through
 * Utils.withTrailingSeparator, followed by the app's page-image template filled with the page
 * number. A delete tap goes through onDeleteClick and onDeleteBookmark to the ReaderInterface, and
 * the grid is redrawn only when that call returns true.
 */
package com.pelmeza.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelmeza.client.data.Bookmark;
import com.pelmeza.client.interfaces.ReaderInterface;

import java.util.List;
import java.util.Locale;

public class BookmarkGridAdapter extends BaseAdapter
{
  private final LayoutInflater mInflater;
  private RequestManager mGlide;
  /**
   * Held by reference, not copied, and addBookmarks does not call notifyDataSetChanged, so whoever
   * swaps the list must trigger the redraw.
   */
  private List<Bookmark> mBookmarks;
  private final ReaderInterface mReaderInterface;

  private static class ViewHolder
  {
    public ImageView thumbnailView;
    TextView pageText;
    TextView descriptionText;
    FrameLayout deleteButton;
  }

  public BookmarkGridAdapter(RequestManager aGlide, Context aContext, ReaderInterface readerInterface)
  {
    mGlide = aGlide;
    mReaderInterface = readerInterface;
    mInflater = LayoutInflater.from(aContext);
  }
  
  private void onDeleteClick(final int position, final View view) {
    onDeleteBookmark(position);
  }

  private void onDeleteBookmark(final int position) {
    if (mReaderInterface == null) {
      return;
    }
    // getItem returns null for a position that is no longer in the list, and then nothing is
    // deleted.
    Bookmark bookmark = (Bookmark) getItem(position);
    if (bookmark != null) {
      if (mReaderInterface.onDeleteBookmark(bookmark)) {
        // getCount reads the same list, so the cell disappears only if the interface removed the
        // bookmark from that list.
        notifyDataSetChanged();
      }
    }

  }

  public void addBookmarks(List<Bookmark> aBookmarks)
  {
    mBookmarks = aBookmarks;
  }

  @Override
  public int getCount()
  {
    if (mBookmarks == null) { return 0; }

    return mBookmarks.size();
  }

  @Override
  public Object getItem(int aIndex)
  {
    if ((mBookmarks == null) ||
        (aIndex < 0) ||
        (aIndex >= mBookmarks.size()))
    {
      return null;
    }

    return mBookmarks.get(aIndex);
  }

  @Override
  public long getItemId(int aIndex)
  {
    if ((mBookmarks == null) ||
        (aIndex < 0) ||
        (aIndex >= mBookmarks.size()))
    {
      return -1;
    }

    // The position doubles as the id, so ids shift whenever bookmarks are removed or reordered.
    return aIndex;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // A ViewHolder keeps references to children views to avoid unneccessary calls
    // to findViewById() on each row.
    ViewHolder holder;

    Bookmark item = (Bookmark) getItem(position);

    // When convertView is not null, we can reuse it directly, there is no need
    // to re-inflate it. We only inflate a new View when the convertView supplied
    // by ListView is null.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.bookmark_list_control, parent, false);

      // Creates a ViewHolder and store references to the children views
      // we want to bind data to.
      holder = new ViewHolder();
      holder.thumbnailView = (ImageView) convertView.findViewById(R.id.bookmark_control_image);
      holder.pageText = (TextView) convertView.findViewById(R.id.bookmark_control_page);
      holder.descriptionText = (TextView) convertView.findViewById(R.id.bookmark_control_description);
      holder.deleteButton = (FrameLayout) convertView.findViewById(R.id.bookmark_control_delete);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    PelmezaClient clientApp = PelmezaClient.getInstance();
    // Bind the data efficiently with the holder.
    holder.pageText.setText(String.format(Locale.US, "%d", item.getPage()));
    holder.descriptionText.setText(item.getDescription());

    String url = Utils.withTrailingSeparator(item.getURL());
    // The page is formatted with Locale.US so the digits stay ASCII on any device locale; with a
    // template of "p%d.jpg" and page 7 the suffix would be "p7.jpg".
    url += String.format(Locale.US, clientApp.getPageImageTemplate(), item.getPage());
    
    // centerCrop fills the cell, and the placeholder colour stands in until the image arrives,
    // including in a recycled cell waiting for its new image.
    RequestOptions options = new RequestOptions()
        .centerCrop()
        .placeholder(R.color.pelmeza_grey_theme_top);
    mGlide.load(url)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.thumbnailView);

    // The listener is replaced on every bind, so a recycled cell deletes the position it now shows
    // rather than the one it was inflated for.
    holder.deleteButton.setOnClickListener((view)-> this.onDeleteClick(position, view));

    return convertView;
  }
}
