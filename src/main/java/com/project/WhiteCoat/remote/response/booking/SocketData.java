/*
 * Turns a raw socket message string into its room, event name and action, plus either a viewer
 * count or booking details taken from the nested event_data object. Parsing happens in the
 * constructor with org.json through ParserHelper rather than Gson. The annotations play no part in
 * that path.
 */
package com.project.WhiteCoat.remote.response.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.ParserHelper;

import org.json.JSONObject;

public class SocketData {

    @Expose
    @SerializedName("room_id")
    private String roomId;
    @Expose
    @SerializedName("event_name")
    private String eventName;
    @Expose
    @SerializedName("event_action")
    private String eventAction;
    @Expose
    @SerializedName("number_of_viewers")
    private int viewer;
    @Expose
    @SerializedName("event_data")
    private BookingInfo bookingInfo;

    /**
     * Any failure while parsing is swallowed, leaving fields assigned before the failure and the
     * rest at null or 0.
     */
    public SocketData(String s) {
        try {
            JSONObject data = new JSONObject(s);
            roomId = ParserHelper.getJsonInfo("room_id", data);
            eventName = ParserHelper.getJsonInfo("event_name", data);
            eventAction = ParserHelper.getJsonInfo("event_action", data);
            JSONObject eventData = ParserHelper.getJsonObj("event_data", data);
            // An event_data holding number_of_viewers is read as a viewer count only; any other
            // event_data is parsed as booking info, so this constructor sets at most one of viewer
            // and bookingInfo.
            if (eventData != null) {
                if (eventData.has("number_of_viewers")) {
                    viewer = ParserHelper.getJsonInfoInt("number_of_viewers", eventData);
                } else {
                    bookingInfo = ParserHelper.parseBookingInfo(eventData);
                }

            }

        } catch (Exception ignored) {
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventAction() {
        return eventAction;
    }

    public BookingInfo getBookingInfo() {
        return bookingInfo;
    }

    public void setBookingInfo(BookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    public int getViewer() {
        return viewer;
    }
}
