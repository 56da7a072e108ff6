package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.R;
import com.pelmeza.client.articles.ArticleSettingsViewModel;

/**
 * Binding of the article settings dialog: the font size seek bar, the colour theme selector and the
 * close button.
 */
public abstract class ArticleSettingsDialogBinding extends ViewDataBinding {

    public final SeekBar fontSizeSeekBar;
    public final RecyclerView colorSelector;
    public final ImageView closeButton;

    @Nullable
    protected ArticleSettingsViewModel mSettingsViewModel;

    protected ArticleSettingsDialogBinding(Object bindingComponent, View root, int localFieldCount,
            SeekBar fontSizeSeekBar, RecyclerView colorSelector, ImageView closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.fontSizeSeekBar = fontSizeSeekBar;
        this.colorSelector = colorSelector;
        this.closeButton = closeButton;
    }

    public abstract void setSettingsViewModel(@Nullable ArticleSettingsViewModel settingsViewModel);

    @Nullable
    public ArticleSettingsViewModel getSettingsViewModel() {
        return mSettingsViewModel;
    }

    public static ArticleSettingsDialogBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.article_settings_dialog, null, false);
        return new ArticleSettingsDialogBindingImpl(DataBindingUtil.getDefaultComponent(), root);
    }
}
