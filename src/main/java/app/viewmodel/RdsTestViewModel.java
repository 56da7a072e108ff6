package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.resources.StringIds;
import com.pelmeza.client.utils.EmailValidator;

/**
 * State of the design-system test screen (activity_rds_test): the texts of its inputs, the drop-down
 * position, the error shown on the inputs and whether the entered e-mail is valid.
 */
public class RdsTestViewModel extends ViewModel {

    private final MutableLiveData<Integer> dropDownPosition = new MutableLiveData<>(0);
    private final MutableLiveData<String> passwordText = new MutableLiveData<>();
    private final MutableLiveData<String> nameText = new MutableLiveData<>();
    private final MutableLiveData<String> emailText = new MutableLiveData<>();
    private final MutableLiveData<String> searchText = new MutableLiveData<>();
    private final MutableLiveData<Integer> inputErrorResId = new MutableLiveData<>(0);
    private final MutableLiveData<String> iconInputText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> emailValid = new MutableLiveData<>(false);

    public MutableLiveData<Integer> getDropDownPosition() {
        return dropDownPosition;
    }

    public MutableLiveData<String> getPasswordText() {
        return passwordText;
    }

    public MutableLiveData<String> getNameText() {
        return nameText;
    }

    public MutableLiveData<String> getEmailText() {
        return emailText;
    }

    public MutableLiveData<String> getSearchText() {
        return searchText;
    }

    public MutableLiveData<Integer> getInputErrorResId() {
        return inputErrorResId;
    }

    public MutableLiveData<String> getIconInputText() {
        return iconInputText;
    }

    public MutableLiveData<Boolean> getEmailValid() {
        return emailValid;
    }

    /** Toggles the error shown on the e-mail, name and password inputs. */
    public void onHeaderButtonClick() {
        Integer current = inputErrorResId.getValue();
        inputErrorResId.setValue(current == null || current == 0 ? StringIds.generalErrorHeader : 0);
    }

    /** Submits the search text: it is shown in the copy input. */
    public void onSearchButtonClick() {
        iconInputText.setValue(searchText.getValue());
    }

    /** Checks the entered e-mail address. */
    public void onEmailButtonClick() {
        emailValid.setValue(EmailValidator.isValidEmail(emailText.getValue()));
    }
}
