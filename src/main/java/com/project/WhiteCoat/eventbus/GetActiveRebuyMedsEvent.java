package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) to refresh the active rebuy medication count.
 */
public class GetActiveRebuyMedsEvent {
}
