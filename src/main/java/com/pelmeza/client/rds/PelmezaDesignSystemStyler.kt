package com.pelmeza.client.rds

import androidx.databinding.ViewDataBinding

/** Re-applies a design-system form's bindings once the state they are styled from (e.g. the form's validity) changes. */
object PelmezaDesignSystemStyler {
    fun update(binding: ViewDataBinding) {
        binding.invalidateAll()
        binding.executePendingBindings()
    }
}
