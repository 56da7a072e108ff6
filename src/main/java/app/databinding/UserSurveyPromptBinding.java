/*
 * Abstract binding for the survey prompt layout. It holds an included button binding, a submit
 * button and a prompt text view, plus the UserSurveyData that a subclass binds. The static inflate
 * methods inflate the layout through ViewDataBinding.inflateInternal and cast the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.parseddata.UserSurveyData;

public abstract class UserSurveyPromptBinding extends ViewDataBinding {

    /**
     * The binding of an included layout rather than a plain view; that layout's views are reached
     * through it.
     */
    public final PrimaryButtonBinding surveyView;

    public final Button submitButton;

    public final TextView promptText;

    /**
     * Null until setUserSurveyData is called on the concrete subclass.
     */
    protected UserSurveyData userSurveyData;

    protected UserSurveyPromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      PrimaryButtonBinding surveyView, Button submitButton, TextView promptText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.surveyView = surveyView;
        this.submitButton = submitButton;
        this.promptText = promptText;
    }

    public static UserSurveyPromptBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Delegates to the four-argument overload with a null binding component.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static UserSurveyPromptBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                  Object _bindingComponent) {
        // With attachToRoot true the inflated view is added to root, as with LayoutInflater. The
        // cast throws ClassCastException if the layout produces a binding of another type.
        return (UserSurveyPromptBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.user_survey_prompt, root, attachToRoot, _bindingComponent);
    }

    public abstract void setUserSurveyData(UserSurveyData userSurveyData);
}
