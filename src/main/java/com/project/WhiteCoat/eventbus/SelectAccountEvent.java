package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) to show the account selection for a pending service.
 */
public class SelectAccountEvent {
}
