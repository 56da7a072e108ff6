/*
 * Shows a publication's logo, loaded by Glide into mLogo, or its title in mLabel when there is no
 * logo or the load fails. bindPublicationHeader only passes the header's fullLogo and title on to
 * loadLogo, which does all the work.
 */
package com.pelmeza.client.ui

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.parseddata.Image
import app.databinding.PublicationHeaderLogoBinding

class PublicationHeaderLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = PublicationHeaderLogoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Makes the label visible. Nothing in this class hides it again, so once shown it stays
     * visible even if a later load succeeds.
     */
    private fun showTitleText(text: String?) {
        with(binding.mLabel) {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    fun bindPublicationHeader(publicationHeader: PublicationHeader) {
        loadLogo(publicationHeader.fullLogo, publicationHeader.title)
    }

    fun loadLogo(logo: Image?, title: String?) {
        if (logo != null) {
            // dontTransform stops Glide from applying any transformation, so the image appears as
            // decoded.
            val options: RequestOptions = RequestOptions().dontTransform()
            Glide
                .with(binding.mLogo)
                .load(logo.variants[0].url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load falls back to the title, or empty text when the title is
                        // null. Returning false lets Glide still apply its own failure handling to
                        // the target.
                        showTitleText(title ?: "")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves Glide to set the drawable on mLogo and run the
                        // cross-fade itself.
                        return false
                    }
                })
                .into(binding.mLogo)
        } else {
            // With no logo, no request is made and the title text is shown right away.
            showTitleText(title ?: "")
        }
    }
}
