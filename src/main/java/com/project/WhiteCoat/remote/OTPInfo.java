package com.project.WhiteCoat.remote;

/**
 * Reply to a one-time password request. The app reads none of its fields.
 */
public class OTPInfo {
}
