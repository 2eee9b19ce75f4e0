package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.address.AddressMapFragment;
import com.project.WhiteCoat.remote.AddressInfo;

/**
 * Hosts the address map for a new or edited address (JSON under "address_info"; the JSON null
 * literal for a new one). The map posts the confirmed address and closes this screen.
 */
public class AddAddressActivity extends BaseContainerActivity {

    public static final String EXTRA_ADDRESS_INFO = "address_info";

    private AddressInfo addressInfo;

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        String json = bundle.getString(EXTRA_ADDRESS_INFO);
        if (!TextUtils.isEmpty(json)) {
            try {
                addressInfo = WCApp.GSON.fromJson(json, AddressInfo.class);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(addressInfo == null ? R.string.add_new_address : R.string.edit_address));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        if (savedInstanceState == null) {
            pushFragment(AddressMapFragment.newInstance(addressInfo), TransitionType.NONE);
        }
    }
}
