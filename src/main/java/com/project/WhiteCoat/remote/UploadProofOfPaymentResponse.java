package com.project.WhiteCoat.remote;

/**
 * Reply to the upload of a proof of payment. The app reads none of its fields.
 */
public class UploadProofOfPaymentResponse {
}
