/*
 * Abstract base for the podcast card binding, holding its image view and two text views. It also
 * holds the three variables the subclass binds: the cell size, the episode data and the navigator
 * kept in the podcast field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PodcastItemViewHolder;

public abstract class PodcastCellBindingBase extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Set only through the abstract setters, and each starts null. The subclass treats null as
     * width 0, no podcast texts, or a click that does nothing.
     */
    protected CellAdapter.CellSize cellModel;
    protected PodcastItemViewHolder.PodcastCellData episodeModel;
    protected ContentGateNavigator podcast;

    protected PodcastCellBindingBase(final Object o, final View view, final int n, final TextView titleView, final ImageView imageView, final TextView subtitleView) {
        super(o, view, n);
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
    }

    public abstract void setCellModel(@Nullable final CellAdapter.CellSize cellModel);

    public abstract void setEpisodeModel(@Nullable final PodcastItemViewHolder.PodcastCellData episodeModel);

    public abstract void setPodcast(@Nullable final ContentGateNavigator podcast);
}
