/*
 * A marketplace screen whose behaviour comes entirely from BaseContainerActivity. onCreate adds
 * nothing beyond the superclass call.
 */
package com.project.WhiteCoat.presentation.activities.market;

import android.os.Bundle;

import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;

/**
 * 集市
 */
public class MarketActivity extends BaseContainerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
