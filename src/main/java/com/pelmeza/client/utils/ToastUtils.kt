package com.pelmeza.client.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows the string [messageId] as a long toast. */
fun Context.showToast(@StringRes messageId: Int) {
    Toast.makeText(this, messageId, Toast.LENGTH_LONG).show()
}
