/*
 * Stand-in for com.google.android.libraries.places.api.model.LocationBias of the Google Places SDK
 * (see api/Places.java): the parameter type of FindAutocompletePredictionsRequest.Builder
 * .setLocationBias, which the app calls with null. The stand-in ignores it.
 */
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
