package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user has a trial but no active subscription: the main screen shows the trial modal
 * (quabeto/WindowHelper.kt showTrialModal). AccountInfoHelper sends it as [TrialPromptEvent].
 */
class WindowSettingsEvent : Event
