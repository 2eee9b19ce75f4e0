package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the server reports the account as inactive; the app goes back to login.
 */
public class AccountInactiveEvent {
}
