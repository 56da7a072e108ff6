package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.ui.ArticleContentView;

import java.util.List;

/**
 * Binding of layout/content_gate_article_item_layout: an article card (cover, content, metadata row).
 * The item-sizing setters the card view holders use ([setItemWidth], [setImageHeight], …) feed the layout variables.
 */
public abstract class ArticleItemBinding extends ViewDataBinding {

    public final ArticleContentView articleCard;
    public final TextView articleDate;
    public final View dividerView;
    public final ImageView coverImage;
    public final View articleMetadataDivider;
    public final ConstraintLayout articleMetadataRow;
    public final ImageView articleTtsIcon;
    public final TextView ttsDuration;
    /** The card's surface (its inner layout), themed by the view holders. */
    public final View surface;

    /** Height of the card, applied when [premium] (the cover is shown). */
    protected int position;
    /** Width of the card. */
    protected int tintColor;
    protected CellViewModel itemData;
    /** The cells of the list the article is opened among. */
    protected List tags;
    /** Height of the cover image. */
    protected int imageRes;
    /** Width of the cover image. */
    protected int dividerColor;
    protected Boolean featured;
    protected Boolean showDivider;
    /** Horizontal margin of the card. */
    protected int margin;
    protected TrackingData trackingData;
    protected Boolean selectedState;
    protected Boolean premium;

    private boolean ttsEnabled;

    protected ArticleItemBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount,
            ArticleContentView articleCard, TextView articleDate, View dividerView, ImageView coverImage,
            View articleMetadataDivider, ConstraintLayout articleMetadataRow, ImageView articleTtsIcon,
            TextView ttsDuration, View surface) {
        super(_bindingComponent, _root, _localFieldCount);
        this.articleCard = articleCard;
        this.articleDate = articleDate;
        this.dividerView = dividerView;
        this.coverImage = coverImage;
        this.articleMetadataDivider = articleMetadataDivider;
        this.articleMetadataRow = articleMetadataRow;
        this.articleTtsIcon = articleTtsIcon;
        this.ttsDuration = ttsDuration;
        this.surface = surface;
    }

    public abstract void setPosition(int position);

    public abstract void setTintColor(int tintColor);

    public abstract void setItemData(@Nullable CellViewModel itemData);

    public abstract void setTags(@Nullable List tags);

    public abstract void setImageRes(int imageRes);

    public abstract void setDividerColor(int dividerColor);

    public abstract void setFeatured(@Nullable Boolean featured);

    public abstract void setShowDivider(@Nullable Boolean showDivider);

    public abstract void setMargin(int margin);

    public abstract void setTrackingData(@Nullable TrackingData trackingData);

    public abstract void setSelectedState(@Nullable Boolean selectedState);

    public abstract void setPremium(@Nullable Boolean premium);

    public int getItemWidth() {
        return tintColor;
    }

    public void setItemWidth(int itemWidth) {
        setTintColor(itemWidth);
    }

    public void setItemHeight(int itemHeight) {
        setPosition(itemHeight);
    }

    /** Shows the cover image, and gives the card its fixed height; without the cover the card wraps its content. */
    public void setShowCover(boolean showCover) {
        coverImage.setVisibility(showCover ? View.VISIBLE : View.GONE);
        setPremium(showCover);
    }

    public void setImageWidth(int imageWidth) {
        setDividerColor(imageWidth);
    }

    public void setImageHeight(int imageHeight) {
        setImageRes(imageHeight);
    }

    public void setHorizontalMargin(int horizontalMargin) {
        setMargin(horizontalMargin);
    }

    public void setTtsEnabled(boolean ttsEnabled) {
        this.ttsEnabled = ttsEnabled;
        setSelectedState(ttsEnabled);
    }

    /** Shows the text-to-speech icon, when text to speech is enabled. */
    public void setShowTtsIcon(boolean showTtsIcon) {
        articleTtsIcon.setVisibility(showTtsIcon && ttsEnabled ? View.VISIBLE : View.GONE);
    }

    public void setCellViewModel(@Nullable CellViewModel cellViewModel) {
        setItemData(cellViewModel);
    }

    public void setCellViewModelList(@Nullable List<CellViewModel> cellViewModelList) {
        setTags(cellViewModelList);
    }
}
