package app.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import com.pelmeza.client.R
import com.pelmeza.client.contentgate.protocol.AlertCard
import com.pelmeza.client.profile.InterestsNotificationViewModel
import com.pelmeza.client.rds.PelmezaDesignSystemNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Bindings inflated as the screens inflate them (DataBindingUtil and the app's mapper), then bound. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.PelmezaDesignSystem_Theme))

    private fun <T : ViewDataBinding> inflate(layout: Int): T = DataBindingUtil.inflate(inflater, layout, null, false)

    @Test
    fun alertCardShowsItsTextsAndOffersToDismissWithTheDefaultLabel() {
        val binding = inflate<AlertCardBindingBase>(R.layout.content_gate_alert_card)
        binding.setAlertCard(AlertCard("Stay informed", "Turn on notifications", null, "a1", "info", null))
        binding.executePendingBindings()

        assertEquals("Stay informed", binding.messageView.text.toString())
        assertEquals("Turn on notifications", binding.titleView.text.toString())
        assertEquals(View.GONE, binding.container.visibility)
        assertEquals(View.VISIBLE, binding.actionButton.visibility)
        assertEquals(app.getString(R.string.str_alert_card_no_thanks), binding.actionButton.text.toString())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletAlertCardUsesItsOwnBindingAndHidesDismissForNonDismissibleCards() {
        val binding = inflate<AlertCardBindingBase>(R.layout.content_gate_alert_card)
        assertTrue(binding.javaClass.name, binding is AlertCardAltBinding)
        binding.setAlertCard(AlertCard("Offer", "Read everything", emptyList(), "a2", "non-dismissible", "Later"))
        binding.executePendingBindings()

        assertEquals("Offer", binding.messageView.text.toString())
        assertEquals(View.VISIBLE, binding.container.visibility)
        assertEquals(View.GONE, binding.actionButton.visibility)
    }

    @Test
    fun profileCategoriesBindsItsIncludedButtonAndTheViewModelsNotification() {
        val binding = inflate<ProfileCategoriesBinding>(R.layout.profile_categories)
        val viewModel = InterestsNotificationViewModel(app)
        viewModel.showInterestsNotification()
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        assertEquals(app.getString(R.string.str_next), binding.nextButton.button.text.toString())
        val notification = find(binding.root, PelmezaDesignSystemNotification::class.java)!!
        assertEquals(View.VISIBLE, notification.visibility)
        notification.binding.executePendingBindings() // the notification's own binding, as its next frame runs it
        val texts = ArrayList<String>().also { collectTexts(notification, it) }
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.str_select_interests_notification_title)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.str_select_interests_notification_description)))
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view is TextView) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
