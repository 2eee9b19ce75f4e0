package com.project.WhiteCoat.eventbus.event;

/**
 * Posted to reload the confirm order page.
 */
public class OnRefreshConfirmPageEvent {
}
