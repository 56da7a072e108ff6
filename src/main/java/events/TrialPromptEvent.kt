package events

/**
 * The trial prompt under the name AccountInfoHelper sends it by: the same event as [WindowSettingsEvent], on which
 * the main screen shows the trial modal (quabeto/WindowHelper.kt).
 */
typealias TrialPromptEvent = WindowSettingsEvent
