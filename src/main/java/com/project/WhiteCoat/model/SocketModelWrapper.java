package com.project.WhiteCoat.model;

import com.project.WhiteCoat.constant.SocketEvent;
import com.project.WhiteCoat.remote.BookingInfo;

/**
 * One message of the booking socket: the event, with the booking it updates or the viewer
 * count it reports.
 */
public class SocketModelWrapper {
    private BookingInfo bookingInfo;
    private SocketEvent socketEvent;
    private int viewer;

    public SocketModelWrapper(SocketEvent socketEvent) {
        this.socketEvent = socketEvent;
    }

    public SocketModelWrapper(SocketEvent socketEvent, int viewer) {
        this.socketEvent = socketEvent;
        this.viewer = viewer;
    }

    public SocketModelWrapper(BookingInfo bookingInfo, SocketEvent socketEvent) {
        this.bookingInfo = bookingInfo;
        this.socketEvent = socketEvent;
    }

    public BookingInfo getBookingInfo() {
        return bookingInfo;
    }

    public SocketEvent getSocketEvent() {
        return socketEvent;
    }

    public int getViewer() {
        return viewer;
    }
}
