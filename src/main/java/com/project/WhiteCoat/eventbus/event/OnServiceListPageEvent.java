package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the service list page is shown again.
 */
public class OnServiceListPageEvent {
}
