/*
 * Stand-in for com.google.android.libraries.places.api.net.PlacesClient of the Google Places SDK
 * (see api/Places.java): the two calls the app makes. Places.createClient returns the implementation
 * that searches the stand-in's address list.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
