package com.pelmeza.client.featureflags

import com.pelmeza.client.launchdarkly.LaunchDarklyStringFeatureFlag
import com.pelmeza.client.utils.ClientProvider

/**
 * The LaunchDarkly experiment on how onboarding categories map to content. [update] reads it again (enrolling the
 * user in its experiment) once the profile's onboarding choices have been sent.
 */
class CategoryMappingFlag(clientProvider: ClientProvider) {
    private val stringFlag =
        LaunchDarklyStringFeatureFlag("category-mapping", clientProvider)

    fun update() {
        stringFlag.getFeatureFlagValueAndEnrollInAnyRelatedExperiments()
    }
}
