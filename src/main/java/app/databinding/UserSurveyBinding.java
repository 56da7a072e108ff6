/*
 * Binds a user-survey prompt layout whose root contains an included primary-button binding
 * (surveyView), a Button and a prompt TextView. setUserSurveyData stores the data, sets dirty bit
 * 0x2 and requests a rebind. executeBindings then reads the accept text, decline text and
 * description and pushes them to surveyView, submitButton and promptText. The included binding is
 * registered as local field 0, so a change in it sets bit 0x1 and triggers a rebind. Its lifecycle
 * owner, invalidation and pending state follow this binding.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class UserSurveyBinding extends UserSurveyPromptBinding {

  private static final IncludedLayouts includes;

  private static final SparseIntArray viewIds;
  static {
    // Slot 0 (the root) contains the included primary button layout, whose binding goes to slot 3.
    includes = new IncludedLayouts(4);
    includes.setIncludes(0, new String[]{"pelmeza_design_system_primary_button"}, new int[]{3}, new int[]{com.pelmeza.client.LayoutIds.pelmeza_design_system_primary_button});
    // With no id table, slots 1 and 2 are filled only from tagged views.
    viewIds = null;
  }

  /**
   * Dirty bits: 0x1 surveyView changed, 0x2 userSurveyData, 0x4 full rebind; -1 is replaced by 0x4
   * in the constructor.
   */
  private long dirtyFlags = -1;

  private final ConstraintLayout rootLayout;

  public UserSurveyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is covered by the 0x6 mask, so the next pass rewrites all three texts; the included
      // button is invalidated too.
      dirtyFlags = 0x4L;
    }
    surveyView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (surveyView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so updates made during binding are kept for the next
      // pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String userSurveyDataDescription = null;
    com.pelmeza.client.parseddata.UserSurveyData userSurveyData = this.userSurveyData;
    java.lang.String userSurveyDataDeclineText = null;
    java.lang.String userSurveyDataAcceptText = null;

    // 0x6 is 0x4|0x2, so bit 0x1 alone from surveyView sets no text here and only leads to
    // executeBindingsOn for the included button.
    if ((dirtyFlags & 0x6L) != 0) {

        // With null data, all three strings stay null and are pushed as null.
        if (userSurveyData != null) {
          // read userSurveyData.description
          userSurveyDataDescription = userSurveyData.getDescription();
          // read userSurveyData.declineText
          userSurveyDataDeclineText = userSurveyData.getDeclineText();
          // read userSurveyData.acceptText
          userSurveyDataAcceptText = userSurveyData.getAcceptText();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

      this.surveyView.setText(userSurveyDataAcceptText);
      TextViewBindingAdapter.setText(this.submitButton, userSurveyDataDeclineText);
      TextViewBindingAdapter.setText(this.promptText, userSurveyDataDescription);
    }
    // Runs the included button's pending bindings after its text has been set.
    ViewDataBinding.executeBindingsOn(surveyView);
  }

  /**
   * Marks bit 0x1 only when the reported id is 0 and returns true so that a rebind is scheduled.
   */
  private boolean onSurveyChanged(PrimaryButtonBinding surveyViewBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 123 is handled; any other id returns false.
    if (123 == variableId) {
      setUserSurveyData((com.pelmeza.client.parseddata.UserSurveyData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int isChanged) {
    switch(localFieldId) {
      case 0:
        return onSurveyChanged((PrimaryButtonBinding) object, isChanged);
    }
    return false;
  }

  @Override
  public void setUserSurveyData(com.pelmeza.client.parseddata.UserSurveyData userSurveyData) {
    // The field is declared in the parent class; this setter only records it and a dirty bit, and
    // executeBindings applies the values.
    this.userSurveyData = userSurveyData;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(123);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the included button so its observers follow this lifecycle.
    this.surveyView.setLifecycleOwner(lifecycleOwner);
  }

  private UserSurveyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 covers surveyView, registered as local field 0.
    super(bindingComponent, root, 1
        , (PrimaryButtonBinding) bindings[3]
        , (Button) bindings[2]
        , (TextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Makes surveyView a child binding of this one.
    setContainedBinding(this.surveyView);
    this.submitButton.setTag(null);
    this.promptText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind with bit 0x4.
    invalidateAll();
  }
}
