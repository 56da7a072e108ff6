package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when profile onboarding finished and reading can start.
 */
class OnboardingNextEvent : Event
