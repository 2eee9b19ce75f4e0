package com.project.WhiteCoat.remote;

/**
 * A payment method offered for an Indonesian post-consult order. The app reads none of its fields.
 */
public class PaymentMethodDetail {
}
