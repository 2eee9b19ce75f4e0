package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the Indonesian payment page is closed.
 */
public class onIndoSPPaymentCloseEvent {
}
