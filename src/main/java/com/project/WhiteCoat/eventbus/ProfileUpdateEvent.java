package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) when the profile has been updated from the profile screen.
 */
public class ProfileUpdateEvent {
    /**
     * True when the update comes from a text-based sign up.
     */
    public boolean fromTextBasedSignUp;

    public ProfileUpdateEvent() {
    }

    public ProfileUpdateEvent(boolean fromTextBasedSignUp) {
        this.fromTextBasedSignUp = fromTextBasedSignUp;
    }
}
