package com.project.WhiteCoat.eventbus;

/**
 * Posted when a payment card has been added.
 */
public class AddPaymentCardSuccessEvent {
}
