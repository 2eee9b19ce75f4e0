package com.project.WhiteCoat.eventbus;

/**
 * Posted to ask for 2FA authentication again.
 */
public class Authenticate2FAEvent {
    /**
     * Where the PIN code screen is asked from.
     */
    public int fromActivity;

    public Authenticate2FAEvent(int fromActivity) {
        this.fromActivity = fromActivity;
    }
}
