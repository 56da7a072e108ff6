/*
 * Feeds a RecyclerView with article cards. Each row shows the title, headline and intro text of an
 * Article, and Glide loads a cover image from the article's imageurl joined to the cover file name
 * given at construction. The list passed to addArticles is held by reference, so whoever changes
 * it must also trigger the refresh. Clicks and long presses on the image go to the
 * ImageAdapterListener with the bound article and its adapter position. Recycled rows drop their
 * article and cancel their image load.
 */
package com.pelmeza.client;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.pelmeza.client.interfaces.ImageAdapterListener;
import com.pelmeza.client.parseddata.Article;

import java.util.List;

public class ArticleCoverAdapter extends RecyclerView.Adapter<ArticleCoverAdapter.ArticleHolder> {

    private static final String TAG = ArticleCoverAdapter.class.getSimpleName();

    private final RequestManager mGlide;
    private final ImageAdapterListener mListener;
    /**
     * Held by reference, not copied: addArticles replaces it and removeAllArticles empties the
     * caller's list in place. It stays null until first set, which every accessor treats as empty.
     */
    private List<Article> mArticles;
    /**
     * Appended after a slash to each article's imageurl to form the cover URL.
     */
    private final String mCoverFileName;


    public ArticleCoverAdapter(final RequestManager g, final ImageAdapterListener listener, String cover) {
        mGlide = g;
        mListener = listener;
        mCoverFileName = cover;
    }

    /**
     * Only swaps the reference and requests no refresh, so the caller must notify the adapter
     * afterwards.
     */
    public void addArticles(final List<Article> articles) {
        mArticles = articles;
    }

    public List<Article> getArticles() {
        return mArticles;
    }

    @Override
    public int getItemCount() {
        if (mArticles == null) return 0;
        return mArticles.size();
    }

    /**
     * Returns null both for an unset list and for a position outside 0..size-1; for example,
     * position 3 of a 3-item list gives null.
     */
    public Object getItemFromPosition(int position) {
        if (mArticles == null) return null;
        if (position < 0 || position >= mArticles.size()) return null;
        return mArticles.get(position);
    }

    /**
     * The position itself is the id, so ids move with the items. -1 covers an unset list or an
     * out-of-range position.
     */
    @Override
    public long getItemId(int position) {
        if (mArticles == null) return -1;
        if (position < 0 || position >= mArticles.size()) return -1;
        return position;
    }

    /**
     * Clears the shared list object, so a list the caller still holds is emptied too. No refresh
     * is requested.
     */
    public void removeAllArticles() {
        if (mArticles != null)
            mArticles.clear();
    }

    @Override
    public void onBindViewHolder(final ArticleHolder holder, int position) {
        Article article = (Article)getItemFromPosition(position);

        holder.bind(article);
        // No separator check is made here; for example, imageurl "h/a" with cover name "c.jpg"
        // gives "h/a/c.jpg".
        String url = article.imageurl + "/" + mCoverFileName;

        // The image is centre-cropped, shows a grey theme colour while loading, then cross-fades
        // in.
        final RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.pelmeza_grey_theme_top);

        mGlide.load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.image);
        }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_cover, viewGroup, false);
        return new ArticleHolder(itemView, mListener);
    }

    @Override
    public void onViewRecycled(ArticleHolder holder) {
        // Clears the holder's article and cancels its Glide request, so a late image does not land
        // in a reused row.
        holder.recycle(mGlide);
        super.onViewRecycled(holder);
    }

    /**
     * Holds the views of one article row and forwards clicks on the cover image. Its article is
     * set in bind and reset to null in recycle.
     */
    static class ArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener  {
        final ImageView image;
        final TextView magazineTitle;
        final TextView headline;
        final TextView introText;
        private final ImageAdapterListener listener;
        private Article article;

        ArticleHolder(final View itemView, final ImageAdapterListener listener) {
            super(itemView);
            this.listener = listener;
            image = (ImageView)itemView.findViewById(R.id.article_image);
            magazineTitle = (TextView)itemView.findViewById(R.id.article_magazine_title);
            headline = (TextView)itemView.findViewById(R.id.article_headline);
            introText = (TextView)itemView.findViewById(R.id.article_intro_text);

            // Only the image listens, so taps on the text areas never reach the listener.
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop the cover card is shown without rounded corners
                CardView imageCardView = (CardView) itemView.findViewById(R.id.article_image_cardview);
                imageCardView.setRadius(0);
            }
        }

        /**
         * Each text field is shown only when non-empty; otherwise it is cleared and set to GONE,
         * so a reused row keeps no text from its previous article.
         */
        void bind(Article article) {
            this.article = article;

            if (!Strings.isNullOrEmpty(this.article.title)) {
                magazineTitle.setText(this.article.title);
                magazineTitle.setVisibility(View.VISIBLE);
            }
            else {
                magazineTitle.setText("");
                magazineTitle.setVisibility(View.GONE);
            }

            if (!Strings.isNullOrEmpty(this.article.head_line)) {
                headline.setText(this.article.head_line);
                headline.setVisibility(View.VISIBLE);
            }
            else {
                headline.setText("");
                headline.setVisibility(View.GONE);
            }

            if (!Strings.isNullOrEmpty(this.article.body)) {
                introText.setText(this.article.body);
                introText.setVisibility(View.VISIBLE);
            }
            else {
                introText.setText("");
                introText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(final View view) {
            // The position is read at click time, not bind time, so it follows later inserts and
            // removals. RecyclerView reports NO_POSITION while a layout is pending.
            listener.onItemClicked(view, article, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(final View view) {
            // Returning true consumes the long press, so no click follows it.
            listener.onItemLongPressed(view, article, getAdapterPosition());

            return true;
        }

        void recycle(RequestManager glide) {
            article = null;
            glide.clear(image);
        }
    }

    /**
     * Every row uses the same layout, so a single view type is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
