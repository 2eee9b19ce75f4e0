package com.project.WhiteCoat.interfaces;

/**
 * Called once the country and existing-appointment checks let the flow start.
 */
public interface OnCheckCountryListener {

    void onStart();
}
