package app.databinding;

import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.articles.ArticleSettingsViewModel;

import app.resources.R;

/**
 * Binding of one colour of the article colour-theme picker (layout color_item): [colorView] shows [color],
 * [colorSwatch] marks the colour of the selected theme, and a tap selects the theme at [position].
 */
public class ColorItemBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.color_swatch, 1);
        sViewsWithIds.put(R.id.color_view, 2);
    }

    @NonNull
    public final View colorSwatch;
    @NonNull
    public final View colorView;

    @Nullable
    protected Integer mColor;
    @Nullable
    protected Integer mPosition;
    @Nullable
    protected ArticleSettingsViewModel mSettingsViewModel;

    private long mDirtyFlags = -1L;

    public static ColorItemBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.color_item, null, false);
        return new ColorItemBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public ColorItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ColorItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.colorSwatch = (View) bindings[1];
        this.colorView = (View) bindings[2];
        root.setOnClickListener(v -> {
            ArticleSettingsViewModel settingsViewModel = mSettingsViewModel;
            Integer position = mPosition;
            if (settingsViewModel != null && position != null) {
                settingsViewModel.setThemeIndex(position);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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

    @Nullable
    public Integer getColor() {
        return mColor;
    }

    public void setColor(@Nullable Integer color) {
        this.mColor = color;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    public void setPosition(@Nullable Integer position) {
        this.mPosition = position;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Nullable
    public ArticleSettingsViewModel getSettingsViewModel() {
        return mSettingsViewModel;
    }

    public void setSettingsViewModel(@Nullable ArticleSettingsViewModel settingsViewModel) {
        this.mSettingsViewModel = settingsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer color = mColor;
        Integer position = mPosition;
        ArticleSettingsViewModel settingsViewModel = mSettingsViewModel;

        if ((dirtyFlags & 0x12L) != 0 && color != null) {
            GradientDrawable background = (GradientDrawable) colorView.getBackground();
            background.mutate();
            background.setColor(color);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            LiveData<Integer> themeIndex = settingsViewModel != null ? settingsViewModel.getThemeIndex() : null;
            updateLiveDataRegistration(0, themeIndex);
            Integer selected = themeIndex != null ? themeIndex.getValue() : null;
            boolean isSelected = selected != null && position != null && selected.intValue() == position.intValue();
            colorSwatch.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
