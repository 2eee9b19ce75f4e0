package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when the profile has been validated.
 */
public class ProfileValidate {
}
