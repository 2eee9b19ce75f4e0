package com.project.WhiteCoat.eventbus.event;

/**
 * Posted to reload the profile from the server.
 */
public class ReloadProfileEvent {
}
