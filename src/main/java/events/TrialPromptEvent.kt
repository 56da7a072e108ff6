package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user has a trial but no active subscription, to prompt about the trial.
 */
class TrialPromptEvent : Event
