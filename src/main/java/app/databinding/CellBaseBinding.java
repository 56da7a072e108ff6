/*
 * Abstract data-binding base for a list cell. It keeps final references to a title, subtitle,
 * divider, icon and enclosing layout. It also declares setters for four bound variables: the
 * episode cell data, its position, its cell view model and a cell size, each held in a protected
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.CellAdapter;
import com.pelmeza.client.contentgate.PodcastEpisodeViewHolder.EpisodeCellData;

public abstract class CellBaseBinding  extends ViewDataBinding {

    public final TextView titleView;
    public final ConstraintLayout layout;
    public final View divider;
    public final TextView subtitleView;
    public final ImageView iconView;
    protected EpisodeCellData cellItem;
    protected  Integer cellPosition;
    protected  com.pelmeza.client.contentgate.CellViewModel cellState;
    protected CellAdapter.CellSize cellAdapter;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its observer slots from it.
     * The views are stored exactly as passed.
     */
    protected CellBaseBinding(Object obj, View root, int localFieldCount, TextView titleView, ConstraintLayout layout, View divider, TextView subtitleView, ImageView iconView) {
        super(obj, root, localFieldCount);
        this.titleView = titleView;
        this.layout = layout;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
    }

    public abstract void setCellItem(EpisodeCellData item);
    public abstract void setCellPosition(Integer item);
    public abstract void setCellState(com.pelmeza.client.contentgate.CellViewModel item);
    public abstract void setCellAdapter(CellAdapter.CellSize item);
}
