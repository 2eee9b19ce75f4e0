/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.project.WhiteCoat.remote.response.referral_letter;

public class ReferralLetterResponse {
}
