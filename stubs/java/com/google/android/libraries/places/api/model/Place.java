/*
 * Stand-in for com.google.android.libraries.places.api.model.Place of the Google Places SDK (see
 * api/Places.java): the fields and getters the app uses.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class Place {

    /**
     * The SDK's Place.Field has many more constants; this stub declares only these five.
     */
    public enum Field {
        ID,
        NAME,
        ADDRESS,
        ADDRESS_COMPONENTS,
        LAT_LNG
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    private Place(String id, String name, String address, LatLng latLng, AddressComponents addressComponents) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public static Place newInstance(String id, String name, String address, LatLng latLng,
                                    List<AddressComponent> components) {
        return new Place(id, name, address, latLng,
                components == null ? null : AddressComponents.newInstance(components));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
