package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when one of the user's subscriptions is suspended outside Google Play: the main screen shows the
 * account-on-hold modal (app/sydevel/ScreenSecurity.kt showSydeVelPopup). AccountInfoHelper sends it as
 * [SuspendedSubscriptionEvent].
 */
class ScreenSecurityEvent : Event
