/*
 * Sorts language mappings by comparing only their language strings through CollatorHelper, so
 * mappings with equal language strings compare as equal.
 */
package com.pelmeza.client.viewmodel

import collation.CollatorHelper

/**
 * Orders [ProfileViewModel.MainLanguageMapping] items by their language value.
 */
class ProfileNameComparator : Comparator<ProfileViewModel.MainLanguageMapping> {
    override fun compare(a: ProfileViewModel.MainLanguageMapping, b: ProfileViewModel.MainLanguageMapping): Int {
        return CollatorHelper.compare(a.language, b.language)
    }
}
