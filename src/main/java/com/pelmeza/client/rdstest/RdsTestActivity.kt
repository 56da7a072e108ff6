package com.pelmeza.client.rdstest

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

internal class RdsTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Feature 1 is a window without a title bar
        supportRequestWindowFeature(1)
        super.onCreate(savedInstanceState)
        // Closes right after creation, so nothing is ever displayed.
        finish()
    }
}
