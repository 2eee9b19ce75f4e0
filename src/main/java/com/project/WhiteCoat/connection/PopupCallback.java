package com.project.WhiteCoat.connection;

/**
 * Receives the outcome of a dialog or picker: what was chosen, the id of the popup, a result code
 * and any extra data.
 */
public interface PopupCallback {

    void callBackPopup(Object data, int popupID, int resultCode, Object extra);
}
