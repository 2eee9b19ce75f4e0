/*
 * Wraps one package-visible boolean flag, set only through the constructor.
 */
package com.project.WhiteCoat.eventbus.event;

public class RefreshDoctorEvent {
    boolean isRefreshDoctor;

    public RefreshDoctorEvent(boolean isRefreshDoctor) {
        this.isRefreshDoctor = isRefreshDoctor;
    }
}
