/*
 * Wraps one public, mutable boolean flag whose initial value is set by the constructor.
 */
package com.project.WhiteCoat.eventbus.event;

public class TriggerBiometricEvent {
    public boolean isTriggerBiometric;

    public TriggerBiometricEvent(boolean isTriggerBiometric) {
        this.isTriggerBiometric = isTriggerBiometric;
    }
}
