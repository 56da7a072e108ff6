/*
 * Abstract binding for a reader panel: a constraint layout root with a primary and a secondary
 * button, each paired with an icon. It declares three variables (handler, font scale and reader
 * state) in protected fields, and a subclass implements the abstract setters to store them and
 * refresh the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.reader.ReaderContentViewModel2;
import app.spread.SpreadViewModel;

public abstract class ReaderPanelBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout mRootLayout;
    @NonNull
    public final Button mPrimaryButton;
    @NonNull
    public final ImageView mPrimaryIcon;
    @NonNull
    public final Button mSecondaryButton;
    @NonNull
    public final ImageView mSecondaryIcon;
    protected SpreadViewModel mHandler;
    /**
     * This is a primitive float, so it reads 0 until setFontScale is called, while the two object
     * variables start as null.
     */
    protected float mFontScale;
    protected ReaderContentViewModel2 mReaderState;
    protected ReaderPanelBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, Button primaryButton, ImageView primaryIcon, Button secondaryButton, ImageView secondaryIcon) {
        super(bindingComponent, root, localFieldCount);
        mRootLayout = rootLayout;
        mPrimaryButton = primaryButton;
        mPrimaryIcon = primaryIcon;
        mSecondaryButton = secondaryButton;
        mSecondaryIcon = secondaryIcon;
    }
    public abstract void setFontScale(float fontScale);
    public abstract void setReaderState(@Nullable ReaderContentViewModel2 readerState);
    public abstract void setHandler(@Nullable SpreadViewModel handler);
}
