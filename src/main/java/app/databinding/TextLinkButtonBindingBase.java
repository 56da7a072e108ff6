/*
 * Abstract base for a text link button binding that keeps the link button view and a LiveData of
 * its text, which a subclass sets through setTextData.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.rds.PelmezaDesignSystemTextLinkButton;

public abstract class TextLinkButtonBindingBase extends ViewDataBinding {
    protected TextLinkButtonBindingBase(final Object o, final View view, final int n, final PelmezaDesignSystemTextLinkButton linkButton) {
        super(o, view, n);
        this.linkButton = linkButton;
    }

    public final PelmezaDesignSystemTextLinkButton linkButton;

    protected LiveData textData;
    public abstract void setTextData(@Nullable final LiveData textData);
}
