/*
 * Shows a modal dialog where the user can copy or share a referral link that ReferAFriendViewModel
 * loads. onCreate sets the dialog style and starts the view model's one-time link load.
 * onCreateView inflates a data-bound layout under a modal theme and wires the copy icon, the
 * cancel button and the share button. It then hands the view model to the binding, so the view
 * model's LiveData drive the view. The "source" string from the arguments goes into the copy and
 * invite analytics events and into the share callback intent.
 */
package com.pelmeza.client.referafriend

import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.ShareCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientAccess
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.OnAppForSharingSelected
import com.pelmeza.client.utils.SendGA
import app.databinding.ReferAFriendBinding
import app.resources.StringIds
import app.resources.StyleIds

class ReferAFriendDialog : DialogFragment(), ClientProvider {
    private lateinit var referAFriendViewModel: ReferAFriendViewModel

    private fun showToast(message: String?) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        toast.show()
    }

    /**
     * Looked up through ClientAccess on every access rather than stored in a field.
     */
    override val client: PelmezaClient get() {
        return ClientAccess.getClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.PelmezaDesignSystem_Theme)
        // ViewModelProvider(this) scopes the view model to this dialog, so it survives
        // configuration changes. init() is guarded by a lazy in the view model, so calling it
        // again after recreation does not fetch the link a second time.
        referAFriendViewModel = ViewModelProvider(this).get(ReferAFriendViewModel::class.java)
        referAFriendViewModel.init()
        // Analytics
        if (savedInstanceState == null) {
            SendGA.sendScreenView("ReferDialog")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflater is cloned with a themed context so the content views use the modal theme,
        // while the dialog window keeps the theme set in onCreate.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, StyleIds.PelmezaDesignSystem_Theme_Modal))
        val binding: ReferAFriendBinding = DataBindingUtil.inflate(themedInflater, LayoutIds.share_refer_link, container, false)

        // Null when the dialog is created without arguments; it is passed through to events and
        // extras as-is.
        val source: String? = arguments?.getString("com.pelmeza.client.REFER_FRIEND_SOURCE")

        // The link field is shown but cannot take focus, so it cannot be edited; copying goes
        // through the right-hand icon instead.
        binding.input.getPelmezaDesignSystemInputEditText().isFocusable = false

        binding.input.setPelmezaDesignSystemInputRightIconOnClick { view ->
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever linkUrl holds at tap time, which the view model sets to null before
            // each fetch starts.
            val clip = ClipData.newPlainText("Periodica", referAFriendViewModel.linkUrl.value)
            clipboard.setPrimaryClip(clip)
            showToast(getString(StringIds.str_refer_a_friend_copy_link_result))
            // analytics
            SendGA.sendEvent("Refer", source, "Copy link")
        }

        binding.button.setOnClickListener { view ->
            // analytics
            SendGA.sendEvent("Refer", "Click on cancel")
            // Dismissing with state loss avoids the exception a normal dismiss throws once the
            // activity's state has been saved.
            dismissAllowingStateLoss()
        }

        binding.primaryButton.setClickListener { view ->
            activity?.let { activity ->
                val shareIntent = ShareCompat.IntentBuilder(activity)
                    .setType("text/plain")
                    .setText(referAFriendViewModel.linkUrl.value)
                    .intent
                // Assigned in exactly one branch of the version check below.
                val intent: Intent
                val chooserTitle = getString(StringIds.app_slogan)
                // From API 22 the chooser can report which target the user picked through an
                // IntentSender; older versions get a plain chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    val broadcastIntent = Intent(activity, OnAppForSharingSelected::class.java)
                    // These extras let the OnAppForSharingSelected receiver tell that this is a
                    // refer share and where it came from.
                    broadcastIntent.putExtra("com.pelmeza.client.REFER_FRIEND_SHARE", "com.pelmeza.client.REFER_FRIEND_SHARE")
                    broadcastIntent.putExtra("com.pelmeza.client.REFER_FRIEND_SOURCE", source)
                    val broadcastIntentSender: PendingIntent =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // From Android 12 a PendingIntent must declare its mutability;
                            // FLAG_MUTABLE lets the system add the chosen component.
                            // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an
                            // existing matching PendingIntent, so the latest source is the one
                            // delivered.
                            PendingIntent.getBroadcast(
                                activity,
                                0,
                                broadcastIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                activity,
                                0,
                                broadcastIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        }

                    intent = Intent.createChooser(
                        shareIntent,
                        chooserTitle,
                        broadcastIntentSender.intentSender
                    )
                } else {
                    intent = Intent.createChooser(shareIntent, chooserTitle)
                }
                // The chooser starts, and the invite event is sent, only while the activity is
                // still usable.
                if (!AppUtils.isActivityGone(activity)) {

                    startActivity(intent)
                    SendGA.sendEvent("Refer", source, "Invite a friend")
                }
            }

        }

        binding.setViewModel(referAFriendViewModel)
        // Without a lifecycle owner, LiveData-bound expressions in the layout would not update
        // when the view model's values change.
        binding.setLifecycleOwner(this)
        return binding.root
    }
}
