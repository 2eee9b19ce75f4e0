/*
 * Stand-in for com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest of the
 * Google Places SDK (see api/Places.java): the builder calls the app makes.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;

public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final String country;

    private FindAutocompletePredictionsRequest(Builder builder) {
        this.query = builder.query;
        this.country = builder.country;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    /** The country code (ISO 3166-1 Alpha-2) predictions are limited to, or null for any country. */
    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private String query;
        private LocationBias locationBias;
        private AutocompleteSessionToken sessionToken;
        private String country;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setLocationBias(LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        /**
         * Only query and country reach the request; location bias and session token are dropped
         * here, whereas the SDK request keeps both and offers getters.
         */
        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
