/*
 * Binds a read-next header cell. bind looks up the issue named by the section's read_next_header
 * in the database and wraps the header, the issue and the view model in a ReadNextItem for the
 * binding. A missing issue is reported to Bugsnag, but the cell is still bound, and ReadNextItem
 * handles the null issue.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.bugsnag.android.Bugsnag
import app.databinding.ReadNextHeaderSectionBinding
import app.resources.StringIds
import com.pelmeza.client.contentgate.protocol.ReadNextHeader
import com.pelmeza.client.data.Issue
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.TextUtils2
import com.pelmeza.client.viewmodel.ContentTabViewModel
import com.pelmeza.client.viewmodel.IssueDecoration

class ReadNextHeaderViewHolder(
    private val binding: ReadNextHeaderSectionBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val currentActivity: AppCompatActivity
) : ContentCellViewHolder(binding.root) {

    companion object {

        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            currentActivity: AppCompatActivity
        ): ReadNextHeaderViewHolder {
            val binding = ReadNextHeaderSectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ReadNextHeaderViewHolder(
                binding,
                lifecycleOwner,
                currentActivity
            )
        }
    }

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        val contentTabViewModel = cellViewModel.contentTabViewModel
        // Both section and read_next_header must be present or bind throws.
        val section = cellViewModel.section!!
        val readNextHeader = section.read_next_header!!
        val issue = contentTabViewModel.databaseHelper.findIssueById(readNextHeader.issue_id)

        // Reporting does not stop binding; the null issue is passed on to ReadNextItem.
        if (issue == null) {
            Bugsnag.notify(
                MonitoringException("Issue ${readNextHeader.issue_id} that is being read is not in the database")
            )
        }

        binding.setNextHeader(ReadNextItem(contentTabViewModel, readNextHeader, issue))
        binding.setDialog(currentActivity)
        binding.lifecycleOwner = lifecycleOwner
    }


    /**
     * Declared inner so that headerText can reach the binding's context.
     */
    inner class ReadNextItem(
        private val viewModel: ContentTabViewModel,
        val readNextHeader: ReadNextHeader,
        private val issue: Issue?
    ) {

        /**
         * Computed once at construction; a missing issue falls back to Content.DUMMY_CONTENT for
         * the decoration lookup.
         */
        val decoration: IssueDecoration? =
            viewModel.getOrCreateDecoration(issue?.toTempContent() ?: Content.DUMMY_CONTENT)

        val isIssueMissing: Boolean = issue == null

        /**
         * Evaluated on each read: it uses header_text when TextUtils2.orNull returns it, and
         * otherwise the fallback string resource.
         */
        val headerText: String
            get() = TextUtils2.orNull(readNextHeader.header_text) ?: binding.root.context.getString(
                StringIds.str_read_next_header_text_fallback
            )

        fun updateIssueState(readNextIssueSelected: Boolean) {
            // With no issue, the selection change is dropped and no favorite is written.
            issue?.let {
                viewModel.favoritesRepository.setFavorite(it, readNextIssueSelected)
            }
        }
    }
}
