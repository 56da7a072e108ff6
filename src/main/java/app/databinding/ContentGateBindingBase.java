/*
 * Declares the views and state of a content gate screen: a root layout, an empty-state text and a
 * RecyclerView of issues, plus a cell view model and a LiveData of list data. Subclasses implement
 * both setters. Only the model has a getter here, and it returns the protected field that a
 * subclass fills.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.contentgate.CellViewModel;

public abstract class ContentGateBindingBase extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final TextView emptyText;
    public final RecyclerView issueList;
    protected CellViewModel contentGateModel;
    protected LiveData issueListData;

    protected ContentGateBindingBase(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, TextView emptyText, RecyclerView issueList) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.emptyText = emptyText;
        this.issueList = issueList;
    }

    public abstract void setContentGateModel(CellViewModel contentGateModel);

    public CellViewModel getContentGateModel() {
        return contentGateModel;
    }

    public abstract void setIssueListData(LiveData issueListData);
}
