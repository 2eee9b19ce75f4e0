package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) when a child profile has been added.
 */
public class NewChildEvent {
}
