package com.project.WhiteCoat.eventbus.event;

/**
 * Posted after login for a text-based consult.
 */
public class PreTextBasedLoginEvent {
}
