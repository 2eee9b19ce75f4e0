package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) when the user goes on without medication, so the pharmacy is fetched.
 */
public class ProceedWithoutMedicationEvent {
}
