package com.project.WhiteCoat.remote;

import java.io.Serializable;

/**
 * Delivery voucher of a booking. The app keeps it as it comes and reads none of its fields.
 */
public class VoucherDelivery implements Serializable {
}
