package com.project.WhiteCoat.eventbus.event;

/**
 * Posted to show (true) or hide (false) the loading dialog.
 */
public class LoadingEvent {
    public boolean visible;

    public LoadingEvent(boolean visible) {
        this.visible = visible;
    }
}
