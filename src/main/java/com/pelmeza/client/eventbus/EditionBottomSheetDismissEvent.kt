/*
 * Carries a selected edition id and its index in the list.
 */
package com.pelmeza.client.eventbus

class EditionBottomSheetDismissEvent(val selectedEditionId: String, val indexInList: Int)
