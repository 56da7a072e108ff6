/*
 * Backs the profile list shown inside the bottom-menu dialog. Callers fill the list with
 * addProfile and empty it with clearProfiles. Neither method calls a notify method, so the
 * RecyclerView reflects changes only after the caller notifies it. Each holder gets the view
 * model's relay, connectivity, client and statistics manager, together with the dialog, fragment
 * manager and preferences. Binding passes the profile at that position plus the view model.
 */
package app.account

import preferences.ProfilePreferencesRepository
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.viewmodel.ProfileViewModel
import java.util.ArrayList

class ProfilesAdapter
internal constructor(
    private val viewModel: ProfileViewModel,
    private val bottomMenu: Dialog,
    private val fragmentManager: FragmentManager,
    private val profilePreferencesRepository: ProfilePreferencesRepository
) :
    RecyclerView.Adapter<ProfileViewHolder?>() {
    // Typed as nullable, though addProfile only adds non-null profiles.
    private val profiles: MutableList<Profile?> = ArrayList<Profile?>()

    fun addProfile(profile: Profile) {
        profiles.add(profile)
    }

    fun clearProfiles() {
        profiles.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(parent.getContext()).inflate(
            LayoutIds.bottom_menu_profile_image_and_text,
            parent, false
        )
        // The adapter passes itself so that a selected profile can be acted on through this list.
        return ProfileViewHolder(
            view,
            bottomMenu,
            this,
            fragmentManager,
            viewModel.eventRelay,
            viewModel.connectivity,
            viewModel.client,
            viewModel.statisticsManager,
            profilePreferencesRepository
        )
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        holder.bind(profiles.get(position), viewModel)
    }

    override fun onViewRecycled(holder: ProfileViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    // The id is the position, so an item's id changes when earlier profiles are added or cleared.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
