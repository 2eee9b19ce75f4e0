/*
 * Stand-in for com.google.android.libraries.places.api.Places of the Google Places SDK for Android
 * (the served 6.x lacks the members the app calls, and its cloud can't be reached here). Only the
 * members the app calls. The client it creates answers from a small built-in address list instead
 * of Google's servers: predictions are the entries whose name or address contains every word typed,
 * and place details are looked up by the entry's id and hold the fields asked for.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        apiKey = key;
    }

    /** Like the SDK, a client can only be made after initialize(). */
    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new AddressListClient();
    }

    /** The address list the stand-in searches. */
    private static final List<Place> ADDRESSES = Collections.unmodifiableList(Arrays.asList(
            place("sg-raffles-place", "Raffles Place", "1 Raffles Place, Singapore 048616",
                    1.2840, 103.8514, "048616", "SG", "Singapore", "Singapore", "Singapore"),
            place("sg-orchard-road", "Orchard Road", "391 Orchard Road, Singapore 238872",
                    1.3025, 103.8350, "238872", "SG", "Singapore", "Singapore", "Singapore"),
            place("sg-tampines-central", "Tampines Central", "4 Tampines Central 5, Singapore 529510",
                    1.3526, 103.9446, "529510", "SG", "Singapore", "Singapore", "Singapore"),
            place("sg-jurong-east", "Jurong East Street 13", "50 Jurong Gateway Road, Singapore 608549",
                    1.3331, 103.7424, "608549", "SG", "Singapore", "Singapore", "Singapore"),
            place("id-thamrin", "Jalan M.H. Thamrin", "Jalan M.H. Thamrin No. 1, Jakarta 10310, Indonesia",
                    -6.1951, 106.8230, "10310", "ID", "Indonesia", "Jakarta", "DKI Jakarta"),
            place("vn-le-loi", "Le Loi Street", "Le Loi Street, District 1, Ho Chi Minh City, Vietnam",
                    10.7736, 106.7010, "700000", "VN", "Vietnam", "Ho Chi Minh City", "Ho Chi Minh City"),
            place("my-sultan-ismail", "Jalan Sultan Ismail", "Jalan Sultan Ismail, 50250 Kuala Lumpur, Malaysia",
                    3.1530, 101.7040, "50250", "MY", "Malaysia", "Kuala Lumpur", "Kuala Lumpur")
    ));

    private static Place place(String id, String name, String address, double lat, double lng,
                               String postalCode, String countryCode, String countryName,
                               String city, String state) {
        List<AddressComponent> components = new ArrayList<>();
        components.add(AddressComponent.newInstance(postalCode, postalCode, Collections.singletonList("postal_code")));
        components.add(AddressComponent.newInstance(countryName, countryCode, Arrays.asList("country", "political")));
        components.add(AddressComponent.newInstance(city, city, Arrays.asList("locality", "political")));
        components.add(AddressComponent.newInstance(state, state, Arrays.asList("administrative_area_level_1", "political")));
        return Place.newInstance(id, name, address, new LatLng(lat, lng), components);
    }

    /**
     * The entries of the address list whose name or address contains every word of the text (none
     * for an empty text). The stand-in backend geocodes addresses from this list too.
     */
    public static List<Place> search(String text) {
        List<Place> found = new ArrayList<>();
        String query = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return found;
        }
        String[] words = query.split("\\s+");
        for (Place place : ADDRESSES) {
            String candidate = (place.getName() + " " + place.getAddress()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!candidate.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(place);
            }
        }
        return found;
    }

    /** A copy holding only the fields asked for, the others null, as the SDK returns a fetched place. */
    private static Place withFields(Place place, List<Place.Field> fields) {
        return Place.newInstance(
                fields.contains(Place.Field.ID) ? place.getId() : null,
                fields.contains(Place.Field.NAME) ? place.getName() : null,
                fields.contains(Place.Field.ADDRESS) ? place.getAddress() : null,
                fields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null,
                fields.contains(Place.Field.ADDRESS_COMPONENTS) ? place.getAddressComponents().asList() : null);
    }

    /** The short name of the place's country component, or null without one. */
    private static String countryCode(Place place) {
        for (AddressComponent component : place.getAddressComponents().asList()) {
            if (component.getTypes().contains("country")) {
                return component.getShortName();
            }
        }
        return null;
    }

    private static final class AddressListClient implements PlacesClient {

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (Place place : search(request.getQuery())) {
                if (request.getCountry() != null && !request.getCountry().equalsIgnoreCase(countryCode(place))) {
                    continue;
                }
                predictions.add(AutocompletePrediction.newInstance(place.getId(), place.getName(),
                        place.getName() + ", " + place.getAddress()));
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Place place : ADDRESSES) {
                if (place.getId().equals(request.getPlaceId())) {
                    return Tasks.forResult(FetchPlaceResponse.newInstance(withFields(place, request.getPlaceFields())));
                }
            }
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                    "NOT_FOUND: no place with id " + request.getPlaceId())));
        }
    }
}
