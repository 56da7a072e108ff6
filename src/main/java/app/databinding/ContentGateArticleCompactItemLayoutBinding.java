package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.Item;
import com.pelmeza.client.ui.ArticleContentView;

import java.util.List;

/**
 * ArticleFeedCompactItemBinding for layout/content_gate_article_compact_item_layout: sizes the card, shows its
 * content and opens the article on a click.
 */
public class ContentGateArticleCompactItemLayoutBinding extends ArticleFeedCompactItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.article_metadata_row, 4);
        sViewsWithIds.put(ViewIds.article_date, 5);
        sViewsWithIds.put(ViewIds.article_metadata_divider, 6);
        sViewsWithIds.put(ViewIds.article_tts_icon, 7);
    }

    private long mDirtyFlags = 0x7L;

    public ContentGateArticleCompactItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ContentGateArticleCompactItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ArticleContentView) bindings[2]
                , (TextView) bindings[5]
                , (View) bindings[6]
                , (ConstraintLayout) bindings[4]
                , (ImageView) bindings[7]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[1]
        );
        ((View) bindings[0]).setTag(null);
        surface.setTag(null);
        articleCard.setTag(null);
        ttsDuration.setTag(null);
        setRootTag(root);
        surface.setOnClickListener(v -> openArticle());
        invalidateAll();
    }

    private void openArticle() {
        CellViewModel cellViewModel = mCellViewModel;
        if (cellViewModel == null || mTrackingData == null) {
            return;
        }
        Item item = cellViewModel.getItem();
        ContentGateNavigator opener = cellViewModel.getContextOpener();
        if (item != null && item.getArticle() != null && opener != null) {
            opener.openArticle(item.getArticle(), mCellViewModelList, mTrackingData);
        }
    }

    @Override
    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
        dirty(0x1L);
    }

    @Override
    public void setHorizontalMargin(int horizontalMargin) {
        mHorizontalMargin = horizontalMargin;
        dirty(0x1L);
    }

    @Override
    public void setTtsEnabled(boolean ttsEnabled) {
        mTtsEnabled = ttsEnabled;
        dirty(0x2L);
    }

    @Override
    public void setCellViewModel(@Nullable CellViewModel cellViewModel) {
        mCellViewModel = cellViewModel;
        dirty(0x4L);
    }

    @Override
    public void setCellViewModelList(@Nullable List<CellViewModel> cellViewModelList) {
        mCellViewModelList = cellViewModelList;
    }

    @Override
    public void setTrackingData(@Nullable TrackingData trackingData) {
        mTrackingData = trackingData;
    }

    private void dirty(long flag) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x7L;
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
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdapters.setLayoutWidth(surface, mItemWidth);
            BindingAdapters.setLeftMargin(surface, mHorizontalMargin);
            BindingAdapters.setRightMargin(surface, mHorizontalMargin);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            articleTtsIcon.setVisibility(mTtsEnabled ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x4L) != 0 && mCellViewModel != null) {
            articleCard.setContent(mCellViewModel);
        }
    }
}
