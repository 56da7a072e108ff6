/*
 * Reads total device RAM once, on first access, converting bytes to megabytes by integer division,
 * so 3,000,000,000 bytes gives 2861.
 */
package com.pelmeza.client.utils

import android.app.ActivityManager
import android.content.Context
import com.pelmeza.client.PelmezaClient

object DeviceInformation {
    val ramSizeInMB: Int by lazy {
        val actManager = PelmezaClient.getInstance().appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        (memInfo.totalMem / 1048576L).toInt()
    }
}
