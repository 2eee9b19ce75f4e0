package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) to consult a doctor about a lab result from the booking layer.
 */
public class ConsultDoctorLabResultEvent {
}
