package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.profile.InterestsNotificationViewModel;
import com.pelmeza.client.regional.RegionalFilterCategoryPage;

/** Binding of layout profile_categories (choose categories in the profile onboarding). */
public abstract class ProfileCategoriesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final PrimaryButtonBinding nextButton;

  @Nullable
  public final View profileCategoriesColumn;

  @NonNull
  public final TextView profileCategoriesDescription;

  @NonNull
  public final RegionalFilterCategoryPage categoriesList;

  @NonNull
  public final TextView profileDialogTopCenterTitle;

  @Bindable
  protected InterestsNotificationViewModel viewModel;

  protected ProfileCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, PrimaryButtonBinding nextButton, View profileCategoriesColumn,
      TextView profileCategoriesDescription, RegionalFilterCategoryPage categoriesList,
      TextView profileDialogTopCenterTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.profileCategoriesColumn = profileCategoriesColumn;
    this.profileCategoriesDescription = profileCategoriesDescription;
    this.categoriesList = categoriesList;
    this.profileDialogTopCenterTitle = profileDialogTopCenterTitle;
  }

  public abstract void setViewModel(@Nullable InterestsNotificationViewModel viewModel);
}
