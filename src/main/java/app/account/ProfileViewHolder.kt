/*
 * Shows one profile row in the bottom-menu profile list and switches to that profile when the row
 * is tapped. The constructor finds the name and icon views and sets a click listener that passes
 * every collaborator to the companion's onItemClicked. bind stores the Profile that the click path
 * later reads, and unbind clears it. On a tap while offline, an ErrorEvent is emitted. Otherwise,
 * if a profile is bound, the pin dialog is shown, and a confirmed pin leads to
 * ProfileSwitchHelper.selectProfile with this holder's profile, client and preferences.
 */
package app.account

import events.ErrorEvent
import preferences.ProfilePreferencesRepository
import analytics.AnalyticsTracker
import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.AttrResources
import app.resources.Drawables
import app.resources.StringIds
import helpers.EmailHasher
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.ViewIds
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.profile.pincode.PinCodeDialogHelper
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.di.eventflow.EventRelay
import graphics.CircleBackground

class ProfileViewHolder internal constructor(
    itemView: View,
    bottomMenu: Dialog,
    profilesListAdapter: ProfilesAdapter,
    fragmentManager: FragmentManager,
    eventRelay: EventRelay,
    connectivity: AnalyticsTracker,
    pelmezaClient: PelmezaClient,
    statisticsManager: StatisticsManager,
    profilePreferencesRepository: ProfilePreferencesRepository,
) :
    RecyclerView.ViewHolder(itemView) {
    private val profileName: TextView
    private val profileIcon: TextView
    /**
     * Set by bind and cleared by unbind. onItemClicked reads it, so a tap on an unbound holder
     * only dismisses the menu.
     */
    private var profile: Profile? = null
    private val client: PelmezaClient
    private val profilePreferences: ProfilePreferencesRepository

    init {
        this.client = pelmezaClient
        this.profilePreferences = profilePreferencesRepository
        // The !! makes construction throw at once if the inflated layout lacks either view.
        profileName = itemView.findViewById<TextView>(ViewIds.profile_name)!!
        profileIcon = itemView.findViewById<TextView>(ViewIds.profile_icon)!!
        itemView.setOnClickListener(
            View.OnClickListener {
                // The listener captures the constructor parameters themselves. Only client and
                // profilePreferences are kept as fields, for the pin callback.
                ProfileViewHolder.Companion.onItemClicked(
                    connectivity,
                    eventRelay,
                    this,
                    fragmentManager,
                    bottomMenu,
                    profilesListAdapter,
                    statisticsManager,
                    it
                )
            })
    }

    internal fun bind(profile: Profile?, profileViewModel: ProfileViewModel) {
        this.profile = profile
        // With no profile the name view shows an empty string.
        val profileText: String = profile?.name ?: ""
        profileName.setText(profileText)
        val client: PelmezaClient = PelmezaClient.instance()
        // With no profile, a null id is passed to isActiveProfile.
        val activeProfile: Boolean = client.isActiveProfile(profile?.id)
        val typeface: Int = if (activeProfile) Typeface.BOLD else Typeface.NORMAL
        // icon is a resource id that is resolved with getColor. It gives the circle background,
        // and also the foreground tint when the profile is not active.
        val icon: Int =
            if ((profile != null)) profileViewModel.getAvatarColor(profile.avatarId) else Drawables.pelmeza_design_system_icon_user_light_main
        // The active profile gets its tint from the inkMain theme attribute. Any other profile
        // gets a tint equal to its background colour.
        val iconTint: Int =
            if (activeProfile) EmailHasher.getColor(profileIcon.getContext(), AttrResources.inkMain) else profileIcon.getResources().getColor(icon)
        val backgroundTint: Int = profileIcon.getResources().getColor(icon)
        profileIcon.setBackground(CircleBackground.Companion.create(backgroundTint, iconTint))

        // Null when no profile is bound or the name has no valid first character.
        val profileFirstLetter: String? = profile?.firstValidCharacterInNameOrNull

        // Without a letter, the generic user drawable is placed above the text of the icon view.
        // The name's typeface is set only in the else branch.
        if (profileFirstLetter == null) {
            val userIcon: Drawable? = ContextCompat.getDrawable(
                profileName.getContext(),
                Drawables.pelmeza_design_system_icon_user_light_main
            )
            profileIcon.setCompoundDrawablesWithIntrinsicBounds(null, userIcon, null, null)
        } else {
            profileIcon.setText(profileFirstLetter)
            // Bold marks the active profile and normal weight marks the rest.
            profileName.setTypeface(null, typeface)
        }
    }

    /**
     * Called from the adapter's onViewRecycled, so a recycled row no longer refers to its old
     * profile.
     */
    fun unbind() {
        profile = null
    }

    companion object {
        /**
         * Handles a row tap. It checks connectivity first, then asks for a pin before any profile
         * switch.
         */
        private fun onItemClicked(
            connectivity: AnalyticsTracker,
            eventRelay: EventRelay,
            holder: ProfileViewHolder,
            fragmentManager: FragmentManager,
            bottomMenu: Dialog,
            profilesListAdapter: ProfilesAdapter,
            statisticsManager: StatisticsManager,
            v: View?,
        ) {
            // Offline taps never reach the pin dialog and only raise the error event.
            if (!connectivity.isConnected()) {
                eventRelay.emit(
                    ErrorEvent(
                        StringIds.str_cant_download_new_content_without_internet_header,
                        StringIds.cannotChangeProfileOfflineWarning
                    )
                )
            } else {
                if ((holder.profile != null)) {
                    // True when the client is in age-restricted mode and the tapped profile is not
                    // age-restricted. For example, a restricted session tapping an unrestricted
                    // profile passes true.
                    val isPinCodeEnabledProfile: Boolean =
                        holder.client.isAgeRestrictedProfile &&
                                !holder.profile!!.isAgeRestricted()
                    PinCodeDialogHelper.showPinCodeDialog(
                        eventRelay,
                        fragmentManager,
                        isPinCodeEnabledProfile,
                        { pinConfirmed ->
                            onPinConfirmed(
                                holder,
                                bottomMenu,
                                profilesListAdapter,
                                eventRelay,
                                statisticsManager,
                                pinConfirmed
                            )
                        }
                    )
                }
            }
            // Runs on every tap, whether offline or online and whether or not a profile is bound.
            bottomMenu.dismiss()
        }

        /**
         * Continuation of the pin dialog that performs the actual profile switch.
         */
        private fun onPinConfirmed(
            holder: ProfileViewHolder,
            bottomMenu: Dialog,
            adapter: ProfilesAdapter,
            eventRelay: EventRelay,
            statisticsManager: StatisticsManager,
            pinConfirmed: Boolean,
        ) {
            // A pin that is not confirmed ends here without switching.
            if (!pinConfirmed) {
                return
            }
            // holder.profile is read when the callback runs, so it reflects whatever the holder is
            // bound to at that moment.
            ProfileSwitchHelper.selectProfile(
                holder.profile,
                bottomMenu,
                adapter,
                eventRelay,
                holder.client,
                statisticsManager,
                holder.profilePreferences
            )
        }
    }
}
