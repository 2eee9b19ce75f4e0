/*
 * Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction of the Google
 * Places SDK (see api/Places.java): place id, primary and full text. The style argument marks the
 * matched part in the SDK; the stand-in returns plain text.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final String fullText;

    private AutocompletePrediction(String placeId, String primaryText, String fullText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.fullText = fullText;
    }

    public static AutocompletePrediction newInstance(String placeId, String primaryText, String fullText) {
        return new AutocompletePrediction(placeId, primaryText, fullText);
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(fullText);
    }
}
