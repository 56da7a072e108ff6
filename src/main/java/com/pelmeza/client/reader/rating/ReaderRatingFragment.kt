/*
 * Bottom-sheet dialog that asks the reader for a thumbs up or down, and after a thumbs up offers a
 * link to the app's store page. Button clicks go to private companion functions that take the
 * fragment explicitly; they either log an event with SendGA and push a new state into
 * ReaderRatingViewModel, or call finishRating. Through its observer on the view model state, the
 * fragment closes itself two seconds after a NEGATIVE rating. Close, rate and that timeout all end
 * in finishRating, which records the rating, dismisses the sheet and asks the hosting
 * ReaderActivity to show its rating prompt.
 */
package com.pelmeza.client.reader.rating

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.ReaderRatingFragmentBinding
import app.resources.StyleIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.utils.SendGA
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReaderRatingFragment  : BottomSheetDialogFragment() {

    /**
     * Set in onCreate, and onCreateView and every handler rely on it being set first.
     */
    private lateinit var viewModel: ReaderRatingViewModel

    companion object {

        // On phones the sheet is stretched to the full screen height
        private fun onDialogShow(fragment: ReaderRatingFragment, dialogInterface: DialogInterface?) {
            val dialog = fragment.dialog as BottomSheetDialog?
            val resources = PelmezaClient.instance().appContext.resources
            if (!PelmezaClient.isTablet(resources)) {
                dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        private fun onRatingStateChanged(
            fragment: ReaderRatingFragment,
            ratingViewState: ReaderRatingViewModel.RatingViewState
        ) {
            // Only NEGATIVE starts the timer; THUMBS and POSITIVE do nothing here.
            if (fragment.viewModel.exposedRatingState.value == ReaderRatingViewModel.RatingViewState.NEGATIVE) {
                // After a negative rating the sheet closes by itself shortly afterwards
                fragment.lifecycleScope.launch {
                    // lifecycleScope cancels this coroutine if the fragment is destroyed before
                    // the 2000 ms pass.
                    delay(2000)
                    fragment.finishRating()
                }
            }
        }

        private fun onCloseClicked(
            fragment: ReaderRatingFragment,
            view: View
        ) {
            fragment.finishRating()
        }

        private fun onThumbsUpClicked(
            fragment: ReaderRatingFragment,
            view: View
        ) {
            SendGA.sendEvent("Rating", "ThumbsUp")
            fragment.viewModel.setRatingViewState(ReaderRatingViewModel.RatingViewState.POSITIVE)
        }

        private fun onThumbsDownClicked(
            fragment: ReaderRatingFragment,
            view: View
        ) {
            SendGA.sendEvent("Rating", "ThumbsDown")
            fragment.viewModel.setRatingViewState(ReaderRatingViewModel.RatingViewState.NEGATIVE)
        }

        private fun onRateClicked(
            fragment: ReaderRatingFragment,
            view: View
        ) {
            try {
                // If no app handles the market: URI, startActivity throws
                // ActivityNotFoundException and the web store page is opened instead.
                SendGA.sendEvent("Rating", "ThumbsUp", "RatePelmeza")
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.pelmeza.client")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.pelmeza.client")
                    )
                )
            }
            // Reached after either launch, so the app counts as rated once the store has been
            // opened.
            fragment.finishRating()
        }
    }

    private fun finishRating() {
        viewModel.markAsRated()
        // dismissAllowingStateLoss does not throw when called after the state has been saved, as
        // can happen from the delayed coroutine.
        dismissAllowingStateLoss()
        (activity as ReaderActivity?)?.showRatingPrompt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, which is why it is here and not in onCreateView.
        setStyle(STYLE_NO_FRAME, StyleIds.PelmezaDesignSystem_Theme_BottomSheetModal)
        // Scoped to this fragment, so the rating state survives configuration changes.
        viewModel = ViewModelProvider(this).get(ReaderRatingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding =
            DataBindingUtil.inflate<ReaderRatingFragmentBinding>(inflater, LayoutIds.reader_rating_fragment, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // DialogFragment has already built the dialog by now, so the listener attaches and resizes
        // the sheet when it shows.
        dialog?.setOnShowListener { dialogInterface -> onDialogShow(this, dialogInterface) }

        viewModel.exposedRatingState.observe(this, Observer <ReaderRatingViewModel.RatingViewState> { ratingState ->
            onRatingStateChanged(this, ratingState)
        })

        binding.closeButton.setOnClickListener { view -> onCloseClicked(this, view) }
        binding.thumbsUpButton.setOnClickListener { view -> onThumbsUpClicked(this, view) }
        binding.thumbsDownButton.setOnClickListener { view -> onThumbsDownClicked(this, view) }
        binding.rateButton.setClickListener { view -> onRateClicked(this, view) }

        return binding.root
    }
}
