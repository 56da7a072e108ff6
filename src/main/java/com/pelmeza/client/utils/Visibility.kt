package com.pelmeza.client.utils

import android.view.View

/** Maps a shown/hidden flag to a view visibility: [View.VISIBLE] or [View.GONE]. */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
