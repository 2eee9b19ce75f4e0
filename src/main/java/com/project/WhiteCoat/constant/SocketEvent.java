/*
 * Enumerates five socket event kinds, each told apart by its constant.
 */
package com.project.WhiteCoat.constant;

public enum SocketEvent {
    updateBooking,
    requestUploadFile,
    sendFirstTbtcMessage,
    getTextBasedAppointmentSchedule,
    queueUpdate
}
