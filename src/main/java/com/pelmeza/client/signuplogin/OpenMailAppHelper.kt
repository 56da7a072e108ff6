/*
 * Shared helpers: an ease-out interpolator used by the signup animations, and a link-button view
 * that opens an email app chooser when tapped.
 */
package com.pelmeza.client.signuplogin

import android.animation.TimeInterpolator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.TextLinkButtonBindingBase
import com.pelmeza.client.LayoutIds

object OpenMailAppHelper {
	val interpolator = TimeInterpolator { input ->
		easeOutQuart(input)
	}

	/**
	 * Computes 1 - (t - 1)^4, which moves fast at first and eases into 1; t = 0.5 gives f = -0.5,
	 * f^4 = 0.0625 and a result of 0.9375.
	 */
	private fun easeOutQuart(input: Float): Float {
		val f = input - 1f
		return -f * f * f * f + 1
	}

	fun createView(
			fragment: Fragment,
			inflater: LayoutInflater,
			container: ViewGroup?,
			liveData: LiveData<Boolean>? = null
	): View {
		val binding = DataBindingUtil.inflate<TextLinkButtonBindingBase>(
				inflater,
				LayoutIds.open_mail_app_content,
				container,
				false
		)
		binding.linkButton.setOnClickListener {
			onOpenMailClicked(fragment, it)
		}
		// When no LiveData is supplied, the binding gets one that already holds true.
		binding.setTextData(liveData ?: MutableLiveData<Boolean>().apply { value = true })
		// Binding to the fragment's lifecycle lets LiveData updates reach the view.
		binding.lifecycleOwner = fragment
		return binding.root
	}

	private fun onOpenMailClicked(fragment: Fragment, view: View) {
		launchMailApp(fragment)
	}

	private fun launchMailApp(fragment: Fragment) {
		// ACTION_MAIN with CATEGORY_APP_EMAIL targets email apps, and the chooser, which has no
		// title, lets the user pick one.
		val intent = Intent(Intent.ACTION_MAIN).apply {
			addCategory(Intent.CATEGORY_APP_EMAIL)
			addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		}
		fragment.startActivity(Intent.createChooser(intent, null))
	}

}
