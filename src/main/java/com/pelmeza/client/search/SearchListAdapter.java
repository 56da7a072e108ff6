/*
 * Backs a RecyclerView of search results. Hits from each SearchResult are appended as SearchData
 * items tagged with the adapter's fixed search type, and each row is bound from its item, with a
 * page thumbnail loaded through Glide. A tap on a row posts that SearchData on the default
 * EventBus, passed through OfflineGuard with a flag built from the hidden-issue list, which is
 * read once in the constructor. addItems and removeAllIssues change the list without notifying the
 * RecyclerView.
 */
package com.pelmeza.client.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.common.collect.Iterables;
import com.pelmeza.client.PelmezaApp;
import com.pelmeza.client.R;
import com.pelmeza.client.Utils;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.data.SearchData;
import com.pelmeza.client.OfflineGuard;
import com.pelmeza.client.parseddata.SearchHit;
import com.pelmeza.client.parseddata.SearchResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {
    /**
     * Pattern for the thumbnail file name: the page number is zero-padded to four digits, so page
     * 7 with large WebP images gives "320-0007.webp".
     */
    private final String mImageFormat;
    private final int mSearchType;
    private final List<SearchData> mItems;
    /**
     * Snapshot taken at construction; later changes to the hidden list are not seen by this
     * adapter.
     */
    private List<Issue> mHidden;
    private LayoutInflater mInflater;
    private RequestManager mGlide;

    public SearchListAdapter(RequestManager glide, int searchType, Context context) {
        mGlide = glide;
        mItems = new ArrayList<>();
        mSearchType = searchType;
        mInflater = LayoutInflater.from(context);
        // Pick the image file name pattern by format and size
        if (PelmezaApp.getInstance().useWebp())
            mImageFormat = PelmezaApp.getInstance().useLargeImages() ? "320-%04d.webp" : "160-%04d.webp";
        else
            mImageFormat = PelmezaApp.getInstance().useLargeImages() ? "320-%04d.jpg" : "160-%04d.jpg";

        mHidden = PelmezaApp.getInstance().getDatabase().getHiddenList(0, 0);
    }

    /**
     * A position outside the list, such as the -1 that getAdapterPosition can return, yields null
     * and the tap is ignored. The flag given to OfflineGuard is true only when some hidden issue
     * has the item's publication id and visible mode is on; Iterables.any stops at the first
     * match.
     */
    private void onSearchItemClickHandler(Context context, int position) {
        SearchData item = (SearchData) getItemFromPosition(position);
        if (item == null)
            return;
        OfflineGuard.runIfAllowed(context, Iterables.any(mHidden, issue -> issue.mPublicationId.equals(item.getPublicationId())) && PelmezaApp.getInstance().isVisibleMode(),
                () -> EventBus.getDefault().post(item));
    }


    /**
     * Each hit becomes one SearchData with this adapter's search type, so all items share one
     * type.
     */
    public void addItems(SearchResult searchRes) {
        for (SearchHit item : searchRes.hits) {
            mItems.add(new SearchData(item, mSearchType));
        }
    }

    @Override
    public int getItemCount() {
        if (mItems == null)
            return 0;

        return mItems.size();
    }

    /**
     * Returns null rather than throwing for an index outside the list.
     */
    public Object getItemFromPosition(int i) {
        if (i < 0 || i >= mItems.size())
            return null;
        return mItems.get(i);
    }

    /**
     * The id is the position itself, so it belongs to the row slot, not the item, and changes when
     * items are inserted or cleared.
     */
    @Override
    public long getItemId(int position) {
        if (position < 0)
            return -1;
        else if (position >= getItemCount())
            return -1;
        else
            return position;
    }

    public void removeAllIssues() {
        mItems.clear();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchData item = (SearchData) getItemFromPosition(position);
        PelmezaApp app = PelmezaApp.getInstance();
        // Issue id and page are stored on the holder before the type check, so type 0 rows carry
        // them as well.
        holder.issueId = item.getIssueId();
        holder.pageNumber = item.getPage();
        int type = item.getSearchType();

        // For type 0 the views are left as they were, so no field of the row is reset here.
        if (type == 0)
            return;
        holder.categoriesTitleView.setVisibility(View.GONE);
        holder.normalView.setVisibility(View.VISIBLE);
        holder.titleView.setText(item.getTitle());
        // Type 2 rows get no thumbnail request, although the icon view is still made visible
        // below.
        if (type != 2) {
            int page = item.getPage();
            // A page of 0 is treated as the first page, so it loads the "…-0001" image.
            if (page == 0)
                page = 1;
            // The separator is added to the base URL only if needed, so "base" and "base/" both
            // give "base/160-0001.jpg" for page 1 with small JPEGs.
            String url = Utils.withTrailingSeparator(item.getImageURL()) + String.format(Locale.US, mImageFormat, page);
            // The image is shown without transformation, with a theme-colour placeholder until it
            // arrives, then cross-faded in.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().dontTransform().placeholder(R.color.pelmeza_grey_theme_top);
            mGlide.load(url).apply(imageOptions).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.iconView);
        }

        holder.iconView.setVisibility(View.VISIBLE);
        // Date, page and highlight are shown only for type 4; INVISIBLE rather than GONE keeps
        // their space in the layout for other types.
        holder.dateView.setVisibility(type == 4 ? View.VISIBLE : View.INVISIBLE);
        holder.pageView.setVisibility(type == 4 ? View.VISIBLE : View.INVISIBLE);
        holder.highlightView.setVisibility(type == 4 ? View.VISIBLE : View.INVISIBLE);
        // Highlight markup is rendered as HTML. It is set whenever present, even on rows where the
        // view stays invisible.
        if (item.getHighlight() != null)
            holder.highlightView.setText(Html.fromHtml(item.getHighlight()));
        // The date text is written only when both the publish date and its parsed Date exist;
        // otherwise the row keeps its previous text.
        if (item.getPublishDate() != null) {
            SimpleDateFormat sdf = app.getDateFormat();
            Date date = item.getDateTime();
            if(date != null)
                holder.dateView.setText(sdf.format(date));
        }
        
        if (item.getSearchType() == 4)
            holder.pageView.setText(mInflater.getContext().getString(R.string.str_page_short, item.getPage()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.search_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Clearing the Glide target cancels any pending load, so a late image cannot land in a holder
     * reused for another row.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        mGlide.clear(holder.iconView);
    }

    /**
     * Caches the row's child views and acts as the click listener for the whole row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int pageNumber;
        public String issueId;
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView highlightView;
        public final TextView categoriesTitleView;
        public final View normalView;
        public final TextView dateView;
        public final TextView pageView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            iconView = (ImageView) itemView.findViewById(R.id.row_icon);
            highlightView = (TextView) itemView.findViewById(R.id.highlight);
            categoriesTitleView = (TextView) itemView.findViewById(R.id.categories_title);
            normalView = itemView.findViewById(R.id.normal);
            dateView = (TextView) itemView.findViewById(R.id.date);
            pageView = (TextView) itemView.findViewById(R.id.page);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onSearchItemClickHandler(v.getContext(), getAdapterPosition());
        }
    }

}
