/*
 * Carries an optional action and its index, for reporting how a sub-items sheet closed.
 */
package com.pelmeza.client.contentgate.navigationtree.subitems

import com.pelmeza.client.contentgate.navigationtree.NavAction

class SubItemsCloseEvent(val navAction: NavAction? = null, val position: Int? = null)
