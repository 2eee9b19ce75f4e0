package com.project.WhiteCoat.interfaces;

/**
 * Called when the user taps the home address bar.
 */
public interface OnHomeAddressListener {

    void onTap();
}
