/*
 * Binds a podcast card cell. It sizes the outer frame from a cell-size model, fills the texts and
 * rounded image from the episode model's podcast, and opens the podcast through a navigator when
 * the card is clicked. Setters record dirty bits and request a rebind, and executeBindings derives
 * the width and podcast fields only for the bits that changed. The click callback is attached once
 * and reads the navigator and episode model when the click happens, so changing either needs no
 * view update.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.resources.Dimens;
import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PodcastItemViewHolder;
import com.pelmeza.client.contentgate.protocol.Podcast;

public class PodcastCellBinding extends PodcastCellBindingBase implements com.pelmeza.client.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    private final FrameLayout frame;
    private final ConstraintLayout cardContainer;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 navigator (the podcast field), 0x2 cell size, 0x4 episode model and 0x8 full
     * invalidation.
     */
    private long dirtyFlags;

    static {
        includes = null;
        viewIds = null;
    }

    public PodcastCellBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five slots hold the frame, the card container, the image, the subtitle view and the
        // title view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private PodcastCellBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view, final Object[] array) {
        super(bindingComponent, view, 0, (TextView) array[4], (ImageView) array[2], (TextView) array[3]);
        dirtyFlags = -1L;
        frame = (FrameLayout) array[0];
        frame.setTag(null);
        cardContainer = (ConstraintLayout) array[1];
        cardContainer.setTag(null);
        titleView.setTag(null);
        imageView.setTag(null);
        subtitleView.setTag(null);
        this.setRootTag(view);
        // Built once with this binding as its Listener, so card clicks arrive at
        // _internalCallbackOnClick.
        clickListener = (View.OnClickListener) new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 sets the full-invalidation bit, which every mask in executeBindings includes.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setCellModel((CellAdapter.CellSize) variable);
        }
        else if (19 == variableId) {
            setPodcast((ContentGateNavigator) variable);
        }
        else if (125 == variableId) {
            setEpisodeModel((PodcastItemViewHolder.PodcastCellData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public void setCellModel(@Nullable final CellAdapter.CellSize cellModel) {
        this.cellModel = cellModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setPodcast(@Nullable final ContentGateNavigator podcast) {
        this.podcast = podcast;
        synchronized (this) {
            // Bit 0x1 is not tested in executeBindings, because the navigator is read only when a
            // click happens.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setEpisodeModel(@Nullable final PodcastItemViewHolder.PodcastCellData episodeModel) {
        this.episodeModel = episodeModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        final ContentGateNavigator navigator = this.podcast;
        final PodcastItemViewHolder.PodcastCellData cellData = this.episodeModel;
        // The click is ignored unless both a navigator and episode data are set. The podcast and
        // its tracking data both come from the same episode data.
        if (navigator != null) {
            if (cellData != null) {
                navigator.openPodcast(cellData.getPodcast(), cellData.getTrackingData());
            }
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CellAdapter.CellSize cellModel = this.cellModel;
        final PodcastItemViewHolder.PodcastCellData episodeModel = this.episodeModel;
        // 0xA means a cell-size change or a full invalidation, and a null cell size yields width
        // 0. For example, setting a CellSize whose getWidth returns 300 sets 0x2, so the frame
        // width becomes 300.
        final long sizeFlags = 0xAL & dirtyFlags;
        int width;
        if (sizeFlags != 0L && cellModel != null) {
            width = cellModel.getWidth();
        }
        else {
            width = 0;
        }
        String metadata = null;
        // 0xC means an episode-model change or a full invalidation. A null model or a null podcast
        // leaves the name, metadata and image URL null.
        final long podcastFlags = 0xCL & dirtyFlags;
        String name;
        String imageUrl;
        if (podcastFlags != 0L) {
            Podcast podcast;
            if (episodeModel != null) {
                podcast = episodeModel.getPodcast();
            } else {
                podcast = null;
            }
            if (podcast != null) {
                imageUrl = podcast.getImage_url();
                metadata = podcast.getMetadata();
                name = podcast.getName();
            } else {
                imageUrl = null;
                name = null;
            }
        } else {
            imageUrl = null;
            name = null;
        }
        if (sizeFlags != 0L) {
            BindingAdapters.setLayoutWidth(frame, width);
        }
        if ((dirtyFlags & 0x8L) != 0x0L) {
            cardContainer.setOnClickListener(clickListener);
        }
        if (podcastFlags != 0L) {
            // The title view shows the podcast metadata, and the subtitle view shows its name.
            TextViewBindingAdapter.setText(titleView, metadata);
            final ImageView imageView = this.imageView;
            // The corner radius is read from the dimension resource each time the image is bound.
            BindingAdapters.loadRoundedImage(imageView, imageUrl, imageView.getResources().getDimension(Dimens.pelmeza_design_system_podcast_corner_radius));
            TextViewBindingAdapter.setText(subtitleView, name);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count, since it holds no included bindings.
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }
}
