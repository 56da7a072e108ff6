package com.pelmeza.client.fragments.profile

/**
 * The Hilt-injected dialog that holds the profile create/edit/onboarding steps:
 * [com.pelmeza.client.fragments.ProfileDialogFragment] builds on it.
 */
abstract class ProfileDialogContentFragment : HiltProfileDialogFragment()
