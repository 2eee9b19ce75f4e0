package com.project.WhiteCoat.eventbus.event;

/**
 * Posted to show the profile guide if it has not been handled yet.
 */
public class GuideEvent {
}
