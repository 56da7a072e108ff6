package com.pelmeza.client.viewmodel

import collation.CollatorHelper

/**
 * Orders [ProfileViewModel.MainLanguageMapping] items by their language2 value.
 */
class ProfileNameComparator : Comparator<ProfileViewModel.MainLanguageMapping> {
    override fun compare(a: ProfileViewModel.MainLanguageMapping, b: ProfileViewModel.MainLanguageMapping): Int {
        return CollatorHelper.compare(a.language2, b.language2)
    }
}
