package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.remote.AddressInfo;

/**
 * Posted (sticky) when an address has been chosen on the map.
 */
public class SelectAddressEvent {
    public AddressInfo addressInfo;

    public SelectAddressEvent(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }
}
