/*
 * Binds one podcast episode row: a title, a details line of publish date and duration, a top
 * margin that differs for the first row, and a play or pause icon that reflects the shared player
 * state. The icon depends on a LiveData of the current audio from AudioStateHolder, which
 * executeBindings registers as observed field 0. Each change to that LiveData comes back through
 * onFieldChange, sets bit 0x1 and schedules a new pass. The position and item setters mark their
 * own bits, while the cell state and cell size are only stored and never trigger a rebind.
 */
package app.databinding;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.Plurals;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.audio.AudioStateHolder;
import com.pelmeza.client.audio.CurrentAudio;
import com.pelmeza.client.audio.models.PodcastEpisode;
import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.PodcastEpisodeViewHolder;
import com.pelmeza.client.utils.DateFormatter;

public class PodcastEpisodeBinding extends CellBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Bits: 0x1 current audio changed, 0x8 position, 0x10 item and 0x20 full invalidation.
     * executeBindings also ORs into its local copy 0x40 or 0x80 (another episode or the current
     * one), 0x100 or 0x200 (play or pause) and 0x400 or 0x800 (a later row or the first row).
     */
    private long mDirtyFlags;

    static {
        includes = null;
        viewIds.put(ViewIds.podcast_episode_separator, 4);
    }
    
    public PodcastEpisodeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    
    private PodcastEpisodeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] array) {
        // Declares one observed local field, the current audio LiveData.
        super(bindingComponent, root, 1, (TextView) array[2], (ConstraintLayout) array[0], (View) array[4], (TextView) array[1], (ImageView) array[3]);
        mDirtyFlags = -1L;
        titleView.setTag(null);
        layout.setTag(null);
        subtitleView.setTag(null);
        iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    private boolean onPlayerDataChanged(final LiveData liveData, final int n) {
        // Only change id 0 marks the row dirty. Bit 0x1 falls in the audio and icon masks but not
        // the text or margin masks, so only the icon is rebuilt.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, present in every mask, so the next pass rebuilds the texts, margin and
            // icon and registers the LiveData.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (47 == variableId) {
            setCellPosition((Integer) variable);
        }
        else if (125 == variableId) {
            setCellItem((PodcastEpisodeViewHolder.EpisodeCellData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object o, final int n) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onPlayerDataChanged((LiveData) o, n);
            }
        }
    }
    
    @Override
    public void setCellState(@Nullable final CellViewModel cellState) {
        // Only stored, with no dirty bit, notification or rebind, so it does not change the views
        // by itself.
        this.cellState = cellState;
    }
    
    @Override
    public void setCellPosition(@Nullable final Integer cellPosition) {
        this.cellPosition = cellPosition;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(47);
        super.requestRebind();
    }
    
    @Override
    public void setCellAdapter(@Nullable final CellAdapter.CellSize cellAdapter) {
        // Stored only, in the same way as the cell state.
        this.cellAdapter = cellAdapter;
    }

    @Override
    public void setCellItem(@Nullable final PodcastEpisodeViewHolder.EpisodeCellData cellItem) {
        this.cellItem = cellItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(125);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Integer cellPosition = this.cellPosition;
        final PodcastEpisodeViewHolder.EpisodeCellData cellItem = this.cellItem;
        boolean firstItem = true;
        // 0x31 covers an audio change, an item change and a full invalidation, which are the
        // inputs of the play icon.
        final long audioFlags = mDirtyFlags & 0x31L;
        CurrentAudio currentAudio;
        boolean isCurrentEpisode;
        String title;
        boolean playing;
        String detailsText;
        if (audioFlags != 0L) {
            final LiveData<CurrentAudio> currentAudioLiveData = AudioStateHolder.INSTANCE.getCurrentAudioLiveData();
            // Registering on each pass that touches audio keeps the row observing the LiveData
            // instance the holder returns, and its changes arrive as field 0.
            this.updateLiveDataRegistration(0, currentAudioLiveData);
            if (currentAudioLiveData != null) {
                currentAudio = currentAudioLiveData.getValue();
            } else {
                currentAudio = null;
            }
            PodcastEpisode podcastEpisode;
            if (cellItem != null) {
                podcastEpisode = cellItem.getPodcastEpisode();
            } else {
                podcastEpisode = null;
            }
            // TextUtils.equals treats two null ids as equal, so an item without an episode matches
            // when nothing is loaded. It still shows play, because playing needs a non-null
            // current audio.
            isCurrentEpisode = TextUtils.equals(currentAudio != null ? currentAudio.getId() : null,
                    podcastEpisode != null ? podcastEpisode.getId() : null);
            // 0x80 marks the episode as the one currently loaded in the player, 0x40 as another one
            if (audioFlags != 0L) {
                if (isCurrentEpisode) {
                    mDirtyFlags |= 0x80L;
                } else {
                    mDirtyFlags |= 0x40L;
                }
            }
            final long itemFlags = mDirtyFlags & 0x30L;
            String formatDate;
            if (itemFlags != 0L) {
                String publishDate;
                if (podcastEpisode != null) {
                    title = podcastEpisode.getTitle();
                    publishDate = podcastEpisode.getPublishDate();
                } else {
                    title = null;
                    publishDate = null;
                }
                // Formats the publish date and appends " | ". For example, a duration of 45 adds
                // the minutes plural chosen for 45, filled with 45.
                formatDate = DateFormatter.INSTANCE.formatDate(publishDate, false) + " | ";
            } else {
                title = null;
                formatDate = null;
            }
            if (itemFlags != 0L) {
                int durationMinutes;
                if (cellItem != null) {
                    durationMinutes = cellItem.getDurationMinutes();
                } else {
                    durationMinutes = 0;
                }
                final Resources resources = this.titleView.getResources();
                playing = false;
                // durationMinutes both picks the plural form and fills it, and a missing item
                // gives 0.
                detailsText = formatDate + String.format(resources.getQuantityString(Plurals.minutes, durationMinutes), Integer.valueOf(durationMinutes));
            } else {
                playing = false;
                detailsText = null;
            }
        } else {
            playing = false;
            detailsText = null;
            isCurrentEpisode = false;
            title = null;
            currentAudio = null;
        }
        final long positionFlags = mDirtyFlags & 0x28L;
        float dimension;
        if (positionFlags != 0L) {
            // safeUnbox turns a null position into 0, so a null or 0 position counts as the first
            // row and gets the first-item top margin. Any other value gets the normal margin.
            if (ViewDataBinding.safeUnbox(cellPosition) != 0) {
                firstItem = false;
            }
            if (positionFlags != 0L) {
                mDirtyFlags |= firstItem ? 2048L : 1024L;
            }
            dimension = this.subtitleView.getResources().getDimension(firstItem ? Dimens.pelmeza_design_system_podcast_episode_margin_top_first_item : Dimens.pelmeza_design_system_podcast_episode_margin_top);
        } else {
            dimension = 0.0F;
        }
        // Reads isPlaying only when this row is the current episode and the current audio exists,
        // and is false otherwise.
        final boolean audioPlaying = (mDirtyFlags & 0x80L) != 0L && currentAudio != null ? currentAudio.isPlaying() : false;
        final long iconFlags = mDirtyFlags & 0x31L;
        Drawable drawable;
        if (iconFlags != 0L) {
            if (isCurrentEpisode) {
                playing = audioPlaying;
            }
            if (iconFlags != 0L) {
                mDirtyFlags |= playing ? 512L : 256L;
            }
            // Shows pause while this episode is playing. Every other case shows play, such as
            // another episode being loaded or this one being paused.
            drawable = AppCompatResources.getDrawable(this.iconView.getContext(), playing ? Drawables.pause_button : Drawables.play_button);
        } else {
            drawable = null;
        }
        // An item change or a full invalidation rewrites both texts. The title view gets the
        // details line, and the subtitle view gets the episode title.
        if ((mDirtyFlags & 0x30L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleView, detailsText);
            TextViewBindingAdapter.setText(this.subtitleView, title);
        }
        // A position change or a full invalidation sets the subtitle view's top margin.
        if ((mDirtyFlags & 0x28L) != 0x0L) {
            BindingAdapters.setTopMargin(this.subtitleView, dimension);
        }
        if ((mDirtyFlags & 0x31L) != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
