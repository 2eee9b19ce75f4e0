package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.remote.PromoCode;

/**
 * Posted (sticky) when the delivery address is changed from the confirm page; it carries the booking's promo code.
 */
public class ChangeDeliveryAddressDuringConfirmEvent {
    public PromoCode promoCode;

    public ChangeDeliveryAddressDuringConfirmEvent(PromoCode promoCode) {
        this.promoCode = promoCode;
    }
}
