package com.project.WhiteCoat.remote;

/**
 * Reply to the checkout of an Indonesian post-consult order. The app reads none of its fields.
 */
public class CheckoutData {
}
