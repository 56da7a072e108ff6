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

/** Binding of layout/content_gate_article_compact_item_layout: a compact article card (content and metadata row). */
public abstract class ArticleFeedCompactItemBinding extends ViewDataBinding {

    public final ArticleContentView articleCard;
    public final TextView articleDate;
    public final View articleMetadataDivider;
    public final ConstraintLayout articleMetadataRow;
    public final ImageView articleTtsIcon;
    public final TextView ttsDuration;
    /** The card's surface (its inner layout), themed by the view holder. */
    public final View surface;

    @Nullable
    protected CellViewModel mCellViewModel;
    @Nullable
    protected List<CellViewModel> mCellViewModelList;
    @Nullable
    protected TrackingData mTrackingData;
    protected int mItemWidth;
    protected int mHorizontalMargin;
    protected boolean mTtsEnabled;

    protected ArticleFeedCompactItemBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, ArticleContentView articleCard, TextView articleDate, View articleMetadataDivider,
            ConstraintLayout articleMetadataRow, ImageView articleTtsIcon, TextView ttsDuration, View surface) {
        super(_bindingComponent, _root, _localFieldCount);
        this.articleCard = articleCard;
        this.articleDate = articleDate;
        this.articleMetadataDivider = articleMetadataDivider;
        this.articleMetadataRow = articleMetadataRow;
        this.articleTtsIcon = articleTtsIcon;
        this.ttsDuration = ttsDuration;
        this.surface = surface;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public abstract void setItemWidth(int itemWidth);

    public abstract void setHorizontalMargin(int horizontalMargin);

    public abstract void setTtsEnabled(boolean ttsEnabled);

    public abstract void setCellViewModel(@Nullable CellViewModel cellViewModel);

    public abstract void setCellViewModelList(@Nullable List<CellViewModel> cellViewModelList);

    public abstract void setTrackingData(@Nullable TrackingData trackingData);
}
