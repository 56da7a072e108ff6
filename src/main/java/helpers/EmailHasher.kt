package helpers

import android.content.Context
import android.graphics.Color
import com.google.android.material.color.MaterialColors
import java.net.URLEncoder

/**
 * Makes values (account e-mail, search query, device info, URLs) safe to put into
 * request bodies and query strings, and resolves theme colour attributes.
 */
object EmailHasher {

    @JvmStatic
    fun hash(value: String?): String? = value?.let { urlEncode(it) }

    @JvmStatic
    fun encode(value: String): String = urlEncode(value)

    @JvmStatic
    fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")

    @JvmStatic
    fun getColor(context: Context, attr: Int): Int = MaterialColors.getColor(context, attr, Color.BLACK)

    @JvmStatic
    fun getColorFromAttr(context: Context, attr: Int): Int = MaterialColors.getColor(context, attr, Color.BLACK)
}
