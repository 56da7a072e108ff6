/*
 * Bridges for calls that leave out optional ContentGateNavigator arguments. They fill in false for
 * replaceCurrent and null for issueName before delegating.
 */
package com.pelmeza.client.contentgate;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.protocol.Publication;

// Applies the default argument values of ContentGateNavigator calls; each bit of the mask marks an omitted argument.
public abstract class ContentGateNavigatorDefaults {

    public static void openPublication(ContentGateNavigator contentGateNavigator, Publication publication, TrackingData trackingData, boolean replaceCurrent, int defaultsMask, Object marker) {
        // A non-null marker means a super call, which these bridges cannot route, so they throw.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openPublication");
        } else {
            // Bit 4 is the third argument, replaceCurrent; e.g. mask 4 forwards false whatever
            // value was passed.
            if ((defaultsMask & 4) != 0) {
                replaceCurrent = false;
            }

            contentGateNavigator.openPublication(publication, trackingData, replaceCurrent);
        }
    }
    public static void openPublicationById(ContentGateNavigator contentGateNavigator, String publicationId, String issueId, TrackingData trackingData, boolean replaceCurrent, String issueName, int defaultsMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openPublication");
        } else {
            // Bits count from publicationId = 1, so 8 is replaceCurrent and 16 is issueName; e.g.
            // mask 24 forwards false and null.
            if ((defaultsMask & 8) != 0) {
                replaceCurrent = false;
            }

            if ((defaultsMask & 16) != 0) {
                issueName = null;
            }

            contentGateNavigator.openPublicationById(publicationId, issueId, trackingData, replaceCurrent, issueName);
        }
    }
}
