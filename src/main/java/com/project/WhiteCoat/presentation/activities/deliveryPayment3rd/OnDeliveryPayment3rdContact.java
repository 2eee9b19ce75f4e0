package com.project.WhiteCoat.presentation.activities.deliveryPayment3rd;

import com.project.WhiteCoat.remote.AddressInfo;

/**
 * What the screens hosted by DeliveryPayment3rdActivity ask of it.
 */
public interface OnDeliveryPayment3rdContact {
    /**
     * The delivery address the user picked for this booking.
     */
    void onUpdateAddress(AddressInfo addressInfo);

    /**
     * Shows or hides the toolbar's back button.
     */
    void onShowBack(boolean isShow);
}
