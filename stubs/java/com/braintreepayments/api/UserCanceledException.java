/*
 * Stand-in for the Braintree SDK's UserCanceledException (billing service, see README): what the
 * stand-in clients report, since no payment can be completed here.
 */
package com.braintreepayments.api;

public class UserCanceledException extends Exception {
    public UserCanceledException(String message) {
        super(message);
    }
}
