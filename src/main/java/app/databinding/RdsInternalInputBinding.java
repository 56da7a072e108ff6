/*
 * Declares what a text input binding exposes: thirteen view references set once in the constructor
 * (the edit text, hint, helper text, icons, clear button, drop-down, checkbox and containers) and
 * protected fields for text, flags, icons, colors, labels and listeners. Every variable has an
 * abstract setter, so a subclass decides how each value reaches the views. The static inflate
 * methods build the binding from the rds_internal_input layout.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.rds.internal.DropDown;
import com.pelmeza.client.rds.internal.InputBackground;
import com.pelmeza.client.rds.internal.InputContainer;
import com.pelmeza.client.rds.internal.InputHint;

public abstract class RdsInternalInputBinding extends ViewDataBinding {

  /**
   * textLiveData and stateLiveData are MutableLiveData, so holders of the binding can set their
   * values as well as read them; the element types are not fixed here.
   */
  protected MutableLiveData textLiveData;

  /**
   * Flags are Boolean and numeric ids are Integer, so null is a possible value distinct from false
   * or 0, and an implementation has to choose how to unbox it.
   */
  protected Boolean enabledFlag;

  protected Boolean visibleFlag;

  protected Runnable clickAction;

  protected Integer iconResId;

  protected String value;

  protected Integer colorResId;

  protected String hint;

  protected Drawable startIcon;

  protected Drawable endIcon;

  protected String label;

  protected String errorText;

  protected String helperText;

  protected View.OnFocusChangeListener focusChangeListener;

  protected Boolean focusable;

  protected Integer backgroundColorId;

  /**
   * stateLiveData is kept apart from textLiveData, so the input's text and its state can change
   * independently.
   */
  protected MutableLiveData stateLiveData;

  protected String placeholder;

  protected String contentDescription;

  @NonNull
  public final DropDown dropDown;

  @NonNull
  public final InputBackground inputBackground;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final InputContainer inputContainer;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView helperView;

  @NonNull
  public final InputHint inputHint;

  @NonNull
  public final ImageView leadingIconView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView trailingIconView;

  @NonNull
  public final ImageView endIconView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Subclasses must pass views in this exact order; several share a type (three ImageViews, for
   * example), so swapping two of them compiles but binds the wrong view.
   */
  protected RdsInternalInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DropDown dropDown, InputBackground inputBackground, ImageButton clearButton,
      InputContainer inputContainer, EditText editText, TextView helperView, InputHint inputHint,
      ImageView leadingIconView, View divider, FrameLayout frameLayout, ImageView trailingIconView,
      ImageView endIconView, CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropDown = dropDown;
    this.inputBackground = inputBackground;
    this.clearButton = clearButton;
    this.inputContainer = inputContainer;
    this.editText = editText;
    this.helperView = helperView;
    this.inputHint = inputHint;
    this.leadingIconView = leadingIconView;
    this.divider = divider;
    this.frameLayout = frameLayout;
    this.trailingIconView = trailingIconView;
    this.endIconView = endIconView;
    this.checkBox = checkBox;
  }

  public abstract void setEnabledFlag(@Nullable Boolean enabledFlag);

  public abstract void setTextLiveData(@Nullable MutableLiveData textLiveData);

  public abstract void setVisibleFlag(@Nullable Boolean visibleFlag);

  public abstract void setValue(@Nullable String value);

  public abstract void setIconResId(@Nullable Integer iconResId);

  public abstract void setHint(@Nullable String hint);

  public abstract void setLabel(@Nullable String label);

  public abstract void setStartIcon(@Nullable Drawable startIcon);

  public abstract void setEndIcon(@Nullable Drawable endIcon);

  public abstract void setErrorText(@Nullable String errorText);

  public abstract void setHelperText(@Nullable String helperText);

  public abstract void setPlaceholder(@Nullable String placeholder);

  public abstract void setColorResId(@Nullable Integer colorResId);

  public abstract void setFocusChangeListener(@Nullable
      View.OnFocusChangeListener focusChangeListener);

  public abstract void setFocusable(@Nullable Boolean focusable);

  public abstract void setClickAction(@Nullable Runnable clickAction);

  public abstract void setBackgroundColorId(@Nullable Integer backgroundColorId);

  public abstract void setStateLiveData(@Nullable MutableLiveData stateLiveData);

  public abstract void setContentDescription(@Nullable String contentDescription);

  /**
   * With attachToParent true, LayoutInflater adds the inflated root to parent; with false, parent
   * only supplies the layout parameters.
   */
  @NonNull
  public static RdsInternalInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return RdsInternalInputBinding.inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static RdsInternalInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The data binding library chooses the concrete class for the layout; callers see only this
    // abstract type and its setters.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.rds_internal_input, parent, attachToParent, component);
  }
}
