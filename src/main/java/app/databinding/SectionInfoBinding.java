package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.contentgate.CellViewModel;

/** Binding of layout content_gate_information_section (implemented by {@link FrameBinding}). */
public abstract class SectionInfoBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final TextView descriptionView;
    public final TextView titleView;
    protected CellViewModel cellViewModel;
    protected Boolean matchParent;
    protected int width;

    protected SectionInfoBinding(Object bindingComponent, View root, int localFieldCount,
                                 ConstraintLayout contentLayout, TextView descriptionView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
    }

    public abstract void setCellViewModel(@Nullable CellViewModel cellViewModel);

    public abstract void setFillWidth(@Nullable Boolean fillWidth);

    public abstract void setWidth(int width);
}
