package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the server answers with an internal error.
 */
public class ServerErrorEvent {
}
