/*
 * Supplies the current ContentContext and creates a CellFetcher from default tracking data.
 */
package com.pelmeza.client.contentgate;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.protocol.ContentContext;

public interface ContentContextProvider {
    ContentContext getContentContext();
    CellFetcher createCellFetcher(TrackingData defaultTrackingData);
}
