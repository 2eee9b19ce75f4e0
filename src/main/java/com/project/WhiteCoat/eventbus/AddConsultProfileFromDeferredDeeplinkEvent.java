package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) when a deferred deeplink asks to add a consult profile.
 */
public class AddConsultProfileFromDeferredDeeplinkEvent {
}
