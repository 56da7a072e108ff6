/*
 * View extension functions for the enter and exit animations of the signup and login screens, each
 * driving the view's ViewPropertyAnimator with the shared ease-out interpolator from
 * OpenMailAppHelper. It also holds an int scaling helper and a function that opens the login
 * dialog. Entry animations first set their start pose (zero alpha, an offset or a reduced scale)
 * and then animate back to the resting state.
 */
package com.pelmeza.client.signuplogin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.resources.Dimens
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.utils.showDialog
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.applyDuration

/**
 * launchDelay is in seconds: 0.25 becomes a 250 ms start delay before the one-second grow and
 * fade-in.
 */
fun View.fadeInScaled(launchDelay: Float) {
	scaleX = 0f
	scaleY = 0f
	alpha = 0f
	animate()
			.setInterpolator(OpenMailAppHelper.interpolator)
			.setStartDelay((launchDelay * 1000).toLong())
			.setDuration(1000)
			.alpha(1f)
			.scaleX(1f)
			.scaleY(1f)
			.start()
}

fun View.slideUpTextIn(launchDelay: Float) {
	val translateDistance = resources.getDimension(Dimens.signup_intro_text_animated_y_offset)
	translationY = translateDistance
	alpha = 0f
	animate()
			.setInterpolator(OpenMailAppHelper.interpolator)
			.setStartDelay((launchDelay * 1000).toLong())
			.setDuration(1000)
			.translationY(0f)
			.alpha(1f)
			.start()
}

fun View.slideUpCoverIn() {
	alpha = 0f
	val translateDistance = resources.getDimension(Dimens.signup_login_cover_animated_y_offset)
	translationY = translateDistance
	animate()
			.setInterpolator(OpenMailAppHelper.interpolator)
			.setStartDelay(0)
			.setDuration(3000)
			.translationY(0f)
			.alpha(1f)
			.start()
}

/**
 * Moves the cover into its tilted pose at 70% size; scaleSize is used directly as the vertical
 * offset in pixels.
 */
fun SignupIssueCoverView.animateSunfeatherCoverIn(onTablet: Boolean, scaleSize: Int) {
	animate()
			.setInterpolator(OpenMailAppHelper.interpolator)
			.setStartDelay(0)
			.applyDuration(1000, onTablet)
			.rotation(rotationWhenPartOfSunfeather)
			.scaleX(0.7f)
			.scaleY(0.7f)
			.translationY(scaleSize.toFloat())
			.start()
}

fun View.shrinkOut(onTablet: Boolean) {
	animate()
			.setInterpolator(OpenMailAppHelper.interpolator)
			.setStartDelay(0)
			.applyDuration(500, onTablet)
			.scaleX(0f)
			.scaleY(0f)
			.alpha(0f)
			.start()
}

fun View.animateExit(onTablet: Boolean) {
	animate()
			.setInterpolator(OpenMailAppHelper.interpolator)
			.setStartDelay(0)
			.applyDuration(1000, onTablet)
			.alpha(0f)
			.translationY(-resources.getDimension(Dimens.signup_intro_exit_animation_translation_distance))
			.start()
	// Checks the device with PelmezaClient.isTablet rather than the onTablet argument; on
	// non-tablets it also adds a shrink to zero on the view's animator.
	if (!PelmezaClient.isTablet(resources)) {
		animate().scaleX(0f).scaleY(0f)
	}
}

/**
 * Starts at half size and raised by the exit distance, then settles at full size in place.
 */
fun View.dropInWithScale(onTablet: Boolean) {
	val scaleSize = 0.5f
	val translateDistance = resources.getDimension(Dimens.signup_intro_exit_animation_translation_distance)
	translationY = -translateDistance
	scaleX = scaleSize
	scaleY = scaleSize
	animate()
			.setInterpolator(OpenMailAppHelper.interpolator)
			.setStartDelay(0)
			.applyDuration(1000, onTablet)
			.scaleX(1f)
			.scaleY(1f)
			.translationY(0f)
			.alpha(1f)
			.start()
}

/**
 * Multiplies by the ratio's value and truncates: 101 with 0.5 gives 50.5, which becomes 50.
 */
fun Int.scaleByFraction(autointableFloat: AspectRatio2) = (this * autointableFloat.value).toInt()

fun FragmentActivity.showLoginDialog(source: String, baseData: GotoAppFunctionalityBase? = null, duplicateCheck: Boolean = false) {
	// With duplicateCheck set, an already visible dialog under the same tag stops a second one
	// from opening; an existing but hidden one does not.
	if (duplicateCheck) {
		val existingDialog = supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment")
		val isDialogShowing = (existingDialog != null) && existingDialog.isVisible
		if (isDialogShowing) {
			return
		}
	}
	val args = Bundle()
	SendGA.sendEvent("openLoginDialog", source, null)
	// baseData writes into the bundle first, so any Source key it adds is replaced by source.
	baseData?.addToBundle(args)
	args.putString("Source", source)
	val dialogFrag = SignupLoginDialogFragment()
	dialogFrag.arguments = args
	// Uses the same tag that the duplicate check looks up.
	supportFragmentManager.showDialog(dialogFrag, "SignupLoginDialogFragment")
}
