package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;

import com.pelmeza.client.R;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.FeedArticleItemViewHolder;
import com.pelmeza.client.contentgate.protocol.Item;
import com.pelmeza.client.parseddata.Article;

import java.util.List;

/**
 * Binding of layout/content_gate_feed_article_item_layout: an article card of a feed, [cardWidth] x [cardHeight]
 * centred by [sideMargin]; its 16:9 image ([imageHeight] high) shows in the WITH_IMAGE variant. A click opens
 * the article among the others of its list.
 */
public class FeedArticleItemBinding extends ViewDataBinding {

    public final View card;
    public final ImageView articleImage;
    public final TextView articleTitle;
    public final ImageView articleTtsIcon;

    @Nullable
    protected CellViewModel cellViewModel;
    @Nullable
    protected List<CellViewModel> cellViewModelList;
    @Nullable
    protected TrackingData trackingData;
    @Nullable
    protected FeedArticleItemViewHolder.VARIANT variant;
    protected int cardWidth;
    protected int cardHeight;
    protected int sideMargin;
    protected int imageHeight;
    protected boolean ttsEnabled;

    private long mDirtyFlags = 0x3L;

    public FeedArticleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.card = root.findViewById(R.id.feed_article_card);
        this.articleImage = root.findViewById(R.id.feed_article_image);
        this.articleTitle = root.findViewById(R.id.feed_article_title);
        this.articleTtsIcon = root.findViewById(R.id.feed_article_tts_icon);
        setRootTag(root);
        card.setOnClickListener(v -> openArticle());
        invalidateAll();
    }

    private void openArticle() {
        CellViewModel viewModel = cellViewModel;
        if (viewModel == null || trackingData == null) {
            return;
        }
        Item item = viewModel.getItem();
        ContentGateNavigator opener = viewModel.getContextOpener();
        if (item != null && item.getArticle() != null && opener != null) {
            opener.openArticle(item.getArticle(), cellViewModelList, trackingData);
        }
    }

    public void setCellViewModel(@Nullable CellViewModel cellViewModel) {
        this.cellViewModel = cellViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setCellViewModelList(@Nullable List<CellViewModel> cellViewModelList) {
        this.cellViewModelList = cellViewModelList;
    }

    @Nullable
    public TrackingData getTrackingData() {
        return trackingData;
    }

    public void setTrackingData(@Nullable TrackingData trackingData) {
        this.trackingData = trackingData;
    }

    public void setVariant(@Nullable FeedArticleItemViewHolder.VARIANT variant) {
        this.variant = variant;
        sizeChanged();
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
        sizeChanged();
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
        sizeChanged();
    }

    public void setSideMargin(int sideMargin) {
        this.sideMargin = sideMargin;
        sizeChanged();
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        sizeChanged();
    }

    public void setTtsEnabled(boolean ttsEnabled) {
        this.ttsEnabled = ttsEnabled;
        sizeChanged();
    }

    private void sizeChanged() {
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean withImage = variant == FeedArticleItemViewHolder.VARIANT.WITH_IMAGE;
        if ((dirtyFlags & 0x2L) != 0) {
            ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
            cardParams.width = cardWidth;
            cardParams.height = cardHeight;
            cardParams.leftMargin = sideMargin;
            cardParams.rightMargin = sideMargin;
            card.setLayoutParams(cardParams);
            ViewGroup.LayoutParams imageParams = articleImage.getLayoutParams();
            imageParams.height = imageHeight;
            articleImage.setLayoutParams(imageParams);
            articleImage.setVisibility(withImage ? View.VISIBLE : View.GONE);
            articleTtsIcon.setVisibility(ttsEnabled ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            Item item = cellViewModel != null ? cellViewModel.getItem() : null;
            Article article = item != null ? item.getArticle() : null;
            articleTitle.setText(article != null ? article.head_line : null);
            if (withImage && article != null) {
                BindingAdapters.loadArticleImage(articleImage, article, 0, item.getStyle());
            }
        }
    }
}
