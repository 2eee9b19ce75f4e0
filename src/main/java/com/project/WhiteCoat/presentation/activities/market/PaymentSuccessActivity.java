/*
 * Shows the payment-success layout. It binds no views and has no logic beyond inflating
 * activity_payment_success in onCreate.
 */
package com.project.WhiteCoat.presentation.activities.market;

import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseActivity;

/**
 * 支付成功
 */
public class PaymentSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
    }
}
