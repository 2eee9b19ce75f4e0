package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.remote.Country;

/**
 * Posted when a country has been picked; the request code tells which picker answered.
 */
public class SelectedCountryEvent {
    public int requestCode;
    public Country country;

    public SelectedCountryEvent(int requestCode, Country country) {
        this.requestCode = requestCode;
        this.country = country;
    }
}
