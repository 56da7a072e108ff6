package com.pelmeza.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** Binding of rds_internal_error_notification: an icon beside a header and a description. */
public class RdsInternalErrorNotificationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout container;

    public final ImageView icon;

    public final TextView headerText;

    public final TextView descriptionText;

    private int iconResource;

    @Nullable
    private String header;

    @Nullable
    private String description;

    private long dirtyFlags = -1L;

    public RdsInternalErrorNotificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RdsInternalErrorNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.icon = (ImageView) bindings[1];
        this.headerText = (TextView) bindings[2];
        this.descriptionText = (TextView) bindings[3];
        this.container.setTag(null);
        this.icon.setTag(null);
        this.headerText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setHeader(@Nullable String header) {
        this.header = header;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x7L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if ((flags & 0x1L) != 0L) {
            icon.setImageResource(iconResource);
        }
        if ((flags & 0x2L) != 0L) {
            TextViewBindingAdapter.setText(headerText, header);
        }
        if ((flags & 0x4L) != 0L) {
            TextViewBindingAdapter.setText(descriptionText, description);
        }
    }
}
