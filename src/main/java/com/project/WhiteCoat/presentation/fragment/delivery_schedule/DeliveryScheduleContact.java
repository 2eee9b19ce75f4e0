/*
 * Sets out the contract between a delivery-schedule screen and its presenter. Presenter lists the
 * requests the screen can start: load delivery addresses, load a pickup address by id, load a
 * pharmacy, calculate cost, update or delete an address, and geocode an address string. View lists
 * the callbacks through which each result comes back. Both nested interfaces have package access,
 * so only classes in this package can implement or call them.
 */
package com.project.WhiteCoat.presentation.fragment.delivery_schedule;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.GeoCode;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;

import java.util.List;

public class DeliveryScheduleContact {
    interface View extends BaseView {
        void onGetDeliveryAddressSuccess(List<AddressInfo> addressInfoList);

        void onGetDeliveryAddressLocationSuccess(List<AddressInfo> addressInfoList);

        void onGetPickupAddressSuccess(PharmacyPickup pharmacyPickup);

        void onGetPharmacySuccess(AddressInfo addressInfo);

        void onCalculateCostSuccess(Object data);

        /**
         * Same cost result as onCalculateCostSuccess, but with the address and pickup passed to
         * onCalculateCostVN handed back unchanged, so the screen need not hold them while the
         * request runs.
         */
        void onCalculateCostSuccessVN(Object data, AddressInfo addressInfo, PharmacyPickup pharmacyPickup);

        void onUpdateAddressNewSuccess(NetworkResponse<AddressInfo> addressInfoNetworkResponse);

        void onDeleteDeliveryAddressVNSuccess(AddressInfo addressInfo);

        void getLocationFromAddressSuccess(GeoCode geoCode);

        /**
         * Geocoding is the only request here with its own error callback.
         */
        void getLocationFromAddressError(Throwable throwable);
    }

    interface Presenter extends BasePresenter {
        void onGetDeliveryAddress();

        void onGetDeliveryLocationAddress();

        void onGetPickupAddress(String pickupAddressId);

        void onGetPharmacy();

        void onCalculateCost(CalculationCostRequest calculationCostRequest);

        void onUpdateAddress(AddressInfo addressInfo);

        void onDeleteDeliveryAddress(AddressInfo addressInfo);

        void onDeleteDeliveryAddressVN(AddressInfo addressInfo);

        void getLocationFromAddress(String address);

        /**
         * The extra arguments are not sent to the server; they are only passed back through
         * onCalculateCostSuccessVN.
         */
        void onCalculateCostVN(CalculationCostRequest calculationCostRequest, AddressInfo addressInfo, PharmacyPickup pharmacyPickup);
    }
}
