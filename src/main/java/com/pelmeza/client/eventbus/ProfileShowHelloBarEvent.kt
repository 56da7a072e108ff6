/*
 * Carries a single profile name string as its only payload.
 */
package com.pelmeza.client.eventbus

class ProfileShowHelloBarEvent(val profileName: String)
