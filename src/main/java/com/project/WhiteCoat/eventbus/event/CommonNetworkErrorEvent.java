package com.project.WhiteCoat.eventbus.event;

/**
 * Posted when a request fails with a server error code, for the screen to show.
 */
public class CommonNetworkErrorEvent {
    public int code;
    public String title;
    public String message;

    public CommonNetworkErrorEvent(int code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }
}
