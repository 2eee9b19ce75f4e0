package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the AIA service answers that it is in maintenance.
 */
public class AIAInMaintainceEvent {
}
