package survey

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.databinding.UserSurveyPromptBinding
import app.resources.StringIds
import com.pelmeza.client.parseddata.UserSurveyData

/**
 * Shows the user-survey prompt (layout user_survey_prompt): the survey's description, a decline button and an accept
 * button that opens the survey's page. The debug screen shows it with a test survey made of the app's own strings.
 */
object SurveyLauncher {
    @JvmStatic
    fun show(context: Context?, fragmentManager: FragmentManager) {
        context ?: return
        if (fragmentManager.isStateSaved) return
        show(context, UserSurveyData(
            context.getString(StringIds.str_debug_survey), context.getString(StringIds.str_debug_survey),
            context.getString(StringIds.str_ok), context.getString(StringIds.str_not_now), ""))
    }

    @JvmStatic
    fun show(context: Context, survey: UserSurveyData) {
        val binding = UserSurveyPromptBinding.inflate(LayoutInflater.from(context), null, false)
        binding.setUserSurveyData(survey)
        binding.executePendingBindings()
        val dialog = AlertDialog.Builder(context).setTitle(survey.header).setView(binding.root).create()
        binding.submitButton.setOnClickListener { dialog.dismiss() }
        binding.surveyView.root.setOnClickListener {
            dialog.dismiss()
            if (survey.url.isNotBlank()) {
                context.startActivity(Intent(Intent.ACTION_VIEW, survey.getUri()))
            }
        }
        dialog.show()
    }
}
