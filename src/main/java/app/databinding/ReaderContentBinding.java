/*
 * Abstract base for a reader content binding that keeps the content layout view plus content and
 * controller variable slots. Both setters are abstract, so a concrete binding decides how each
 * change is applied.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.reader.ReaderArticleSheetViewController;

public abstract class ReaderContentBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    protected ContentLayout.ArticleInfo2 mContent;
    protected ReaderArticleSheetViewController mController;
    /**
     * The layout reference is final and assigned once, unchecked.
     */
    protected ReaderContentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }

    public abstract void setContent(ContentLayout.ArticleInfo2 content);

    public abstract void setController(ReaderArticleSheetViewController controller);
}
