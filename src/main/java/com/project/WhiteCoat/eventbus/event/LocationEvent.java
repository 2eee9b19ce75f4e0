package com.project.WhiteCoat.eventbus.event;

import com.project.WhiteCoat.module.location.model.PlaceModel;

/**
 * Posted when the current location has been found.
 */
public class LocationEvent {
    private PlaceModel placeModel;

    public LocationEvent(PlaceModel placeModel) {
        this.placeModel = placeModel;
    }

    public PlaceModel getPlaceModel() {
        return placeModel;
    }
}
