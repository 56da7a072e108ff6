package events

/**
 * A suspended subscription under the name AccountInfoHelper sends it by: the same event as [ScreenSecurityEvent], on
 * which the main screen shows the account-on-hold modal (app/sydevel/ScreenSecurity.kt).
 */
typealias SuspendedSubscriptionEvent = ScreenSecurityEvent
